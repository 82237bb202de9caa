/*
 * Loads the agreement layout and wires its back arrow, which is the only action on this screen.
 */
package com.galtetia.privacyalbum.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galtetia.privacyalbum.R;

/**
 * Shows the user agreement, opened from the settings tab.
 */
public class AgreementActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain iv_back, because findViewById returns null otherwise and the
        // next line would throw.
        setContentView(R.layout.activity_agreement);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
