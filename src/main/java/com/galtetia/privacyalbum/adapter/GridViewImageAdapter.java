/*
 * Feeds a grid of albums. Each cell shows an album's title, a cover and the number of its images,
 * and tapping the cell's function area passes the album's position and the tapped view to the
 * listener set with setclickitem. The cover depends on a shared-preferences flag that is read
 * again on every getView call. When the flag is on, every album shows the lock picture and no real
 * image is loaded. Otherwise an empty album shows the empty placeholder and a non-empty one shows
 * its first image.
 */
package com.galtetia.privacyalbum.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lwy.righttopmenu.RightTopMenu;
import com.galtetia.privacyalbum.R;
import com.galtetia.privacyalbum.bean.ImageBean;
import com.galtetia.privacyalbum.utils.SharedPreferencesUtil;

import java.util.List;

public class GridViewImageAdapter extends BaseAdapter {
    private Clickitem clickitem;
    private LinearLayout function;
    private RightTopMenu mRightTopMenu;
    /**
     * The adapter keeps the caller's list as given. getCount, getItem and getView all index into
     * it, and getItemId simply returns the position, so ids follow positions rather than albums.
     */
    List<ImageBean> mList;
    Context mContext;

    public GridViewImageAdapter(List<ImageBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.item_gridview, null);
        TextView tv = convertView.findViewById(R.id.tv);
        ImageView iv = convertView.findViewById(R.id.iv);
        TextView shu = convertView.findViewById(R.id.shu);
        function = convertView.findViewById(R.id.function);
        SharedPreferences settings = SharedPreferencesUtil.getSharedPreferences(mContext);
        // A missing key yields the empty string, which fails the equality check below, so a fresh
        // install behaves as if the flag were off.
        String itemPasswordOn = settings.getString("item密码是否开启", "");
        tv.setText(mList.get(position).getTitle());
        List<String> images = mList.get(position).getImages();

        // The flag is tested before emptiness, so a locked album never exposes its first image.
        // The count is still shown: an album with three images shows "3", and a null or empty list
        // shows "0".
        if ((itemPasswordOn != null) && (itemPasswordOn.equals("是"))) {
            Glide.with(mContext).load(R.mipmap.bkg_photo_lock).centerCrop().placeholder(R.mipmap.bkg_photo_lock).into(iv);
            if (images == null || images.size() == 0) {
                shu.setText("0");
            } else {
                shu.setText(images.size() + "");
            }
        } else if (images == null || images.size() == 0) {
            Glide.with(mContext).load(R.mipmap.bkg_photo_null).centerCrop().placeholder(R.mipmap.bkg_photo_null).into(iv);
            shu.setText("0");
        } else {
            Glide.with(mContext).load(mList.get(position).getImages().get(0)).centerCrop().placeholder(R.mipmap.ic_launcher).into(iv);
            shu.setText(images.size() + "");
        }

        // The listener reads the clickitem field only at tap time, so setclickitem may be called
        // after cells are built. Each cell captures its own final position.
        function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickitem.clickitem(position, v);
            }
        });

        return convertView;
    }

    public void setclickitem(Clickitem clickitem) {
        this.clickitem = clickitem;
    }

    public interface Clickitem {
        void clickitem(int position, View v);
    }
}
