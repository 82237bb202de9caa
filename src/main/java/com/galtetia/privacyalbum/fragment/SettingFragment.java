/*
 * Settings screen: it switches app-wide password protection on or off through the preference key
 * "是否开启密码", and opens the password, agreement and policy screens or the store listing.
 * onCreateView inflates the layout and keeps it in inflate. onActivityCreated then calls initView
 * to look up the rows, and initClick and oncClick to attach listeners; that order matters because
 * the later two use the fields initView fills. Switch changes write straight to the shared
 * preferences, except one case: turning protection on with no main password stored under "主体密码"
 * only opens the create-password screen.
 */
package com.galtetia.privacyalbum.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.galtetia.privacyalbum.R;
import com.galtetia.privacyalbum.activity.AgreementActivity;
import com.galtetia.privacyalbum.activity.PassCreateActivity;
import com.galtetia.privacyalbum.activity.PassUpdateActivity;
import com.galtetia.privacyalbum.activity.PassUpdateItemActivity;
import com.galtetia.privacyalbum.activity.PolicyActivity;
import com.galtetia.privacyalbum.utils.SharedPreferencesUtil;

public class SettingFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Switch switchs1;
    private RelativeLayout tv_updeat;
    private RelativeLayout rlt4;
    private RelativeLayout rlt5;
    private RelativeLayout rlt6;
    /**
     * Root view from onCreateView; every findViewById here searches inside it, so it must be set
     * before onActivityCreated runs.
     */
    private View inflate;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run first, because initClick and oncClick use the fields this fills.
        initView();
        //设置点击
        initClick();
        oncClick();
    }

    /**
     * Wires the agreement, policy and rating rows; each click starts a new screen.
     */
    private void oncClick() {
        rlt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AgreementActivity.class);
                startActivity(intent);
            }
        });
        rlt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PolicyActivity.class);
                startActivity(intent);
            }
        });
        rlt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goRate();
            }
        });
    }

    //界面是否指向开启还是关闭
    private void initClick() {
        // The switch shows the stored flag: only the exact value "是" counts as on, and a missing
        // key falls back to "" and shows off.
        String pass = SharedPreferencesUtil.getSharedPreferences(getContext()).getString("是否开启密码", "");
        if (pass != null && pass.equals("是")) {
            switchs1.setChecked(true);
        } else {
            switchs1.setChecked(false);
        }
        // The listener is attached after setChecked above, so setting the first state does not
        // fire it and rewrite the preference.
        switchs1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //开启
                    String pass = SharedPreferencesUtil.getSharedPreferences(getContext()).getString("主体密码", "");
                    // With no main password saved, the flag is left as it is and the
                    // password-creation screen opens instead; the switch itself stays checked.
                    if (pass == null || pass.equals("")) {
                        //跳转创建密码界面
                        Intent intent = new Intent(getContext(), PassCreateActivity.class);
                        startActivity(intent);
                    } else {
                        //开启密码保护
                        SharedPreferencesUtil.getSharedPreferences(getContext()).putString("是否开启密码", "是");
                    }
                } else {
                    //关闭密码保护
                    SharedPreferencesUtil.getSharedPreferences(getContext()).putString("是否开启密码", "否");
                }

            }
        });

        tv_updeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PassUpdateActivity.class);
                startActivity(intent);
            }
        });
        // This row is found directly on the root view rather than through a field set in initView.
        inflate.findViewById(R.id.rlt_update_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PassUpdateItemActivity.class));
            }
        });
    }

    /**
     * The arguments travel in the fragment's Bundle, so they survive the framework recreating the
     * fragment through its no-argument constructor.
     */
    public static SettingFragment newInstance(String param1, String param2) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built directly instead of through
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    private void initView() {
        //密码开关
        switchs1 = inflate.findViewById(R.id.switchs1);
        //密码设置
        tv_updeat = inflate.findViewById(R.id.tv_updeat);
        //协议、政策、评分
        rlt4 = inflate.findViewById(R.id.rlt4);
        rlt5 = inflate.findViewById(R.id.rlt5);
        rlt6 = inflate.findViewById(R.id.rlt6);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        // Inflate the layout for this fragment
        inflate = inflater.inflate(R.layout.setting_layout, container, false);

        return inflate;
    }

    //跳转我的应用商店
    private void goRate() {
        // The market: scheme is handled by an installed app store, if there is one.
        Uri marketUri = Uri.parse("market://details?id=" + "com.galtetia.privacyalbum");
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        // The store opens as a separate document in its own task and is kept out of history, so
        // coming back leaves this app's back stack as it was.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        intent.addFlags(flags);
        // With no app to handle market: links, startActivity throws ActivityNotFoundException, and
        // the store's web page is opened in a browser instead.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //打不开应用市场，就打开网页
            Intent share_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.galtetia.privacyalbum"));
            startActivity(share_intent);
        }
    }
}
