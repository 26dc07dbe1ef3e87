/*
 * Robolectric tests of a cold start. With an English, rainbow setting saved, the activity must
 * come up in that language and palette, request storage reading and colour a frame with that
 * palette; with nothing saved, it starts in Chinese.
 */
package com.solletor.hongwai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.solletor.hongwai.host.ThermalCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsInTheSavedSettingsAndLanguageAndAsksForStorage() throws Exception {
        MyBean saved = new MyBean();
        saved.setZh(false);
        saved.setColor_type(MyBean.COLOR_TYPE.rainbow);
        Context context = RuntimeEnvironment.getApplication();
        // Saved through the application context before the activity is built, so MainActivity
        // finds it on its first start.
        MySharedPreferences.saveToSharedPreferences(context, "my_bean_sb", saved);

        MainActivity activity = Ui.start().get();

        // Robolectric builds the application class named in the manifest, so the context is
        // expected to be MyApplication.
        assertEquals(MyApplication.class, context.getClass());
        assertEquals("Palette", Ui.text(activity, R.id.tv_color_type));
        assertEquals("Rainbow", ((Spinner) activity.findViewById(R.id.spinner_color_type)).getSelectedItem());
        assertEquals(R.mipmap.caihong_hint, shadowOf(((ImageView) activity.findViewById(R.id.image_color_hint)).getDrawable()).getCreatedFromResId());
        assertEquals("English", ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu().findItem(R.id.my_act_english).getTitle());
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // the saved palette reached the native side: the hottest pixel gets the rainbow's red
        assertEquals(Color.RED, Ui.colourAt(Ui.show(activity, ThermalCamera.spot(20f, 30f, 3, 4)), 3, 4));
    }

    /**
     * Robolectric clears shared preferences between tests, so nothing saved by another test
     * carries over and the default language shows.
     */
    @Test
    public void startsInChineseByDefault() {
        MainActivity activity = Ui.start().get();
        assertEquals("伪彩", Ui.text(activity, R.id.tv_color_type));
    }
}
