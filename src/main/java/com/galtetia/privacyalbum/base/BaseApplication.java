/*
 * Application subclass that, on start, publishes itself through a static field and then switches
 * the resource locale to match the system language. After that it stores the application context
 * so that getAppContext can hand it out statically. The locale change is applied to the
 * application's own Resources through updateConfiguration.
 */
package com.galtetia.privacyalbum.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class BaseApplication extends Application {
    public static BaseApplication baseApplication;
    public static BaseActivity topActivity;
    private Resources resources;
    private Configuration config;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
        setlanguage();
        // The context is assigned only here, after setlanguage, so getAppContext returns null
        // until onCreate has run.
        context = getApplicationContext();
    }

    private DisplayMetrics dm;

    /**
     * 根据当前系统语言设置APP语言
     */
    public void setlanguage() {
        // Any language not matched below leaves the system configuration unchanged. "zh" maps to
        // Simplified Chinese, except in the TW region, which gets Traditional Chinese.
        String language = getResources().getConfiguration().locale.getLanguage();
        resources = getResources();
        config = resources.getConfiguration();
        dm = resources.getDisplayMetrics();
        // Traced: system zh with country CN gets SIMPLIFIED_CHINESE. Language zh with country TW
        // skips this branch and the en branch and lands in the TW branch. Language en with country
        // TW gets US, because en is tested before the country check.
        if (language.equals("zh") && !config.locale.getCountry().equals("TW")) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
            resources.updateConfiguration(config, dm);
        } else if (language.equals("en")) {
            config.locale = Locale.US;
            resources.updateConfiguration(config, dm);
        } else if (config.locale.getCountry().equals("TW")) {
            config.locale = Locale.TRADITIONAL_CHINESE;
            resources.updateConfiguration(config, dm);
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static Context getAppContext() {
        return context;
    }

    private static Context context;


}
