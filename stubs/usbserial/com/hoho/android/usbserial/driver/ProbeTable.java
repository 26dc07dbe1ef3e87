/*
 * Stand-in for the USB serial library, which no registry here serves: only the members that the
 * app calls, doing the work over android.hardware.usb.
 */
package com.hoho.android.usbserial.driver;

import java.util.HashMap;
import java.util.Map;

/** Maps a USB vendor and product id to the driver class that handles it. */
public class ProbeTable {
    private final Map<Long, Class<? extends UsbSerialDriver>> products = new HashMap<>();

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
        products.put(key(vendorId, productId), driverClass);
        return this;
    }

    Class<? extends UsbSerialDriver> findDriver(int vendorId, int productId) {
        return products.get(key(vendorId, productId));
    }

    private static long key(int vendorId, int productId) {
        return ((long) vendorId << 32) | (productId & 0xffffffffL);
    }
}
