/*
 * Feeds a grid of video albums with the same cell layout and lock behaviour as the image grid:
 * title, cover and the number of video entries. When the shared-preferences flag is on, every cell
 * shows the lock picture. Otherwise an empty album shows the empty placeholder and a non-empty one
 * loads its first video entry through Glide as the cover. Taps on the function area go to a
 * listener of the image adapter's Clickitem type, set through setclickitem.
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
import com.galtetia.privacyalbum.R;
import com.galtetia.privacyalbum.bean.VideoBean;
import com.galtetia.privacyalbum.utils.SharedPreferencesUtil;

import java.util.List;

public class GridViewVideoAdapter extends BaseAdapter {
    List<VideoBean> mList;
    /**
     * This field is typed with the image adapter's interface, so one listener implementation can
     * serve both grids. The nested Clickitem declared below is not what setclickitem accepts.
     */
    private GridViewImageAdapter.Clickitem clickitem;
    Context mContext;
    private LinearLayout function;

    public GridViewVideoAdapter(List<VideoBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.item_gridview, null);
        TextView tv = view.findViewById(R.id.tv);
        ImageView iv = view.findViewById(R.id.iv);
        TextView shu = view.findViewById(R.id.shu);
        function = view.findViewById(R.id.function);
        tv.setText(mList.get(i).getTitle());
        List<String> video = mList.get(i).getVideo();
        SharedPreferences settings = SharedPreferencesUtil.getSharedPreferences(mContext);
        // A missing key gives the empty string, which counts as the flag being off.
        String itemPasswordOn = settings.getString("item密码是否开启", "");
        // For a locked album the count is still shown from the list size, and a null list shows
        // "0".
        if ((itemPasswordOn != null) && (itemPasswordOn.equals("是"))) {

            Glide.with(mContext).load(R.mipmap.bkg_photo_lock).centerCrop().placeholder(R.mipmap.bkg_photo_lock).into(iv);
            if(video==null || video.size()==0){
                shu.setText("0");
            }else{
                shu.setText(video.size()+"");
            }
        } else if (video == null || video.size() == 0) {
            Glide.with(mContext).load(R.mipmap.bkg_photo_null).centerCrop().placeholder(R.mipmap.bkg_photo_null).into(iv);
            shu.setText("0");
        } else {
            Glide.with(mContext).load(mList.get(i).getVideo().get(0)).centerCrop().placeholder(R.mipmap.ic_launcher).into(iv);
            shu.setText(video.size() + "");
        }
        // The tapped cell's position is captured per cell, and the listener is looked up only when
        // the tap happens.
        function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickitem.clickitem(i, v);
            }
        });
        return view;
    }

    public void setclickitem(GridViewImageAdapter.Clickitem clickitem) {
        this.clickitem = clickitem;
    }

    public interface Clickitem {
        void clickitem(int i, View v);
    }
}
