/*
 * The start, in the part of the host that Robolectric plays: builds the app as Android would
 * (MyApplication from the manifest, then MainActivity), plugs in the stand-in camera with a room
 * scene, grants the USB permission when asked, waits for pictures, then writes a PNG of the whole
 * screen to target/screen.png and prints the readouts. Run with: mvn test -Dtest=AppStart
 */
package com.solletor.hongwai.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solletor.hongwai.MainActivity;
import com.solletor.hongwai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** A room at 22 degrees with a warm cup (hottest 61.5) and a cold pack (4 degrees). */
    public static float[] roomScene() {
        float[] scene = ThermalCamera.spot(22f, 61.5f, 7, 22);
        for (int row = 5; row < 10; row++) {
            for (int column = 19; column < 25; column++) {
                scene[row * ThermalCamera.SIZE + column] = Math.max(scene[row * ThermalCamera.SIZE + column], 55f);
            }
        }
        for (int row = 21; row < 27; row++) {
            for (int column = 4; column < 10; column++) {
                scene[row * ThermalCamera.SIZE + column] = 4f;
            }
        }
        return scene;
    }

    /** Runs the main looper until the condition holds; false after timeoutMs. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
        }
    }

    /** Draws the whole window, as the phone's screen shows it, into a PNG file. */
    public static void screenshot(MainActivity activity, String path) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        ShadowPhoneUsbManager.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThermalCamera camera = new ThermalCamera("/dev/bus/usb/001/002", roomScene());
        camera.plugIn(false);
        TextView max = activity.findViewById(R.id.max_temp_value);
        boolean live = idleUntil(() -> max.getText().toString().startsWith("61.5"), 10000);
        idleUntil(() -> false, 500); // a few more frames
        screenshot(activity, "target/screen.png");
        System.out.println("camera " + (live ? "live" : "not connected")
                + ", max " + max.getText()
                + ", min " + ((TextView) activity.findViewById(R.id.min_temp_value)).getText()
                + ", centre " + ((TextView) activity.findViewById(R.id.center_temp_value)).getText()
                + "; screen written to target/screen.png");
        camera.unplug();
    }
}
