/*
 * Tests the 设置 tab as MainActivity shows it: settings() selects the second tab and checks that
 * SettingFragment replaced the album fragment, then the tests tap its rows and switch and check
 * the started intents and the stored preferences. They also cover the agreement and policy pages'
 * back buttons, the store-or-web fallback of the rate row, TabFragment's label and a lifecycle run
 * of MainActivity with the "OK" preference set.
 */
package com.galtetia.privacyalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.galtetia.privacyalbum.activity.AgreementActivity;
import com.galtetia.privacyalbum.activity.PassCreateActivity;
import com.galtetia.privacyalbum.activity.PassUpdateActivity;
import com.galtetia.privacyalbum.activity.PassUpdateItemActivity;
import com.galtetia.privacyalbum.activity.PolicyActivity;
import com.galtetia.privacyalbum.fragment.SettingFragment;
import com.galtetia.privacyalbum.fragment.TabFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The 设置 tab as MainActivity shows it, and the pages it opens. */
public class SettingsTest extends AppTest {

    /**
     * Each call starts a fresh MainActivity, which lets a test check that a stored setting is
     * shown again on a new screen.
     */
    private static MainActivity settings() {
        MainActivity main = start(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(1).select();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof SettingFragment);
        return main;
    }

    /**
     * Taps the row and returns the class name of the activity that tap started.
     */
    private static String opens(MainActivity main, int row) {
        main.findViewById(row).performClick();
        return nextStarted(main).getComponent().getClassName();
    }

    @Test
    public void thePasswordSwitchSavesItsStateOrAsksForAPassword() {
        MainActivity main = settings();
        Switch lock = main.findViewById(R.id.switchs1);
        assertFalse(lock.isChecked());
        // Without a main password, turning the switch on opens the create screen and stores no
        // switch state.
        lock.setChecked(true);
        assertEquals(PassCreateActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("", prefs().getString("是否开启密码", ""));

        prefs().putString("主体密码", "1234");
        // Once a password exists, the switch only stores "否" or "是".
        lock.setChecked(false);
        assertEquals("否", prefs().getString("是否开启密码", ""));
        lock.setChecked(true);
        assertEquals("是", prefs().getString("是否开启密码", ""));
        // A new settings screen reads the stored "是" and shows the switch on.
        assertTrue(((Switch) settings().findViewById(R.id.switchs1)).isChecked());
    }

    @Test
    public void rowsOpenTheirPages() {
        MainActivity main = settings();
        assertEquals(PassUpdateActivity.class.getName(), opens(main, R.id.tv_updeat));
        assertEquals(PassUpdateItemActivity.class.getName(), opens(main, R.id.rlt_update_item));
        assertEquals(AgreementActivity.class.getName(), opens(main, R.id.rlt4));
        assertEquals(PolicyActivity.class.getName(), opens(main, R.id.rlt5));

        for (Class<? extends Activity> page : Arrays.asList(AgreementActivity.class, PolicyActivity.class)) {
            Activity activity = start(page);
            activity.findViewById(R.id.iv_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        MainActivity main = settings();
        main.findViewById(R.id.rlt6).performClick();
        // The first attempt is the store's market link.
        assertEquals(Uri.parse("market://details?id=com.galtetia.privacyalbum"), nextStarted(main).getData());

        // No store app: only a browser answers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.galtetia.privacyalbum"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        main.findViewById(R.id.rlt6).performClick();
        assertEquals(web.getData(), nextStarted(main).getData());
    }

    @Test
    public void aTabFragmentShowsItsLabel() {
        MainActivity main = start(MainActivity.class);
        // newInstance takes the label that the fragment then shows in tv_bg.
        Fragment tab = TabFragment.newInstance("标签");
        main.getSupportFragmentManager().beginTransaction().replace(R.id.home_container, tab).commitNow();
        assertEquals("标签", text(tab.getView(), R.id.tv_bg));
    }

    @Test
    public void analyticsRunsBehindTheOkGate() {
        // The test passes as long as setup, pause and resume all complete without an exception
        // while this preference is set.
        prefs().putString("OK", "123");
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
    }
}
