/*
 * Tests the start: GuideActivity finishes after its delay and starts either MainActivity or
 * PassStartActivity depending on the stored main password and its on/off flag. Then it checks
 * MainActivity's two tabs, the album fragment shown first, and that returning to the album tab
 * shows the same fragment along with its nested video list.
 */
package com.galtetia.privacyalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galtetia.privacyalbum.activity.GuideActivity;
import com.galtetia.privacyalbum.activity.PassStartActivity;
import com.galtetia.privacyalbum.fragment.PhotoFragment;
import com.galtetia.privacyalbum.fragment.SettingFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/** The start: GuideActivity, after its 2 s, opens MainActivity or the start lock. */
public class StartTest extends AppTest {

    /**
     * Polls until the guide finishes itself, which waitFor allows for up to 5 s, then returns the
     * intent it started.
     */
    private Intent guideOpens() throws InterruptedException {
        GuideActivity guide = start(GuideActivity.class);
        waitFor(guide::isFinishing);
        return nextStarted(guide);
    }

    @Test
    public void startsOnTheAlbumTab() throws InterruptedException {
        Intent next = guideOpens();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = start(MainActivity.class, next);
        TabLayout tabs = main.findViewById(R.id.tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("相册", text(tabs.getTabAt(0).getCustomView(), R.id.tab_content_text));
        assertEquals("设置", text(tabs.getTabAt(1).getCustomView(), R.id.tab_content_text));
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertTrue(shown instanceof PhotoFragment);
        assertTrue(shown.isVisible());

        tabs.getTabAt(1).select();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof SettingFragment);
        tabs.getTabAt(0).select();
        idle();
        // The PhotoFragment instance from before is visible again, so switching tabs keeps it
        // rather than replacing it.
        assertTrue(shown.isVisible());
        assertTrue(shown.getChildFragmentManager().findFragmentById(R.id.video_container).isVisible());
    }

    @Test
    public void theStartLockGuardsOnlyWhenAPasswordIsSetAndOn() throws InterruptedException {
        // With a password stored and the flag unset, the start lock is shown, so an unset flag
        // counts as on.
        prefs().putString("主体密码", "1234");
        assertEquals(PassStartActivity.class.getName(), guideOpens().getComponent().getClassName());

        // Setting the flag to "否" skips the lock even though the password remains.
        prefs().putString("是否开启密码", "否");
        assertEquals(MainActivity.class.getName(), guideOpens().getComponent().getClassName());
    }
}
