/*
 * Stand-in for the USB serial library, which no registry here serves: only the members that the
 * app calls, doing the work over android.hardware.usb.
 */
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.util.Arrays;

/** Reads a port on its own thread and hands every read to the listener until stopped. */
public class SerialInputOutputManager implements Runnable {
    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private final UsbSerialPort port;
    private volatile Listener listener;
    private volatile boolean running = true;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void stop() {
        running = false;
    }

    /**
     * Only reads; the library's manager also sends data queued through writeAsync.
     */
    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            while (running) {
                int length = port.read(buffer, 0);
                Listener current = listener;
                if (length > 0 && current != null) {
                    current.onNewData(Arrays.copyOf(buffer, length));
                }
            }
        } catch (Exception e) {
            Listener current = listener;
            if (running && current != null) {
                current.onRunError(e);
            }
        } finally {
            running = false;
        }
    }
}
