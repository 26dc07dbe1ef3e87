/*
 * Robolectric tests that drive MainActivity with a ThermalCamera plugged in and out. They check
 * the picture and readouts, the ordered list of commands the camera received, and how often USB
 * permission was asked. Each test starts a new activity through Ui.start, which also clears
 * ShadowPhoneUsbManager's state, and tearDown unplugs the camera and runs the looper once. Every
 * wait goes through AppStart.idleUntil, which runs the main looper between polls so posted work
 * gets done.
 */
package com.solletor.hongwai;

import static com.solletor.hongwai.host.ThermalCamera.CMD_START;
import static com.solletor.hongwai.host.ThermalCamera.CMD_STOP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;

import com.solletor.hongwai.host.AppStart;
import com.solletor.hongwai.host.ShadowPhoneUsbManager;
import com.solletor.hongwai.host.ThermalCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

/** Connecting to the camera over USB and its live picture. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ThermalCamera camera;

    @Before
    public void setUp() {
        controller = Ui.start();
        activity = controller.get();
        // The scene is 32 by 32, indexed row * 32 + column; setting row 3, column 3 to 12.4 makes
        // it the coldest pixel, so the minimum readout is 12.4 while the centre stays at the 22.0
        // background.
        float[] scene = ThermalCamera.spot(22f, 48.6f, 12, 20);
        scene[3 * 32 + 3] = 12.4f;
        camera = new ThermalCamera("/dev/bus/usb/001/002", scene);
    }

    @After
    public void tearDown() throws Exception {
        camera.unplug();
        // With a condition that is already true, idleUntil runs the main looper exactly once and
        // returns, letting work posted by the unplug finish.
        AppStart.idleUntil(() -> true, 0);
    }

    /**
     * Polls for up to five seconds until the camera's commands equal the expected ones exactly and
     * in order; it returns false on timeout, so each caller wraps it in assertTrue.
     */
    private boolean commandsBecome(Integer... expected) throws InterruptedException {
        List<Integer> commands = camera.getCommands();
        return AppStart.idleUntil(() -> commands.equals(List.of(expected)), 5000);
    }

    @Test
    public void pluggedInCameraShowsItsLivePicture() throws Exception {
        // Plugging in with true is expected to need no permission prompt, as the last assertion
        // checks.
        camera.plugIn(true);
        Bitmap picture = Ui.nextPicture(activity, () -> { });
        assertEquals(List.of(CMD_START), camera.getCommands());
        // 800 pixels for 32 sensor columns gives 25-pixel blocks, the size that Ui.crossHairAt and
        // Ui.colourAt assume.
        assertEquals(800, picture.getWidth());
        assertEquals("48.6℃", Ui.text(activity, R.id.max_temp_value));
        assertEquals("12.4℃", Ui.text(activity, R.id.min_temp_value));
        assertEquals("22.0℃", Ui.text(activity, R.id.center_temp_value));
        assertTrue(Ui.crossHairAt(activity, 12, 20));
        assertEquals(0, ShadowPhoneUsbManager.getPermissionRequests());
    }

    @Test
    public void permissionIsAskedOnceUntilTheCameraIsPluggedInAgain() throws Exception {
        // With the prompt refused the app asks once, and the pause and resume that follow must
        // neither ask again nor send any command.
        ShadowPhoneUsbManager.setGrantWhenAsked(false);
        camera.plugIn(false);
        // A condition that is never true makes idleUntil just run the looper for about half a
        // second.
        AppStart.idleUntil(() -> false, 500);
        controller.pause().resume();
        AppStart.idleUntil(() -> false, 500);
        assertEquals(1, ShadowPhoneUsbManager.getPermissionRequests());
        assertEquals(Collections.emptyList(), camera.getCommands());

        // Unplugging and plugging in again lets the app ask a second time, and the granted
        // permission then starts the camera.
        camera.unplug();
        ShadowPhoneUsbManager.setGrantWhenAsked(true);
        camera.plugIn(false);
        assertTrue(commandsBecome(CMD_START));
        assertEquals(2, ShadowPhoneUsbManager.getPermissionRequests());
    }

    @Test
    public void pauseAndConfigurationChangeDropAndRestoreTheLink() throws Exception {
        camera.plugIn(true);
        assertTrue(commandsBecome(CMD_START));
        // Each pause is expected to send a stop and each resume a start; the rotation rebuilds the
        // activity, which adds one more stop and start.
        controller.pause();
        assertTrue(commandsBecome(CMD_START, CMD_STOP));
        controller.resume();
        assertTrue(commandsBecome(CMD_START, CMD_STOP, CMD_START));
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertTrue(commandsBecome(CMD_START, CMD_STOP, CMD_START, CMD_STOP, CMD_START));
    }

    @Test
    public void unplugDropsTheLinkAndPluggingInAgainRestoresIt() throws Exception {
        // The detach arrives before any plug-in and must not disturb the connection made later.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        AppStart.idleUntil(() -> true, 0); // no camera was ever connected
        camera.plugIn(true);
        Ui.nextPicture(activity, () -> { });
        camera.unplug();
        // The first wait lets frames already on their way arrive; during the second wait the
        // picture must not change.
        AppStart.idleUntil(() -> false, 300);
        Bitmap last = Ui.picture(activity);
        AppStart.idleUntil(() -> false, 600);
        assertEquals(last, Ui.picture(activity)); // no more pictures
        camera.plugIn(true);
        // The list is expected to show a second start with no stop between the two starts, so the
        // unplug adds no command.
        assertTrue(commandsBecome(CMD_START, CMD_START));
        Ui.nextPicture(activity, () -> { });
    }
}
