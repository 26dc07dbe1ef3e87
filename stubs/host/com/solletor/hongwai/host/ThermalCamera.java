/*
 * Stand-in for the USB thermal camera (vendor 0x1A86, product 0x7522): a device with one vendor
 * interface and a bulk IN and OUT endpoint of 64-byte packets. On its own thread it reads the
 * app's commands from the connection that the app opened, replies to each, and while the stream
 * is on sends a picture frame of its scene a few times a second.
 */
package com.solletor.hongwai.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThermalCamera {
    public static final int SIZE = 32;
    public static final int CMD_START = 4;
    public static final int CMD_STOP = 5;
    public static final int CMD_EMISSIVITY = 6;
    private static final int PACKET = 64;
    private static final long FRAME_INTERVAL_MS = 200;

    private final UsbDevice device;
    private final float[] scene;
    private final List<Integer> commands = new CopyOnWriteArrayList<>();
    private volatile int lastEmissivity = -1;
    private volatile Thread thread;

    /** scene: a temperature in degrees Celsius for each of the 32x32 pixels, row by row. */
    public ThermalCamera(String deviceName, float[] scene) {
        this.scene = scene;
        UsbInterface usbInterface = new UsbInterface(0, 0, "thermal", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        usbInterface.setEndpoints(new UsbEndpoint[] {
                new UsbEndpoint(UsbConstants.USB_DIR_IN | 1, UsbConstants.USB_ENDPOINT_XFER_BULK, PACKET, 0),
                new UsbEndpoint(UsbConstants.USB_DIR_OUT | 2, UsbConstants.USB_ENDPOINT_XFER_BULK, PACKET, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "camera", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[] {usbInterface});
        device = new UsbDevice.Builder(deviceName, 0x1A86, 0x7522, 0, 0, 0, "camera maker", "thermal camera",
                "1.0", new UsbConfiguration[] {configuration}, "0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    /** A scene of one temperature with a hotter (or colder) pixel at row, column. */
    public static float[] spot(float background, float spot, int row, int column) {
        float[] scene = new float[SIZE * SIZE];
        java.util.Arrays.fill(scene, background);
        scene[row * SIZE + column] = spot;
        return scene;
    }

    public UsbDevice getDevice() {
        return device;
    }

    /** The command types that the camera received, in order. */
    public List<Integer> getCommands() {
        return commands;
    }

    /** The last emissivity byte received (emissivity x 100), or -1. */
    public int getLastEmissivity() {
        return lastEmissivity;
    }

    /** Adds the camera to the USB system and announces it, as plugging in the cable does. */
    public void plugIn(boolean withPermission) {
        ShadowPhoneUsbManager.get().addOrUpdateUsbDevice(device, withPermission);
        thread = new Thread(this::run, "thermal-camera");
        thread.setDaemon(true);
        thread.start();
        announce(UsbManager.ACTION_USB_DEVICE_ATTACHED);
    }

    /** Removes the camera and announces it; its thread ends. */
    public void unplug() throws InterruptedException {
        Thread running = thread;
        thread = null;
        ShadowPhoneUsbManager.get().removeUsbDevice(device);
        if (running != null) {
            running.join(5000);
        }
        announce(UsbManager.ACTION_USB_DEVICE_DETACHED);
    }

    private void announce(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    private void run() {
        UsbDeviceConnection connection = null;
        InputStream fromApp = null;
        boolean streaming = false;
        long nextFrame = 0;
        while (thread == Thread.currentThread()) {
            try {
                UsbDeviceConnection latest = ShadowPhoneUsbManager.connectionOf(device);
                if (latest != connection) { // the app opened the device anew
                    connection = latest;
                    fromApp = null;
                    streaming = false;
                }
                if (connection != null && fromApp == null) {
                    fromApp = shadowOf(connection).getOutgoingDataStream(); // there once the interface is claimed
                }
                while (fromApp != null && fromApp.available() >= 6) {
                    DataInputStream in = new DataInputStream(fromApp);
                    byte[] head = new byte[6];
                    in.readFully(head);
                    int type = (head[2] & 0xff) | (head[3] & 0xff) << 8;
                    byte[] payload = new byte[(head[4] & 0xff) | (head[5] & 0xff) << 8];
                    in.readFully(payload);
                    commands.add(type);
                    if (type == CMD_START) {
                        streaming = true;
                        nextFrame = System.currentTimeMillis();
                    } else if (type == CMD_STOP) {
                        streaming = false;
                    } else if (type == CMD_EMISSIVITY && payload.length == 1) {
                        lastEmissivity = payload[0] & 0xff;
                    }
                    send(connection, message(0x9000, type, new byte[0]));
                }
                if (streaming && System.currentTimeMillis() >= nextFrame) {
                    send(connection, message(0x8000, 1, frame(scene)));
                    nextFrame += FRAME_INTERVAL_MS;
                }
            } catch (IOException | RuntimeException e) {
                fromApp = null; // the app closed the link, or has not claimed it yet
                streaming = false;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The 2048 bytes of a frame: each pixel in tenths of a degree, signed 16-bit little-endian. */
    public static byte[] frame(float[] scene) {
        byte[] pixels = new byte[SIZE * SIZE * 2];
        for (int i = 0; i < SIZE * SIZE; i++) {
            int tenths = Math.round(scene[i] * 10);
            pixels[2 * i] = (byte) tenths;
            pixels[2 * i + 1] = (byte) (tenths >> 8);
        }
        return pixels;
    }

    /** head, type, payload length and payload, little-endian, padded to whole packets. */
    private static byte[] message(int head, int type, byte[] payload) {
        int length = 6 + payload.length;
        byte[] message = new byte[(length + PACKET - 1) / PACKET * PACKET];
        message[0] = (byte) head;
        message[1] = (byte) (head >> 8);
        message[2] = (byte) type;
        message[3] = (byte) (type >> 8);
        message[4] = (byte) payload.length;
        message[5] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, message, 6, payload.length);
        return message;
    }

    private static void send(UsbDeviceConnection connection, byte[] message) throws IOException {
        ShadowUsbDeviceConnection shadow = shadowOf(connection);
        shadow.writeIncomingData(message);
        // Wakes the app's reader now rather than at its next one-second poll of the pipe.
        Object request = ReflectionHelpers.getField(ReflectionHelpers.getField(shadow, "dataListener"), "this$0");
        ((OutputStream) ReflectionHelpers.getField(request, "incomingDataPipedOutputStream")).flush();
    }
}
