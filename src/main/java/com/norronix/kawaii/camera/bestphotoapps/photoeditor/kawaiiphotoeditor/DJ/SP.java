/*
 * Splash screen: once storage and camera permissions are granted, it makes sure the frame files
 * exist under ChangeConstants.Dir_commn_path before opening AHome. It counts the folders and .data
 * files inside the frames folder and compares that with the count saved after the last extraction;
 * a nonzero match goes on to AHome after 700 ms. Otherwise, background tasks copy every asset of
 * the frames asset folder into the common path and unzip frames.zip there. The new count, or -1 on
 * failure, is then saved, the zip is deleted and AHome opens.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SP extends Localbase {
    /**
     * Set in initPathForFrames: the extracted frames folder, the folder the zip is unpacked into,
     * and the zip file copied from assets.
     */
    String frameRootFolder,UnZiproot,Ziproot;
    private File framesDir;
    private String filename="frames";

    /**
     * TotalFileCount is -1 until counted. ZipFailed is set by any copy or unzip error and decides
     * whether -1 is saved.
     */
    int  TotalFileCount=-1,TotalFileCountFromPref=0;
    boolean ZipFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        Permissions.check(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                "Storage permissions are required because...", new Permissions.Options()
                        .setSettingsDialogTitle("Warning!").setRationaleDialogTitle("Info"), new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        try {

                            initPathForFrames();

                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                });
    }
    private void initPathForFrames(){
        frameRootFolder = ChangeConstants.Dir_commn_path + filename;
        UnZiproot =ChangeConstants.Dir_commn_path;
        Ziproot =ChangeConstants.Dir_commn_path+ filename + ".zip";
        framesDir = new File(frameRootFolder);

        if (!framesDir.exists()) {
            framesDir.mkdirs();
            Debug.e(TAG, "framesDir Crated");
        }

        TotalFileCount=countFrameFiles(framesDir);
        // The current count serves as the default, so with no saved value the two match and
        // extraction is skipped unless the folder is empty. Example: a first launch with no frames
        // folder gives 0 and 0, so the zip is copied and extracted.
        TotalFileCountFromPref=Utils.getPref(getActivity(),"frame_file_total_count",TotalFileCount);


        Log.v(TAG,"TotalFileCount==>"+TotalFileCount);

        if (TotalFileCountFromPref==TotalFileCount&&TotalFileCount!=0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent p = new Intent(getApplicationContext(), AHome.class);
                    startActivity(p);
                    finish();
                }
            }, 700);

        }else{
        COPYAZIP();

        }

    }

    /**
     * Shared accumulator for countFrameFiles; the method never resets it, so callers clear it
     * before counting again.
     */
    ArrayList<File> fileList = new ArrayList<File>();
    /**
     * Recursively collects each subfolder and each file ending in .data, then returns the
     * accumulated total. Example: a frames folder holding folder a, which contains x.data and
     * y.png, counts 2 (the folder and x.data); a missing or empty folder adds nothing.
     */
    public int countFrameFiles(File dir) {

        File listFile[] = dir.listFiles();

        if (listFile != null && listFile.length > 0) {

            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    fileList.add(listFile[i]);
                    countFrameFiles(listFile[i]);

                } else {
                    if (listFile[i].getName().endsWith(".data")) {
                        fileList.add(listFile[i]);
                    }
                }

            }
        }
        return fileList.size();
    }


    private void COPYAZIP() {

        new AsyncTask<Void, String, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // File.delete removes a directory only when it is empty, so earlier frame
                    // files stay in place.
                    framesDir.delete();

                }

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Runs off the main thread; after any error, the unzip in onPostExecute
                        // still follows.
                        CopyAssets();

                    }catch (Exception e){Debug.PrintException(e);}
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    extractZIP();
                }

                @Override
                protected void onProgressUpdate(String... progress) {
                    super.onProgressUpdate(progress);
                }


            }.
            execute();


    }

    private void CopyAssets() {

        AssetManager assetManager = getAssets();

        try {

            // Each entry of the frames asset folder is copied flat into the common path, so an
            // asset named frames.zip lands at Ziproot.
            String[] files = assetManager.list("frames");

            for (String filename : files) {

                System.out.println("File name => " + filename);

                InputStream in = null;
                OutputStream out = null;
                try {

                    in = assetManager.open("frames/" + filename);
                    Log.e(TAG,"assets Path : frames/" + filename);


                    out = new FileOutputStream(ChangeConstants.Dir_commn_path + filename);
                    Log.e(TAG,"Storage Path: "+ChangeConstants.Dir_commn_path + filename);

                    copyFile(in, out);

                    in.close();

                    out.flush();

                    out.close();

                } catch (Exception e) {

                    // A failed file marks the run as failed, but the loop goes on with the next
                    // asset.
                    ZipFailed=true;
                    Log.e(TAG, e.getMessage());
                    // An IOException from these closes reaches the outer catch and ends the loop.
                    if (in != null) in.close();
                    if (out != null) out.close();
                }}

        } catch (IOException e) {

            Log.e("tag", e.getMessage());

        }}
    private void copyFile(InputStream in, OutputStream out) throws IOException {

        // Copies in 1 KB chunks until read returns -1 at the end of the stream; only the bytes
        // actually read are written.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }

    }
    public void extractZIP() {

        new AsyncTask<Void, String, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    try {

                        // A failed copy or unzip saves -1 as the count, so the next launch extracts
                        // again; the zip is still deleted afterwards.
                        ZipArchive.unzip(Ziproot, UnZiproot, "");

                    }catch (Exception e){ZipFailed=true;Debug.PrintException(e);}
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // start a fresh count so files counted before extraction are not added twice
                    fileList.clear();
                    // Saves -1 on any failure; otherwise saves the fresh count that the next
                    // launch compares against.
                    Utils.setPref(getActivity(),"frame_file_total_count",ZipFailed ? -1 : countFrameFiles(framesDir));

                    File file = new File(Ziproot);
                    file.delete();
                    // Falls back from a plain delete to the canonical path, then to
                    // Context.deleteFile with the bare name, which works on the app's private
                    // files folder.
                    if (file.exists()) {
                       try{ file.getCanonicalFile().delete();}catch (IOException e) {
                           e.printStackTrace();}
                        if (file.exists()) {
                            getApplicationContext().deleteFile(file.getName());
                        }}

                    Debug.e(TAG,"Copy Done");
                    // AHome opens whether or not extraction succeeded.
                    Intent p = new Intent(getApplicationContext(), AHome.class);
                    startActivity(p);
                    finish();


                }

                @Override
                protected void onProgressUpdate(String... progress) {

                }


            }.
            execute();
    }


}
