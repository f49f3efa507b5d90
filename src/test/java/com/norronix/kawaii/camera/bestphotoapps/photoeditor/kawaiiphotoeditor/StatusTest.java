/*
 * Tests of the status screens reached from MainWAstatus. MySatus fetches a photoset from the API
 * at the "FLICKR_API_URL" preference, which useStandIn or a StandInServer points at a local
 * server, and shows it as a grid in one tab. love() clicks the love tile, starts MySatus step by
 * step, and records every item count the grid's adapter reports, so the paging with its loading
 * row can be checked as a list of strings. Other tests cover download and share through
 * DownloadManager and its completion broadcast, a failed fetch, a photoset the server lacks, the
 * wallpapers list, and a completion that no download in this process started.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.AHome;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ImagePager;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.MWAlbum;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.MySatus;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.WAStatus.MainWAstatus;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

public class StatusTest extends AppTest {

    private MySatus love(List<String> shown) {
        MainWAstatus categories = start(MainWAstatus.class, new Intent());
        categories.findViewById(R.id.ll_love).performClick();
        Intent intent = started(categories);
        assertEquals(MySatus.class.getName(), intent.getComponent().getClassName());
        // Only create() runs here, so the fragment callback below is in place before the fragments
        // get their views.
        ActivityController<MySatus> controller = Robolectric.buildActivity(MySatus.class, intent).create();
        MySatus status = controller.get();
        // Passing false leaves fragments nested inside other fragments unwatched.
        status.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager manager, @NonNull Fragment fragment,
                                              @NonNull View view, Bundle state) {
                RecyclerView.Adapter<?> adapter = ((RecyclerView) view.findViewById(R.id.recycler_view)).getAdapter();
                // The count at the moment the grid's view is made is the first entry, recorded
                // before any data change.
                shown.add("" + adapter.getItemCount());
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        shown.add("" + adapter.getItemCount());
                    }

                    @Override
                    public void onItemRangeInserted(int start, int count) {
                        // An insertion is logged with the new count, plus " loading" when the
                        // first inserted row has view type 1.
                        shown.add(adapter.getItemCount() + (adapter.getItemViewType(start) == 1 ? " loading" : ""));
                    }
                });
            }
        }, false);
        // The remaining lifecycle steps run only after the callback is registered.
        return controller.start().postCreate(null).resume().visible().get();
    }

    private RecyclerView grid(MySatus status, String title) {
        TabLayout tabs = status.findViewById(R.id.tabs);
        // The tab and the grid appear only after the fetch answers, so the test waits for both
        // before it reads the title.
        waitUntil(() -> tabs.getTabCount() == 1 && status.findViewById(R.id.recycler_view) != null);
        assertEquals(title, tabs.getTabAt(0).getText().toString());
        return status.findViewById(R.id.recycler_view);
    }

    @Test
    public void categoryListsThePhotosetSixAtATimeAndOpensThePager() throws Exception {
        useStandIn();
        List<String> shown = new ArrayList<>();
        MySatus status = love(shown);
        assertEquals("love", Utils.getPref(app, "VIDEO_CAEGOURY_NAME", ""));
        RecyclerView grid = grid(status, "Status");
        advance(1000);
        // Worked through: the first page gives 6 items, a loading row makes 7, and the next page,
        // with the loading row gone, gives 12.
        assertEquals(List.of("6", "7 loading", "12"), shown);

        // Scrolling toward the end adds another loading row (13), and the final load leaves 14
        // items, so the last page held two photos.
        grid.scrollToPosition(11);
        advance(1000);
        grid.scrollToPosition(13);
        advance(1000);
        assertEquals(List.of("6", "7 loading", "12", "13 loading", "14"), shown);

        tapItem(grid, 13);
        Intent pager = started(status);
        assertEquals(ImagePager.class.getName(), pager.getComponent().getClassName());
        // This is the folder of this photoset in the local server's data; each file in it is one
        // photo the pager must get.
        String love = "72157696634009750/";
        String[] names = new File("stubs/standin/data/photos/" + love).list();
        // The names are sorted because the pager's list must be in name order.
        Arrays.sort(names);
        List<String> expected = new ArrayList<>();
        for (String name : names) {
            // Each URL is the API URL with "services/rest/" turned into "photos/", followed by the
            // photoset folder and the file name; for example ".../services/rest/" becomes
            // ".../photos/" plus folder and name.
            expected.add(Utils.getPref(app, "FLICKR_API_URL", "").replace("services/rest/", "photos/") + love + name);
        }
        assertEquals(expected, pager.getStringArrayListExtra("imagepager"));
        // The pager opens at the tapped position, 13.
        assertEquals(13, pager.getIntExtra("currentPos", -1));
        assertEquals(1, pager.getIntExtra("tabtype", -1));
    }

    private DownloadManager.Request enqueued(MySatus status) {
        // The shadow DownloadManager keeps enqueued requests by id; the request looked up is the
        // one under the static MySatus.refid.
        DownloadManager manager = (DownloadManager) status.getSystemService(Context.DOWNLOAD_SERVICE);
        return notNull(shadowOf(manager).getRequest(MySatus.refid));
    }

    private void complete(long id) {
        // The broadcast carries the id of the finished download.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        advance(0);
    }

    @Test
    public void shareAndDownloadEnqueueTheItemAndShareOnCompletion() throws Exception {
        useStandIn();
        MySatus status = love(new ArrayList<>());
        RecyclerView grid = grid(status, "Status");

        tapItem(grid, 2, R.id.ll_download);
        DownloadManager.Request download = enqueued(status);
        assertEquals(Uri.parse(MySatus.statusList.get(2)), shadowOf(download).getUri());
        complete(MySatus.refid);
        // A plain download ends with a toast and starts no activity.
        assertNull(shadowOf(status).getNextStartedActivity());
        assertEquals("Download completed.", ShadowToast.getTextOfLatestToast());

        tapItem(grid, 1, R.id.ll_share);
        DownloadManager.Request share = enqueued(status);
        assertEquals(Uri.parse(MySatus.statusList.get(1)), shadowOf(share).getUri());
        File video = new File(shadowOf(share).getDestination().getPath());
        // A file must exist at the request's destination before completion, because the send
        // intent streams that path.
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        complete(MySatus.refid);
        Intent chooser = started(status);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertStreamsTheFile(send, video.getPath());
    }

    @Test
    public void failedFetchClosesTheScreen() throws Exception {
        int closed;
        // Binding port 0 gets a free port, which is closed again at once, so nothing listens there
        // and the fetch fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Utils.setPref(app, "FLICKR_API_URL", "http://127.0.0.1:" + closed + "/services/rest/");
        MySatus status = love(new ArrayList<>());
        waitUntil(status::isFinishing);
    }

    @Test
    public void photosetTheServerLacksAddsNoTab() throws Exception {
        // The server serves the app's files directory, which does not hold the photoset.
        HttpServer empty = StandInServer.start(0, app.getFilesDir());
        Utils.setPref(app, "FLICKR_API_URL", "http://127.0.0.1:" + empty.getAddress().getPort() + "/services/rest/");
        MySatus status = love(new ArrayList<>());
        // WA Status's loading dialog, the status screen's, then the request's, which its answer closes.
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        // The server is stopped once its answer is in; the screen must then stay open with no tab.
        empty.stop(0);
        assertEquals(0, ((TabLayout) status.findViewById(R.id.tabs)).getTabCount());
        assertFalse(status.isFinishing());
    }

    @Test
    public void wallpapersTileOpensTheWallpaperListWhoseDownloadIsStored() throws Exception {
        useStandIn();
        MainWAstatus categories = start(MainWAstatus.class, new Intent());
        categories.findViewById(R.id.ll_wallpapers).performClick();
        // One tile click raises the static ad counter to 1.
        assertEquals(1, AHome.adcount);
        Intent intent = started(categories);
        assertEquals(MySatus.class.getName(), intent.getComponent().getClassName());
        // The wallpapers tile passes no extras at all.
        assertNull(intent.getExtras());
        MySatus status = start(MySatus.class, intent);
        RecyclerView grid = grid(status, "Images");
        // The wallpapers list holds 107 items.
        assertEquals(107, grid.getAdapter().getItemCount());

        tapItem(grid, 3, R.id.ll_download);
        // Position 3 is saved as DJ3.png and must match status04.png, so grid positions count from
        // 0 while the data files count from 1.
        File stored = new File(ChangeConstants.Dir_saved_path + "DJ/DJ3.png");
        waitUntil(() -> BitmapFactory.decodeFile(stored.getPath()) != null);
        assertTrue(BitmapFactory.decodeFile("stubs/standin/data/photos/status04.png")
                .sameAs(BitmapFactory.decodeFile(stored.getPath())));

        // A button clicked without a tap on the grid first (by keyboard, say) still saves its own item.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_download).performClick();
        File third = new File(ChangeConstants.Dir_saved_path + "DJ/DJ2.png");
        waitUntil(() -> BitmapFactory.decodeFile(third.getPath()) != null);
        assertTrue(BitmapFactory.decodeFile("stubs/standin/data/photos/status03.png")
                .sameAs(BitmapFactory.decodeFile(third.getPath())));

        tapItem(grid, 1, R.id.ll_share);
        Intent chooser = started(status);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing item 1 streams DJ1.png from the saved "DJ" folder.
        assertStreamsTheFile(chooser.getParcelableExtra(Intent.EXTRA_INTENT), ChangeConstants.Dir_saved_path + "DJ/DJ1.png");
    }

    @Test
    public void aCompletionBeforeAnyDownloadOfThisProcessIsOnlyReported() {
        // A download that an earlier run of the app started ends after a restart.
        MySatus.Dtype = MWAlbum.Dtype = null;
        // Both screens are started with their download type null, then a completion is broadcast
        // with id 7, which no request here used.
        start(MySatus.class, new Intent());
        start(MWAlbum.class, new Intent());
        complete(7);
        assertEquals("Download completed.", ShadowToast.getTextOfLatestToast());
        // Exactly two toasts are shown, and the latest one reports the completion.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
