/*
 * Robolectric tests that feed TempData bytes in reads of chosen sizes, as a serial connection
 * delivers them. Through the maximum readout they check that TempData passes a frame on only when
 * it is whole. Each message is a fixed head followed by a frame of a 32 by 32 scene, padded to 33
 * packets of 64 bytes. JniPicData.signalData triggers each picture, so the readout shows whether a
 * new frame reached the native side.
 */
package com.solletor.hongwai;

import static org.junit.Assert.assertEquals;

import com.solletor.hongwai.host.ThermalCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** TempData's frame reassembly, fed as the serial manager feeds it, seen on the screen. */
@RunWith(RobolectricTestRunner.class)
public class TempDataTest {
    /**
     * Six head bytes copied to the start of each message.
     */
    private static final byte[] HEADER = {0x00, (byte) 0x80, 0x01, 0x00, 0x00, 0x08};
    private MainActivity activity;
    private TempData tempData;

    @Before
    public void setUp() {
        activity = Ui.start().get();
        tempData = new TempData(activity);
    }

    private static byte[] frameMessage(float hottest) {
        byte[] frame = ThermalCamera.frame(ThermalCamera.spot(20f, hottest, 31, 31)); // hottest pixel comes last
        // copyOf pads the head with zeros to 33 * 64 = 2112 bytes, and the frame is copied in
        // right after the six head bytes.
        byte[] message = Arrays.copyOf(HEADER, 64 * 33);
        System.arraycopy(frame, 0, message, HEADER.length, frame.length);
        return message;
    }

    private void feed(byte[] bytes, int from, int to, int readSize) {
        // Covers bytes from up to, but not including, to; Math.min cuts the last read short when
        // the span is not a multiple of readSize.
        for (int i = from; i < to; i += readSize) {
            tempData.onNewData(Arrays.copyOfRange(bytes, i, Math.min(to, i + readSize)));
        }
    }

    private String shownMax() throws InterruptedException {
        // signalData asks the native side to draw what it holds, so the readout shows the newest
        // frame TempData handed on.
        Ui.nextPicture(activity, JniPicData::signalData);
        return Ui.text(activity, R.id.max_temp_value);
    }

    @Test
    public void aFrameInPacketsIsHandedOnWhole() throws Exception {
        byte[] message = frameMessage(33.3f);
        feed(message, 0, message.length, 64);
        assertEquals("33.3℃", shownMax());
    }

    @Test
    public void aFrameSplitAcrossUnevenReadsIsHandedOnWhole() throws Exception {
        byte[] message = frameMessage(44.4f);
        // Reads of 100, then 37, then the rest never line up with the 64-byte packets.
        feed(message, 0, 100, 100);
        feed(message, 100, 1000, 37);
        feed(message, 1000, message.length, 1000);
        assertEquals("44.4℃", shownMax());
    }

    @Test
    public void aReplyStartsTheFrameAgain() throws Exception {
        feed(frameMessage(33.3f), 0, 64 * 10, 64); // part of a frame
        byte[] reply = Arrays.copyOf(new byte[] {0x00, (byte) 0x90, 0x04, 0x00, 0x00, 0x00}, 64);
        tempData.onNewData(reply);
        // The reply is expected to drop the ten packets already taken, so the bare pixels after it
        // form the frame shown at 55.5.
        byte[] pixels = ThermalCamera.frame(ThermalCamera.spot(20f, 55.5f, 31, 31));
        feed(pixels, 0, pixels.length, 64); // with no head of its own
        assertEquals("55.5℃", shownMax());
    }

    @Test
    public void anUnfinishedFrameIsNotHandedOn() throws Exception {
        byte[] message = frameMessage(33.3f);
        feed(message, 0, message.length, 64);
        assertEquals("33.3℃", shownMax());
        feed(frameMessage(44.4f), 0, 64 * 32, 64); // the last packet is missing
        // The cut-off frame must not replace the last whole one, so the readout stays at 33.3 even
        // though signalData is called again.
        assertEquals("33.3℃", shownMax());
    }
}
