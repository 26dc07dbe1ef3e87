/*
 * Robolectric tests that work the settings panel, menu and buttons of a running MainActivity. They
 * check what the screen shows, what is saved under my_bean_sb, and what reaches the picture or the
 * camera. The scene is an instance field that JUnit creates afresh for each test, so a test may
 * change its pixels freely, and every colour check sends a new frame of it through Ui.show.
 * Control changes are followed by a short looper run, so the app's listeners and saves finish
 * before the test reads anything.
 */
package com.solletor.hongwai;

import static com.solletor.hongwai.host.ThermalCamera.CMD_START;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.solletor.hongwai.host.AppStart;
import com.solletor.hongwai.host.ThermalCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The settings panel and the actions, each driven through its control on the running app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity activity;
    private ThermalCamera camera;
    /**
     * Background 25, hottest 45 at row 4, column 6; setUp adds 5 at row 20, column 10 as the
     * coldest pixel.
     */
    private final float[] scene = ThermalCamera.spot(25f, 45f, 4, 6);

    @Before
    public void setUp() {
        activity = Ui.start().get();
        scene[20 * 32 + 10] = 5f;
        camera = new ThermalCamera("/dev/bus/usb/001/003", scene);
    }

    @After
    public void tearDown() throws Exception {
        camera.unplug();
        idle();
    }

    /**
     * Advances the main looper's clock by 100 ms and runs whatever falls due, so listener
     * callbacks and delayed work complete.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Selects by enum ordinal, which assumes the spinner lists its items in the enum's order.
     */
    private void select(int spinnerId, Enum<?> item) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(item.ordinal());
        idle();
    }

    private void check(int checkBoxId, boolean checked) {
        ((CheckBox) activity.findViewById(checkBoxId)).setChecked(checked);
        idle();
    }

    private SeekBar bar(int id) {
        return activity.findViewById(id);
    }

    /**
     * setProgress does not fire onStopTrackingTouch, so the listener is called by hand, as when a
     * finger lifts off the bar.
     */
    private void drag(int barId, int progress) {
        SeekBar bar = bar(barId);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private MyBean saved() {
        return MySharedPreferences.loadFromSharedPreferences(activity, "my_bean_sb");
    }

    private String text(int id) {
        return Ui.text(activity, id);
    }

    /**
     * Sends a new frame of the current scene each time, so pixels changed since the last call are
     * seen.
     */
    private int colourAt(int row, int column) throws InterruptedException {
        return Ui.colourAt(Ui.show(activity, scene), row, column);
    }

    /**
     * Waits for CMD_START to appear among the commands rather than for an exact list, so later
     * commands do not break the wait.
     */
    private void connectCamera() throws InterruptedException {
        camera.plugIn(true);
        assertTrue(AppStart.idleUntil(() -> camera.getCommands().contains(CMD_START), 5000));
    }

    @Test
    public void paletteChangesTheHintThePictureAndIsSaved() throws Exception {
        select(R.id.spinner_color_type, MyBean.COLOR_TYPE.blue_yellow);
        ImageView hint = activity.findViewById(R.id.image_color_hint);
        assertEquals(R.mipmap.lanhuang_hint, shadowOf(hint.getDrawable()).getCreatedFromResId());
        // The hottest pixel, at row 4, column 6, takes the palette's colour for the top of the
        // range.
        assertEquals(Color.rgb(255, 230, 0), colourAt(4, 6));
        assertEquals(MyBean.COLOR_TYPE.blue_yellow, saved().getColor_type());
    }

    @Test
    public void manualRangeEnablesTheLimitsAndThePictureFollowsThem() throws Exception {
        // With the manual lower limit at 10, a pixel of exactly 10 at row 0, column 0 is expected
        // to take the bottom colour; under the automatic range the bottom belongs to the 5 pixel
        // instead.
        scene[0] = 10f;
        assertFalse(bar(R.id.bar_temp_lower_limit).isEnabled());
        assertNotEquals(Color.BLACK, colourAt(0, 0)); // above the coldest pixel, 5℃
        select(R.id.spinner_temp_type, MyBean.TEMP_TYPE.manual);
        assertTrue(bar(R.id.bar_temp_lower_limit).isEnabled() && bar(R.id.bar_temp_upper_limit).isEnabled());
        assertEquals(Color.BLACK, colourAt(0, 0)); // the lower limit, 10℃
        select(R.id.spinner_temp_type, MyBean.TEMP_TYPE.auto_track);
        assertFalse(bar(R.id.bar_temp_upper_limit).isEnabled());
        assertEquals(MyBean.TEMP_TYPE.auto_track, saved().getTemp_type());
    }

    @Test
    public void draggedLimitsAreShownSavedAndSentInCelsius() throws Exception {
        select(R.id.spinner_temp_type, MyBean.TEMP_TYPE.manual);
        // Dragging to 15 and then setting the corner pixel to 15 checks that the shown, saved and
        // applied limits are the same number.
        drag(R.id.bar_temp_lower_limit, 15);
        assertEquals("15℃", text(R.id.tv_temp_lower_limit_value));
        assertEquals(15, saved().getTemp_lower_limit());
        scene[0] = 15f;
        assertEquals(Color.BLACK, colourAt(0, 0));
        // After the switch to Fahrenheit the bar counts in ℉: (77 - 32) * 5 / 9 = 25 ℃, the
        // background at row 1, column 1, so that pixel reaches the upper limit.
        check(R.id.cb_temp_dw, true);
        drag(R.id.bar_temp_upper_limit, 77); // 25℃
        assertEquals("77℉", text(R.id.tv_temp_upper_limit_value));
        assertEquals(77, saved().getTemp_upper_limit());
        assertEquals(Color.WHITE, colourAt(1, 1)); // 25℃ is the upper limit now
    }

    @Test
    public void manualRangeChosenInFahrenheitSendsCelsius() throws Exception {
        // The unit is switched first, so the manual range is picked while the bars show ℉, and the
        // picture must still follow the Celsius limits.
        check(R.id.cb_temp_dw, true);
        select(R.id.spinner_temp_type, MyBean.TEMP_TYPE.manual); // 50℉..104℉ is 10℃..40℃
        assertEquals(Color.WHITE, colourAt(4, 6)); // 45℃ is above 40℃
        assertNotEquals(Color.BLACK, colourAt(0, 0)); // 25℃ is above 10℃
    }

    @Test
    public void mirrorMovesThePictureAndTheHottestPoint() throws Exception {
        // Mirroring columns sends the hottest column 6 to 31 - 6 = 25; adding the row mirror also
        // sends row 4 to 27.
        check(R.id.cb_x_order, true);
        assertEquals(Color.WHITE, colourAt(4, 31 - 6));
        assertTrue(Ui.crossHairAt(activity, 4, 31 - 6));
        check(R.id.cb_y_order, true);
        Ui.show(activity, scene);
        assertTrue(Ui.crossHairAt(activity, 31 - 4, 31 - 6));
        assertTrue(saved().isX_order() && saved().isY_order());
    }

    @Test
    public void unitSwitchConvertsEverythingAndBackWithoutDrift() throws Exception {
        // The upper limit is dragged to 21 while in Celsius, so the switch must convert it: 21 * 9
        // / 5 + 32 = 69.8, shown as 70, and the lower limit 10 becomes 50.
        drag(R.id.bar_temp_upper_limit, 21);
        check(R.id.cb_temp_dw, true);
        Ui.show(activity, scene);
        assertEquals("113.0℉", text(R.id.max_temp_value));
        assertEquals("50℉", text(R.id.tv_temp_lower_limit_value));
        assertEquals("70℉", text(R.id.tv_temp_upper_limit_value)); // 21℃ is 69.8℉
        SeekBar lower = bar(R.id.bar_temp_lower_limit);
        SeekBar upper = bar(R.id.bar_temp_upper_limit);
        // Bar ranges convert the same way: -20..20 ℃ becomes -4..68 ℉ and 20..300 ℃ becomes
        // 68..572 ℉.
        assertEquals(List.of(-4, 68, 50, 68, 572, 70), List.of(lower.getMin(), lower.getMax(), lower.getProgress(),
                upper.getMin(), upper.getMax(), upper.getProgress()));
        assertTrue(saved().isTemp_dw());
        // Converting 70 ℉ back gives 21.1 ℃, and the bar, label and saved value are all expected
        // on the whole 21.
        check(R.id.cb_temp_dw, false);
        assertEquals("21℃", text(R.id.tv_temp_upper_limit_value));
        assertEquals(List.of(-20, 20, 10, 20, 300, 21), List.of(lower.getMin(), lower.getMax(), lower.getProgress(),
                upper.getMin(), upper.getMax(), upper.getProgress()));
        assertEquals(21, saved().getTemp_upper_limit());
    }

    @Test
    public void emissivityIsSentOnlyToAConnectedCameraAndOnlyWhenValid() throws Exception {
        select(R.id.spinner_emissivity, MyEmissivity.pcb); // no camera: saved, nothing to send to
        assertEquals(MyEmissivity.pcb, saved().getMyEmissivity());
        connectCamera();
        select(R.id.spinner_emissivity, MyEmissivity.skin);
        // Skin is expected to reach the camera as 98, the emissivity times 100, just as 0.57
        // arrives as 57 below.
        assertTrue(AppStart.idleUntil(() -> camera.getLastEmissivity() == 98, 3000));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.et_emissivity).getVisibility());
        select(R.id.spinner_emissivity, MyEmissivity.manual_entry);
        EditText field = activity.findViewById(R.id.et_emissivity);
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText("0.57");
        assertTrue(AppStart.idleUntil(() -> camera.getLastEmissivity() == 57, 3000));
        // The count is taken after 0.57 went out, so any command sent for the invalid entries that
        // follow would raise it.
        int commands = camera.getCommands().size();
        // An empty field, text that is not a number, and 1.5, which is above the range, must each
        // set the error message.
        for (String invalid : new String[] {"", "abc", "1.5"}) {
            field.setText(invalid);
            assertEquals("0.1 ~ 0.98", String.valueOf(field.getError()));
        }
        AppStart.idleUntil(() -> false, 200);
        assertEquals(commands, camera.getCommands().size());
        assertEquals(MyEmissivity.manual_entry, saved().getMyEmissivity());
    }

    @Test
    public void savePictureWritesTheNextPictureOnlyWhileConnected() throws Exception {
        // The first click happens with no camera connected and must write nothing, even after
        // another picture is shown.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Ui.show(activity, scene);
        activity.findViewById(R.id.b_save_img).performClick();
        Ui.show(activity, scene);
        assertFalse(pictures.exists() && pictures.list().length > 0);

        connectCamera();
        // Once connected, the click is expected to save a coming picture, which nextPicture waits
        // for; exactly one file must appear and decode to 800 by 800.
        activity.findViewById(R.id.b_save_img).performClick();
        Ui.nextPicture(activity, () -> { });
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        byte[] file = Files.readAllBytes(saved[0].toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(file, 0, file.length);
        assertEquals(List.of(800, 800), List.of(picture.getWidth(), picture.getHeight()));
        assertEquals(activity.getString(R.string.picture_saved_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotationSwitchTurnsTheScreenUpsideDownAndBack() {
        // Each click toggles between upside-down portrait and no requested orientation.
        View rotation = activity.findViewById(R.id.reverse_switch);
        rotation.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
        rotation.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void languageFromTheMenuIsSavedAndTheScreenComesBackInIt() {
        // Picking English saves the choice and finishes the activity; the next activity, built
        // from the intent it started, shows English labels, and the Chinese item does the same in
        // reverse.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.my_act_english));
        assertFalse(saved().is_zh());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        MainActivity english = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Palette", Ui.text(english, R.id.tv_color_type));
        assertTrue(shadowOf(english).clickMenuItem(R.id.my_act_chinese));
        assertTrue(saved().is_zh());
        MainActivity chinese = Robolectric.buildActivity(MainActivity.class, shadowOf(english).getNextStartedActivity()).setup().get();
        assertEquals("伪彩", Ui.text(chinese, R.id.tv_color_type));
    }

    @Test
    public void savedSettingsComeBackAfterARestartAndReachThePicture() throws Exception {
        // The bean is saved before a new activity is built, so every value checked below must come
        // from storage.
        MyBean bean = new MyBean();
        bean.setColor_type(MyBean.COLOR_TYPE.white_hot);
        bean.setTemp_type(MyBean.TEMP_TYPE.manual);
        bean.setTemp_dw(true);
        bean.setTemp_lower_limit(59); // 15℃
        bean.setTemp_upper_limit(95); // 35℃
        bean.setX_order(true);
        MySharedPreferences.saveToSharedPreferences(activity, "my_bean_sb", bean);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("59℉", text(R.id.tv_temp_lower_limit_value));
        assertEquals(95, bar(R.id.bar_temp_upper_limit).getProgress());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_x_order)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_temp_dw)).isChecked());
        assertEquals(MyBean.TEMP_TYPE.manual.ordinal(), ((Spinner) activity.findViewById(R.id.spinner_temp_type)).getSelectedItemPosition());
        // With limits 15 and 35 ℃, a pixel of 25 sits at (25 - 15) / (35 - 15) = 0.5, mid grey;
        // mirrored columns move column 0 to 31 and the hottest column 6 to 25.
        scene[0] = 25f;
        Bitmap picture = Ui.show(activity, scene);
        assertEquals(Color.WHITE, Ui.colourAt(picture, 4, 31 - 6)); // 45℃: above 35℃, mirrored
        assertEquals(Color.rgb(128, 128, 128), Ui.colourAt(picture, 0, 31)); // 25℃: half way
    }
}
