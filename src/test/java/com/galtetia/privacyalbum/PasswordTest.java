/*
 * Tests the seven keypad screens (create, start lock, change of the main password, create and
 * change of the album password, and the image and video album locks) by pressing CustomKeyboard
 * keys through AppTest.press and reading the prompt, the entry field, the stored preferences and
 * the started intents. Each screen acts on "确定", and the tests follow the order of steps the
 * screens expect, such as old password, then new, then confirmation. The last test checks
 * CustomKeyboard's static digit counter, which every keypad screen reads.
 */
package com.galtetia.privacyalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galtetia.privacyalbum.activity.ImagesActivity;
import com.galtetia.privacyalbum.activity.PassCreateActivity;
import com.galtetia.privacyalbum.activity.PassStartActivity;
import com.galtetia.privacyalbum.activity.PassUpdateActivity;
import com.galtetia.privacyalbum.activity.PassUpdateItemActivity;
import com.galtetia.privacyalbum.activity.PassWordCreateItemActivity;
import com.galtetia.privacyalbum.activity.PassWordItemImageActivity;
import com.galtetia.privacyalbum.activity.PassWordItemVideoActivity;
import com.galtetia.privacyalbum.activity.VideosActivity;
import com.galtetia.privacyalbum.passwords.CustomKeyboard;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The seven keypad screens, driven through CustomKeyboard's keys. */
public class PasswordTest extends AppTest {

    /**
     * The keypad's masked entry, read from pwdEdit.
     */
    private static String entry(Activity activity) {
        return text(activity, R.id.pwdEdit);
    }

    @Test
    public void createsTheMainPasswordWhenBothEntriesMatch() {
        PassCreateActivity activity = start(PassCreateActivity.class);
        // Three digits are not enough; confirming keeps the first prompt.
        press(activity, "1", "2", "3", "确定");
        assertEquals("请设置4位启动密码", text(activity, R.id.text));

        // The fourth digit completes "1234", so confirming moves on to the confirmation step.
        press(activity, "4", "确定");
        assertEquals("确认密码", text(activity, R.id.text));
        press(activity, "1", "2", "3", "5", "确定");
        // A mismatch clears the entry, stores nothing and returns to the first step, which is why
        // the full pair is entered again below.
        assertEquals("密码不一致，请重新出入", text(activity, R.id.text));
        assertEquals("", entry(activity));
        assertEquals("", prefs().getString("主体密码", ""));

        press(activity, "1", "2", "3", "4", "确定", "1", "2", "3", "4", "确定");
        assertEquals("1234", prefs().getString("主体密码", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStartLockOpensMainOnlyForTheRightPassword() {
        prefs().putString("主体密码", "1234");
        PassStartActivity activity = start(PassStartActivity.class);
        // A wrong password clears the entry and starts no activity.
        press(activity, "1", "1", "1", "1", "确定");
        assertEquals("密码输入错误,请重新输入", text(activity, R.id.text));
        assertEquals("", entry(activity));
        assertNull(nextStarted(activity));

        press(activity, "1", "2", "3", "4", "确定");
        // Only the stored password opens MainActivity, and the lock screen finishes itself.
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changesTheMainPasswordAfterTheOldOne() {
        prefs().putString("主体密码", "1234");
        PassUpdateActivity activity = start(PassUpdateActivity.class);
        // The old password is checked first; a wrong one leaves the screen on that step.
        press(activity, "9", "9", "9", "9", "确定");
        assertEquals("密码输入错误", text(activity, R.id.text));

        press(activity, "1", "2", "3", "4", "确定");
        assertEquals("请输入新密码", text(activity, R.id.text));
        // The new password is entered twice before it replaces the stored one.
        press(activity, "5", "6", "7", "8", "确定", "5", "6", "7", "8", "确定");
        assertEquals("5678", prefs().getString("主体密码", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createsAndChangesTheAlbumPassword() {
        PassWordCreateItemActivity create = start(PassWordCreateItemActivity.class);
        // Creating the album password also turns the album lock on.
        press(create, "2", "4", "6", "8", "确定", "2", "4", "6", "8", "确定");
        assertEquals("2468", prefs().getString("item密码", ""));
        assertEquals("是", prefs().getString("item密码是否开启", ""));
        assertTrue(create.isFinishing());

        PassUpdateItemActivity update = start(PassUpdateItemActivity.class);
        // Old password, new password, then confirmation, each followed by "确定".
        press(update, "2", "4", "6", "8", "确定", "1", "3", "5", "7", "确定", "1", "3", "5", "7", "确定");
        assertEquals("1357", prefs().getString("item密码", ""));
        assertTrue(update.isFinishing());
    }

    @Test
    public void theAlbumPasswordUnlocksImageAndVideoAlbums() {
        prefs().putString("item密码", "2468");
        Intent images = new Intent(RuntimeEnvironment.getApplication(), PassWordItemImageActivity.class)
                .putExtra("图片ID", 7L);
        PassWordItemImageActivity image = start(PassWordItemImageActivity.class, images);
        press(image, "1", "1", "1", "1", "确定");
        assertEquals("密码输入错误,请重新输入", text(image, R.id.text));
        assertEquals("", entry(image));
        press(image, "2", "4", "6", "8", "确定");
        Intent opened = nextStarted(image);
        assertEquals(ImagesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7L, opened.getLongExtra("图片ID", 0));

        Intent videos = new Intent(RuntimeEnvironment.getApplication(), PassWordItemVideoActivity.class)
                .putExtra("视频id", 9L);
        PassWordItemVideoActivity video = start(PassWordItemVideoActivity.class, videos);
        press(video, "1", "1", "1", "1", "确定");
        assertEquals("密码输入错误,请重新输入", text(video, R.id.text));
        press(video, "2", "4", "6", "8", "确定");
        opened = nextStarted(video);
        assertEquals(VideosActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(9L, opened.getLongExtra("视频id", 0));
    }

    @Test
    public void theKeypadCountsAtMostFourDigitsAndTheEntryIsMasked() {
        PassStartActivity activity = start(PassStartActivity.class);
        // The fifth digit is ignored: the counter stops at 4 and the entry shows four masking
        // characters, none of them the typed digit.
        press(activity, "1", "2", "3", "4", "5");
        // digitCount is static, so its value is shared by every keypad screen.
        assertEquals(4, CustomKeyboard.digitCount);
        assertEquals(4, entry(activity).length());
        assertFalse(entry(activity).contains("1"));

        // Six deletes on four digits stop at zero instead of going negative, and typing works
        // again afterwards.
        press(activity, "删除", "删除", "删除", "删除", "删除", "删除");
        assertEquals(0, CustomKeyboard.digitCount);
        assertEquals("", entry(activity));
        press(activity, "7");
        assertEquals(1, CustomKeyboard.digitCount);
    }
}
