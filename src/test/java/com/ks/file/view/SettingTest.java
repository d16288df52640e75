/*
 * Robolectric test of the settings screen opened from the main menu. It checks each toggle's icon,
 * the value stored in the ConfigSetting preferences, and how a newly opened text viewer handles
 * volume-down under each combination. Each viewer is opened after the toggles change, so the test
 * shows that a viewer follows the setting in force when it opens.
 */
package com.ks.file.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.ks.file.view.activity.SettingActivity;
import com.ks.file.view.curl.CurlTextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTest {

    /**
     * Returns the resource id that the ImageView's current drawable was created from, through
     * Robolectric's shadow, so icons can be compared with R.drawable ids.
     */
    private static int icon(SettingActivity s, int id) {
        return shadowOf(((ImageView) s.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The settings screen toggles page moving and speech, and the viewer's volume keys obey. */
    @Test
    public void togglesAreStoredAndObeyedByTheViewer() throws Exception {
        MainActivity main = Launch.start();
        RoboMenu menu = new RoboMenu(main);
        // The options menu is filled into a RoboMenu by hand so the setting item can be found and
        // passed to onOptionsItemSelected.
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.menu_setting));
        Launch.settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        // Defaults: page moving is on and speech is off.
        assertEquals(R.drawable.set_on, icon(s, R.id.setting_page_move_value));
        assertEquals(R.drawable.set_off, icon(s, R.id.setting_tts_value));

        s.findViewById(R.id.setting_page_move).performClick();
        assertEquals(R.drawable.set_off, icon(s, R.id.setting_page_move_value));
        SharedPreferences prefs = main.getSharedPreferences("ConfigSetting", 0);
        // Turning page moving off stores 0 under ViewPageMove; the -1 default shows that the key
        // was actually written.
        assertEquals(0, prefs.getInt("ViewPageMove", -1));
        File book = TextFiles.write("setting.txt", 200);
        CurlTextActivity off = TextFiles.open(book).get();
        // With page moving off, volume-down is not consumed and the page index stays 0.
        assertFalse(TextFiles.key(off, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0, TextFiles.curl(off).getCurrentIndex());

        s.findViewById(R.id.setting_page_move).performClick();
        s.findViewById(R.id.setting_tts).performClick();
        assertEquals(R.drawable.set_on, icon(s, R.id.setting_page_move_value));
        assertEquals(R.drawable.set_on, icon(s, R.id.setting_tts_value));
        assertEquals(1, prefs.getInt("ViewTTS", -1));
        CurlTextActivity speaking = TextFiles.open(book).get();
        // With page moving back on and speech on, volume-down is still not consumed and the page
        // stays at 0.
        assertFalse(TextFiles.key(speaking, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0, TextFiles.curl(speaking).getCurrentIndex());

        s.findViewById(R.id.setting_tts).performClick();
        CurlTextActivity turning = TextFiles.open(book).get();
        // With speech off and page moving on, the key is consumed and the viewer moves to page
        // index 1.
        assertTrue(TextFiles.key(turning, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(1, TextFiles.curl(turning).getCurrentIndex());
        // A new settings screen shows page moving on, so the state is read back from storage
        // rather than kept in the first screen.
        assertEquals(R.drawable.set_on, icon(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.setting_page_move_value));
    }
}
