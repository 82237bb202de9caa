/*
 * Base class for the app's Robolectric tests: a @Before hook empties both tables, and static
 * helpers start activities, run the main looper, press keypad keys, read view text, toasts and
 * started intents, and reach the app's preferences. Subclasses call start, then tap views and call
 * idle or waitFor before checking, because the app posts work to the main looper or finishes it on
 * other threads.
 */
package com.galtetia.privacyalbum;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galtetia.privacyalbum.database.DaoManager;
import com.galtetia.privacyalbum.utils.SharedPreferencesUtil;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up of the app's tests: an empty database (its session outlives a test) and helpers
 * that drive the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * DaoManager hands out one session per process that persists across tests, so its rows and its
     * cached objects are both cleared before each test.
     */
    @Before
    public void emptyDatabase() {
        DaoManager.getInstance().getDaoSession().getImageBeanDao().deleteAll();
        DaoManager.getInstance().getDaoSession().getVideoBeanDao().deleteAll();
        DaoManager.getInstance().getDaoSession().clear();
    }

    static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() takes the activity through create, start and resume; idling afterwards runs what
     * those steps posted.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Runs only the main-looper tasks due now; work on other threads needs waitFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work of the app's own threads), 5 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 passes of 10 ms give about 5 s; the sleep gives other threads time, and idling then
        // runs what they posted back.
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
            idle();
        }
        fail("timed out");
    }

    /** Presses the keys of a password screen's keypad, e.g. "1", "2", "删除", "确定". */
    static void press(Activity activity, String... keys) {
        View keyboard = activity.findViewById(R.id.keyboard);
        for (String key : keys) {
            findButton(keyboard, key).performClick();
            idle();
        }
    }

    /**
     * Depth-first search by exact button text that returns the first match, or null, so pressing
     * an unknown key ends in a NullPointerException.
     */
    static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Removes the intent it returns, so each call yields the next one not yet read, or null when
     * none is left.
     */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
