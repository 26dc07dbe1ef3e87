/*
 * Robolectric tests that hand frames straight to JniPicData through Ui.show and check the picture
 * and readouts MainActivity shows for them. The palette, range and mirroring are set on JniPicData
 * before a frame is shown, so each test picks its own. setUp builds a scene with a known hottest,
 * coldest and middle. The last test draws CustomImageView directly, with no frame, to check its
 * cross-hair.
 */
package com.solletor.hongwai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.solletor.hongwai.host.ThermalCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native library's rules, through JniPicData and the screen as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class NativePictureTest {
    private MainActivity activity;
    private float[] scene;

    @Before
    public void setUp() {
        activity = Ui.start().get();
        scene = ThermalCamera.spot(20f, 45.3f, 5, 9);
        // Row 30, column 2 becomes the coldest pixel, so the minimum readout is -7.5.
        scene[30 * 32 + 2] = -7.5f;
        // These four middle pixels give the centre readout: (20 + 21 + 22 + 23) / 4 = 21.5.
        scene[15 * 32 + 15] = 20f;
        scene[15 * 32 + 16] = 21f;
        scene[16 * 32 + 15] = 22f;
        scene[16 * 32 + 16] = 23f;
    }

    @Test
    public void readoutsAndPictureSize() throws Exception {
        Bitmap picture = Ui.show(activity, scene);
        assertEquals(800, picture.getWidth());
        assertEquals(800, picture.getHeight());
        assertEquals("45.3℃", Ui.text(activity, R.id.max_temp_value));
        assertEquals("-7.5℃", Ui.text(activity, R.id.min_temp_right));
        assertEquals("21.5℃", Ui.text(activity, R.id.center_temp_value)); // mean of the four middle pixels
        assertTrue(Ui.crossHairAt(activity, 5, 9));
    }

    @Test
    public void autoRangeSpansThePaletteFromColdestToHottest() throws Exception {
        // Under the automatic range the rainbow's ends should land on the coldest pixel, blue at
        // -7.5, and on the hottest, red at 45.3.
        JniPicData.setColorType(MyBean.COLOR_TYPE.rainbow.ordinal());
        Bitmap picture = Ui.show(activity, scene);
        assertEquals(Color.BLUE, Ui.colourAt(picture, 30, 2));
        assertEquals(Color.RED, Ui.colourAt(picture, 5, 9));
    }

    @Test
    public void manualRangeClampsToTheLimits() throws Exception {
        JniPicData.setColorType(MyBean.COLOR_TYPE.white_hot.ordinal());
        // false chooses the manual range with upper limit 30 and lower limit 10; a pixel of 20
        // then sits at (20 - 10) / (30 - 10) = 0.5, and 0.5 * 255 = 127.5 is expected as grey 128.
        JniPicData.setTempType(false, 30f, 10f);
        Bitmap picture = Ui.show(activity, scene);
        assertEquals(Color.BLACK, Ui.colourAt(picture, 30, 2)); // below the lower limit
        assertEquals(Color.WHITE, Ui.colourAt(picture, 5, 9)); // above the upper limit
        assertEquals(Color.rgb(128, 128, 128), Ui.colourAt(picture, 0, 0)); // 20 is half way
    }

    @Test
    public void mirroringMovesThePictureAndTheHottestPoint() throws Exception {
        JniPicData.setColorType(MyBean.COLOR_TYPE.white_hot.ordinal());
        // Mirroring columns maps column c to 31 - c, so the hottest pixel at column 9 moves to 22
        // and both the white pixel and the cross-hair must follow; mirroring rows instead moves
        // row 5 to 26.
        JniPicData.setAxisSwitch(true, false);
        Bitmap picture = Ui.show(activity, scene);
        assertEquals(Color.WHITE, Ui.colourAt(picture, 5, 31 - 9));
        assertTrue(Ui.crossHairAt(activity, 5, 31 - 9));
        JniPicData.setAxisSwitch(false, true);
        picture = Ui.show(activity, scene);
        assertEquals(Color.WHITE, Ui.colourAt(picture, 31 - 5, 9));
        assertTrue(Ui.crossHairAt(activity, 31 - 5, 9));
    }

    @Test
    public void viewMadeInCodeDrawsTheCrossHairs() {
        // Each constructor is used without layout attributes, and each must still draw the
        // cross-hair from setText.
        for (CustomImageView view : new CustomImageView[] {new CustomImageView(activity), new CustomImageView(activity, null, 0)}) {
            view.layout(0, 0, 800, 800);
            view.setText("45.3℃", "21.5℃", 100, 100, true);
            Bitmap screen = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(screen));
            assertEquals(Color.RED, screen.getPixel(115, 100)); // right arm, from radius 10 to 20
        }
    }
}
