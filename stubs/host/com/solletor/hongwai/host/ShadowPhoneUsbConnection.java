/*
 * Stand-in for the phone's USB system, the link to an opened device (a Robolectric shadow of
 * UsbDeviceConnection, registered in robolectric.properties): a bulk transfer returns once the
 * device has taken the data, as on a phone, so that closing the link right after a write does not
 * lose it.
 */
package com.solletor.hongwai.host;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.IOException;
import java.io.InputStream;

@Implements(UsbDeviceConnection.class)
public class ShadowPhoneUsbConnection extends ShadowUsbDeviceConnection {
    private static final long DEVICE_TIMEOUT_MS = 1000;

    @Override
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        int sent = super.bulkTransfer(endpoint, buffer, length, timeout);
        InputStream toDevice = getOutgoingDataStream();
        // Waits at most one second whatever timeout is given, unlike Android, which honours the
        // timeout.
        long end = System.currentTimeMillis() + DEVICE_TIMEOUT_MS;
        try {
            while (sent > 0 && toDevice.available() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(1);
            }
        } catch (IOException | InterruptedException e) {
            return -1;
        }
        return sent;
    }
}
