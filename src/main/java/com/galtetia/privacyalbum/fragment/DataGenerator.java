/*
 * Supplies the two-tab main screen. getFragments builds new photo and settings fragments, and
 * getTabView inflates a tab view whose icon and title come from the two arrays at the same index.
 */
package com.galtetia.privacyalbum.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtetia.privacyalbum.R;

public class DataGenerator {
    /**
     * Both arrays are index-aligned with getFragments: index 0 is the photo tab and index 1 is
     * settings.
     */
    public static final int[] mTabRes = new int[]{R.drawable.photo_item, R.drawable.setting_item};
    public static final String[] mTabTitle = new String[]{"相册", "设置"};

    public static Fragment[] getFragments() {
        // Each call creates new fragment instances, so repeated calls never share fragments.
        Fragment[] fragments = new Fragment[2];
        fragments[0] = new PhotoFragment();
        fragments[1] = new SettingFragment();
        return fragments;
    }

    /**
     * position must be 0 or 1. Any other value makes mTabRes throw ArrayIndexOutOfBoundsException
     * before the title is set.
     */
    public static View getTabView(Context context, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab, null);
        ImageView img= view.findViewById(R.id.tab_content_image);
        img.setImageResource(mTabRes[position]);
        TextView textView= view.findViewById(R.id.tab_content_text);
        textView.setText(mTabTitle[position]);
        return view;
    }
}
