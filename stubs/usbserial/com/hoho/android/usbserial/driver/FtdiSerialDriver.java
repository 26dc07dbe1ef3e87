/*
 * Stand-in for the USB serial library, which no registry here serves: only the members that the
 * app calls, doing the work over android.hardware.usb.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** Driver for FTDI serial chips: one port for each interface of the device. */
public class FtdiSerialDriver implements UsbSerialDriver {
    static final int VENDOR_FTDI = 0x0403;
    static final int[] PRODUCT_IDS = {0x6001, 0x6010, 0x6011, 0x6014, 0x6015};

    private static final int REQUEST_TYPE_OUT = UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT;
    private static final int MODEM_CTRL = 1;
    private static final int SET_BAUD_RATE = 3;
    private static final int SET_DATA = 4;
    private static final int CONTROL_TIMEOUT = 5000;

    private final UsbDevice device;
    private final List<UsbSerialPort> ports = new ArrayList<>();

    public FtdiSerialDriver(UsbDevice device) {
        this.device = device;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            ports.add(new FtdiSerialPort(i));
        }
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return ports;
    }

    private class FtdiSerialPort implements UsbSerialPort {
        private final int portNumber;
        private UsbDeviceConnection connection;
        private UsbInterface usbInterface;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;
        private UsbRequest readRequest;

        FtdiSerialPort(int portNumber) {
            this.portNumber = portNumber;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) {
                throw new IOException("already open");
            }
            usbInterface = device.getInterface(portNumber);
            if (!connection.claimInterface(usbInterface, true)) {
                throw new IOException("could not claim interface " + portNumber);
            }
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    readEndpoint = endpoint;
                } else {
                    writeEndpoint = endpoint;
                }
            }
            if (readEndpoint == null || writeEndpoint == null) {
                connection.releaseInterface(usbInterface);
                throw new IOException("no bulk endpoints on interface " + portNumber);
            }
            readRequest = new UsbRequest();
            readRequest.initialize(connection, readEndpoint);
            this.connection = connection;
        }

        @Override
        public void close() throws IOException {
            if (connection == null) {
                throw new IOException("not open");
            }
            readRequest.close(); // ends a read that is waiting
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
        }

        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            UsbDeviceConnection current = connection;
            if (current == null) {
                throw new IOException("not open");
            }
            int length = Math.min(dest.length, readEndpoint.getMaxPacketSize());
            ByteBuffer buffer = ByteBuffer.wrap(dest, 0, length);
            if (!readRequest.queue(buffer, length) || current.requestWait() != readRequest) {
                throw new IOException("read failed");
            }
            return buffer.position();
        }

        @Override
        public void write(byte[] src, int timeout) throws IOException {
            if (connection == null) {
                throw new IOException("not open");
            }
            // All of src goes in one bulk transfer, unlike the library, which splits a long write
            // into chunks of its write buffer size.
            int written = connection.bulkTransfer(writeEndpoint, src, src.length, timeout);
            if (written != src.length) {
                throw new IOException("write failed: " + written + " of " + src.length + " bytes");
            }
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // Divisor of the 3 MHz base clock in eighths; the chip codes the eighths as below.
            int eighths = (int) Math.round(3000000.0 * 8 / baudRate);
            int[] fractionCode = {0, 3, 2, 4, 1, 5, 6, 7};
            int divisor = (eighths >> 3) | (fractionCode[eighths & 7] << 14);
            control(SET_BAUD_RATE, divisor & 0xffff, divisor >> 16);
            int stopCode = stopBits == 1 ? 0 : stopBits == 3 ? 1 : 2; // 1, 1.5 or 2 stop bits
            control(SET_DATA, dataBits | parity << 8 | stopCode << 11, 0);
        }

        @Override
        public void setDTR(boolean value) throws IOException {
            control(MODEM_CTRL, value ? 0x0101 : 0x0100, 0);
        }

        @Override
        public void setRTS(boolean value) throws IOException {
            control(MODEM_CTRL, value ? 0x0202 : 0x0200, 0);
        }

        private void control(int request, int value, int indexHigh) throws IOException {
            if (connection == null) {
                throw new IOException("not open");
            }
            int index = (portNumber + 1) | indexHigh << 8;
            if (connection.controlTransfer(REQUEST_TYPE_OUT, request, value, index, null, 0, CONTROL_TIMEOUT) < 0) {
                throw new IOException("control request " + request + " failed");
            }
        }
    }
}
