package com.galtetia.privacyalbum.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's main screens (MainActivity, ImagesActivity, VideosActivity).
 */
public class BaseActivity extends AppCompatActivity {
}
