/*
 * Stand-in for the phone's USB system (a Robolectric shadow of UsbManager, registered in
 * robolectric.properties): opens a device only with permission, keeps the connection that it
 * opens for the device at the other end, and answers a permission request as the person at the
 * dialog would.
 */
package com.solletor.hongwai.host;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(UsbManager.class)
public class ShadowPhoneUsbManager extends ShadowUsbManager {
    private static final Map<String, UsbDeviceConnection> connections = new ConcurrentHashMap<>();
    private static volatile boolean grantWhenAsked = true;
    private static volatile int permissionRequests;

    public static ShadowPhoneUsbManager get() {
        UsbManager usbManager = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        return Shadow.extract(usbManager);
    }

    /** What the person at the permission dialog answers from now on. */
    public static void setGrantWhenAsked(boolean grant) {
        grantWhenAsked = grant;
    }

    public static int getPermissionRequests() {
        return permissionRequests;
    }

    /** Forgets the devices, connections and requests of earlier runs; the dialog grants again. */
    public static void clear() {
        ShadowUsbManager.reset();
        connections.clear();
        grantWhenAsked = true;
        permissionRequests = 0;
    }

    /** The connection that the app opened last for the device, or null. */
    public static UsbDeviceConnection connectionOf(UsbDevice device) {
        return connections.get(device.getDeviceName());
    }

    @Override
    @Implementation
    protected UsbDeviceConnection openDevice(UsbDevice device) {
        // Without permission this gives null, unlike Android, which throws SecurityException.
        if (!hasPermission(device)) {
            return null;
        }
        UsbDeviceConnection connection = super.openDevice(device);
        connections.put(device.getDeviceName(), connection);
        return connection;
    }

    /**
     * Answers at once with the preset answer, where Android shows a dialog and answers later.
     */
    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent pendingIntent) {
        permissionRequests++;
        boolean granted = grantWhenAsked;
        if (granted) {
            grantPermission(device);
        }
        Intent answer = new Intent()
                .putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted);
        try {
            pendingIntent.send(RuntimeEnvironment.getApplication(), 0, answer);
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }
}
