/*
 * Fills a fixed layout under a hard-coded "Privacy Policy" title; the next button is hidden and
 * the back button routes through onBackPressed.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;

/**
 * Shows the app's privacy policy text under the header.
 */
public class Ppolicy extends Localbase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppolicy);
        ((TextView) findViewById(R.id.header_name)).setText("Privacy Policy");
        // INVISIBLE rather than GONE keeps the button's space, so the title sits where it would
        // with the button shown.
        findViewById(R.id.ll_next).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
