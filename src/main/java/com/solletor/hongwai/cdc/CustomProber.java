/*
 * Builds a serial prober whose table holds one entry, mapping USB vendor ID 0x1A86 and product ID
 * 0x7522 to the FTDI driver, so a matching device is opened through that driver.
 */
package com.solletor.hongwai.cdc;

import com.hoho.android.usbserial.driver.FtdiSerialDriver;
import com.hoho.android.usbserial.driver.ProbeTable;
import com.hoho.android.usbserial.driver.UsbSerialProber;

public class CustomProber {
    public static UsbSerialProber getCustomProber(){
        ProbeTable customTable = new ProbeTable();
        customTable.addProduct(0x1A86, 0x7522, FtdiSerialDriver.class);
        return new UsbSerialProber(customTable);
    }
}
