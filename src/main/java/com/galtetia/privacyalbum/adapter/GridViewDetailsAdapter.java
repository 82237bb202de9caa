/*
 * Binds a list of file paths to square-cropped grid cells. Each cell is one ImageView reused
 * through convertView, and Glide loads the path at that position into it. The adapter keeps the
 * list it is given rather than a copy, so later changes to that list show after the grid redraws.
 */
package com.galtetia.privacyalbum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galtetia.privacyalbum.R;

import java.util.List;

/**
 * Grid of one album's files, each shown by Glide (a video by one of its frames).
 */
public class GridViewDetailsAdapter extends BaseAdapter {
    private final List<String> paths;
    private final Context mContext;

    public GridViewDetailsAdapter(List<String> paths, Context mContext) {
        this.paths = paths;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only stay stable while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is already an ImageView with its size and scale type set, so only a
        // fresh one needs the setup below.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // The cell is 120 dp high, converted to pixels. For example, density 3.0 gives 360 px
            // and density 1.5 gives 180 px.
            int size = (int) (120 * mContext.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The load is issued again on every bind, so a reused cell shows the placeholder until the
        // new path has loaded.
        Glide.with(mContext).load(paths.get(position)).centerCrop().placeholder(R.mipmap.ic_launcher).into(imageView);
        return imageView;
    }
}
