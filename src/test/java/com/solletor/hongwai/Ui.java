package com.solletor.hongwai;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletor.hongwai.host.AppStart;
import com.solletor.hongwai.host.ShadowPhoneUsbManager;
import com.solletor.hongwai.host.ThermalCamera;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: start the app, read the screen, wait for pictures. */
final class Ui {
    private Ui() {
    }

    static ActivityController<MainActivity> start() {
        // The USB shadow keeps its state in static fields, so each test starts from a cleared one.
        ShadowPhoneUsbManager.clear();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Bitmap picture(Activity activity) {
        Drawable drawable = ((ImageView) activity.findViewById(R.id.image_mat)).getDrawable();
        // Null until the first picture has been shown.
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    /** Waits for a picture made after this call (the one in the works may be older). */
    static Bitmap nextPicture(Activity activity, Runnable trigger) throws InterruptedException {
        // Two rounds are used because the first new picture may come from a frame handed over
        // before this call; only the second is surely built after it.
        for (int i = 0; i < 2; i++) {
            Bitmap old = picture(activity);
            trigger.run();
            // Compared by identity, since each picture is a new Bitmap object.
            assertTrue("no new picture", AppStart.idleUntil(() -> picture(activity) != old, 5000));
        }
        return picture(activity);
    }

    /** Hands a frame of the scene to the native side as TempData does, and waits for its picture. */
    static Bitmap show(Activity activity, float[] scene) throws InterruptedException {
        byte[] frame = ThermalCamera.frame(scene);
        // Hands the frame over as TempData would; signalData then has it drawn.
        JniPicData.stringFromJNI(frame, frame.length);
        return nextPicture(activity, JniPicData::signalData);
    }

    /** Whether the red cross-hair of the hottest point is drawn on the centre of that block. */
    static boolean crossHairAt(Activity activity, int row, int column) {
        View view = activity.findViewById(R.id.image_mat);
        // Drawn at the view's own size, not the window's.
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // 25 screen pixels per sensor pixel, 12 to its centre and 10 more to the start of the
        // right arm; row 4, column 6 gives x = 172, y = 112.
        return screen.getPixel(column * 25 + 12 + 10, row * 25 + 12) == Color.RED;
    }

    /** The colour of the picture at the centre of a sensor pixel's block. */
    static int colourAt(Bitmap picture, int row, int column) {
        // Row 30, column 2 gives x = 62, y = 762.
        return picture.getPixel(column * 25 + 12, row * 25 + 12);
    }
}
