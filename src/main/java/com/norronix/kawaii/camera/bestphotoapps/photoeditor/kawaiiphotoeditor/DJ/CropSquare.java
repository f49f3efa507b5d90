/*
 * Lets the user crop an image whose file path arrives in the "image_uri" extra and hands the
 * result to EditImage. On create the path is read, the crop view is styled, and the file is run
 * through the media scanner so the content Uri it reports can be loaded into the CropImageView on
 * the UI thread. The ratio buttons only switch the crop mode of that shared view. The done button
 * crops in a background task, writes a PNG into the app's files directory and starts EditImage
 * with that file's absolute path under the same "image_uri" key, then this screen finishes.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropSquare extends Localbase {
    String TAG = getClass().getSimpleName();
    private LinearLayout btn_done, free_crop_b, crop_11_b, crop_43_b, crop_169_b, crop_34_b, crop_916_b, ll_back;
    private CropImageView cropImageView;
    /**
     * Set by the done task just before getCropBitmap runs, which writes to it and returns its
     * path.
     */
    File outputFile;

    private String file_path;

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves every button; the clicked view is matched by identity against
            // the fields that initView fills.
            if (v == btn_done) {
                try {
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... aVoid) {
                            try {
                                // Must be assigned before getCropBitmap is called, because that
                                // method writes to this field. The name uses whole seconds, so
                                // currentTimeMillis 1234567 gives "cropped_1234.png". Two crops in
                                // the same second get the same name, and the later write replaces
                                // the earlier file.
                                outputFile = new File(getFilesDir(),
                                        "cropped_" + System.currentTimeMillis() / 1000 + ".png");

                                Intent intent = new Intent(getApplicationContext(), EditImage.class);
                                // The extra holds a file path string, not a Uri, under the same
                                // key this screen reads its own input from.
                                intent.putExtra("image_uri", getCropBitmap());
                                startActivity(intent);
                            } catch (Exception e) {
                                Debug.printStackTrace(getActivity(), "cropped_", e);
                                // Cancelling keeps onPostExecute from running, so finish is
                                // skipped for a failed crop.
                                cancel(false);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // This runs only when cropping and saving did not throw; on an
                            // exception doInBackground cancels the task, so the user stays on
                            // this screen.
                            finish();
                        }
                    }.execute();
                } catch (Exception e) {
                    Debug.printStackTrace(getActivity(), "cropped_", e);
                }
            } else if (v == ll_back) {
                onBackPressed();
            } else if (v == free_crop_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == crop_11_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == crop_43_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == crop_169_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == crop_34_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == crop_916_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        }
    };

    /**
     * Function Called on Activity Create
     *
     * @param savedInstanceState Data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_square);

        // The path must be read before initView, because displayImage in initView uses file_path.
        getIntentData();
        initView();
    }

    /**
     * Function for get intent data from another activity
     */
    private void getIntentData() {
        //Check null data from intent & show print error log
        Bundle bundle = getIntent().getExtras();
        // The key must be present and non-null for file_path to be set; otherwise it stays null
        // and the check below calls finish.
        if (bundle != null && bundle.containsKey("image_uri")) {
            file_path = bundle.getString("image_uri");
            Debug.e(TAG, "file_path:" + file_path);
        }

        //If file_path null or length is 0 not getting data and finish current activity
        if (file_path == null || file_path.length() == 0) {
            Debug.e(TAG, "finish!!!");
            finish();
        }
    }

    /**
     * Function for initial layout component
     */
    private void initView() {
        //find by id finish button on layout
        btn_done = (LinearLayout) findViewById(R.id.btn_done);
        //set click listener on finish button
        btn_done.setOnClickListener(mOnClickListener);

        //find by id crop view on layout and add to crop view
        cropImageView = (CropImageView) findViewById(R.id.cropimageview);
        // The screen opens in square mode, the same mode the crop_11_b button selects.
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropImageView.setFrameColor(ContextCompat.getColor(getActivity(), R.color.frame));     // frame color
        cropImageView.setHandleColor(ContextCompat.getColor(getActivity(), R.color.handle));    // handle color
        cropImageView.setGuideColor(ContextCompat.getColor(getActivity(), R.color.guide)); // guide color

        //find by id crop ratio image and add click event on that image
        free_crop_b = (LinearLayout) findViewById(R.id.free_crop_btn);
        crop_11_b = (LinearLayout) findViewById(R.id.crop_11_btn);
        crop_43_b = (LinearLayout) findViewById(R.id.crop_43_btn);
        crop_169_b = (LinearLayout) findViewById(R.id.crop_169_btn);
        crop_34_b = (LinearLayout) findViewById(R.id.crop_34_btn);
        crop_916_b = (LinearLayout) findViewById(R.id.crop_916_btn);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        free_crop_b.setOnClickListener(mOnClickListener);
        crop_11_b.setOnClickListener(mOnClickListener);
        crop_43_b.setOnClickListener(mOnClickListener);
        crop_169_b.setOnClickListener(mOnClickListener);
        crop_34_b.setOnClickListener(mOnClickListener);
        crop_916_b.setOnClickListener(mOnClickListener);
        ll_back.setOnClickListener(mOnClickListener);

        displayImage();
    }

    /**
     * Function for get bitmap image based on crop view selection, save it to the output file and refresh gallery
     *
     * @return crop image path
     */
    private String getCropBitmap() {
        //get crop image on current crop view and save that image in device bitmap format
        Bitmap bitmap = cropImageView.getCroppedBitmap();

        try {
            FileOutputStream out = new FileOutputStream(outputFile);
            // PNG output is lossless, so the quality argument of 100 has no effect on the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); //set bitmap image on output file path
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Utils.refreshdeleteGallery(getActivity(), outputFile); //Refresh gallery after saving image

        Debug.e(TAG, "crop_path:" + outputFile.getAbsolutePath());
        return outputFile.getAbsolutePath();
    }

    /**
     * Function for set selected image in crop view
     */
    private void displayImage() {
        Debug.e(TAG, "file_path:" + file_path);
        try {
            File file = new File(file_path); //set selected image path in local file
            // The scan only starts when the path names an existing regular file; otherwise nothing
            // is loaded and no message is shown.
            if (file.isFile()) { //if path is a regular file then scan that file
                //scan the file to get its content uri
                MediaScannerConnection.scanFile(getActivity(),
                        new String[]{file.toString()},
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri picUri) {
                                // When the scanner returns no Uri, nothing is loaded and no toast
                                // is shown, so the crop view stays empty.
                                if (picUri != null) {
                                    try {
                                        // The scan callback is not tied to the UI thread, so
                                        // loading into the view is posted back to it.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                Debug.e(TAG, "picUri : " + picUri);

                                                try {
                                                    cropImageView.startLoad(picUri, new LoadCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            // Load failures reported by the crop library only
                                                            // show a toast; the screen stays open.
                                                            Toast.makeText(getActivity(), getString(R.string.Fail_to_load_image), Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    Debug.printStackTrace(getActivity(), TAG, e);
                                                }

                                            }
                                        });
                                    } catch (Exception e) {
                                        Debug.printStackTrace(getActivity(), TAG, e);
                                        Toast.makeText(getActivity(), getString(R.string.Fail_to_load_image), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            Debug.printStackTrace(getActivity(), TAG, e);
            Toast.makeText(getActivity(), getString(R.string.Fail_to_load_image), Toast.LENGTH_SHORT).show();
        }
    }
}
