/*
 * Opens a USB serial device that the default or custom prober recognises, at 115200 baud on its
 * first port. SerialInputOutputManager then feeds incoming chunks to onNewData on one background
 * thread. onNewData rebuilds a 2048-byte buffer from a type-1 header packet plus the raw chunks
 * after it, and hands each full buffer to the native side. Short command frames start the stream,
 * stop it and set emissivity, and they are sent only after connect has succeeded. temp_data and
 * temp_dest_index are written by the reader thread and also reset by connect and disconnect.
 */
package com.solletor.hongwai;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.SerialInputOutputManager;
import com.solletor.hongwai.cdc.CustomProber;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TempData implements SerialInputOutputManager.Listener {
    private static final int BAUD_RATE = 115200;
    public static final String INTENT_ACTION_GRANT_USB = "com.hoho.android.usbserial.examples.GRANT_USB";
    public enum UsbPermission { Unknown, Requested, Granted, Denied }
    /**
     * Only while this is Unknown does connect ask the system for permission. connect sets
     * Requested, and Granted or Denied come only through setUsbPermission.
     */
    private UsbPermission usbPermission = UsbPermission.Unknown;
    private SerialInputOutputManager usbIoManager;
    private UsbSerialPort usbSerialPort;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    private boolean usb_connected = false;
    private int temp_data_len = 2048;
    private byte[] temp_data = new byte[temp_data_len];
    /**
     * Next write position in temp_data. It is reset to 0 by connect, disconnect, feedback frames
     * of type 4 or 5, and after each full buffer.
     */
    private int temp_dest_index = 0;

    public void setUsb_connected(boolean usb_connected) {
        this.usb_connected = usb_connected;
    }

    public boolean isUsb_connected() {
        return usb_connected;
    }
    public UsbPermission getUsbPermission() {
        return usbPermission;
    }
    public void setUsbPermission(UsbPermission usbPermission) {
        this.usbPermission = usbPermission;
    }

    /**
     * Fills the buffer with the value 2 and pushes it through the same two native calls onNewData
     * uses, before any USB data is read.
     */
    public TempData(Context context) {
        this.context = context;
        for (int i = 0; i < temp_data.length; i++) {
            temp_data[i] = 2;
        }
        JniPicData.stringFromJNI(temp_data, temp_data.length);
        JniPicData.signalData();
    }

    /**
     * Formats the first length bytes as two lowercase, zero-padded hex digits each, so {0x00,
     * (byte) 0x90} gives "0090". Returns null for a null or empty array, and length must not
     * exceed bytes.length.
     */
    public static String bytesToHexString(byte[] bytes,int length) {
        if (bytes != null && bytes.length > 0) {
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < length; i++) {
                int v = bytes[i] & 0xFF;
                String hexStr = Integer.toHexString(v);
                if (hexStr.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(hexStr);
            }
            return hexString.toString();
        } else {
            return null;
        }
    }
    @Override
    public void onNewData(byte[] data) {
        // Both fields are 16-bit little-endian, so bytes 0x00, 0x80 give 0x8000. Packets under 4
        // bytes get 0 for both and fall to the raw-data branch.
        int frame_head=data.length>=4 ? (((data[1]&0xff)<<8)|((data[0]&0xff))) : 0;
        int frame_type=data.length>=4 ? (((data[3]&0xff)<<8)|((data[2]&0xff))) : 0;
        if(frame_head==0x8000){ //热工图片
            if(frame_type==1){
                temp_dest_index=0;
                // Skips the 6-byte header and starts a new buffer: a 64-byte packet copies 58
                // bytes and leaves temp_dest_index at 58 for the chunks that follow.
                int copy_len=Math.min(Math.max(data.length-6,0),temp_data_len);
                System.arraycopy(data,6,temp_data,0,copy_len);
                temp_dest_index += copy_len;
            }
        } else if(frame_head==0x9000){ //回馈
            Log.e("hubo_java", bytesToHexString(data,data.length));
            if(frame_type==4){ //开启连续视频流
                temp_dest_index=0;
            }else if(frame_type==5){ //停止连续视频流
                temp_dest_index=0;
            }
        } else { //视频流
            // Appends as much of the chunk as fits; bytes past 2048 are dropped, not carried into
            // the next buffer.
            if(temp_dest_index < temp_data_len ) {
                int copy_len=Math.min(data.length,temp_data_len-temp_dest_index);
                System.arraycopy(data,0,temp_data,temp_dest_index,copy_len);
                temp_dest_index += copy_len;
            }
            // For example, after 58 header-packet bytes, further chunks totalling 1990 bytes fill
            // the buffer, which is handed over before writing restarts at 0.
            if(temp_dest_index >= temp_data_len) {
                temp_dest_index = 0;
                JniPicData.stringFromJNI(temp_data, temp_data.length);
                JniPicData.signalData();
            }
        }
    }

    @Override
    public void onRunError(Exception e) {

    }
    public void connect() {
        temp_dest_index=0;
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        HashMap<String,UsbDevice> deviceList= usbManager.getDeviceList();
        for (UsbDevice device : deviceList.values()) {
            Log.e("hubo_java", device.getDeviceName() + " " + device.getDeviceId());
        }
        UsbSerialProber defaultProber = UsbSerialProber.getDefaultProber();
        UsbSerialProber customProber = CustomProber.getCustomProber();
        UsbDevice usbDevice =null;
        // Every device is probed, and usbDevice keeps the last one either prober accepts.
        for (UsbDevice device : deviceList.values()) {
            UsbSerialDriver driver=defaultProber.probeDevice(device);
            if(driver==null){
                driver=customProber.probeDevice(device);
            }
            if (driver != null) {
                usbDevice=device;
            }
        }

        if(usbDevice==null) {
            Log.e("hubo_java", "connection failed: device not found");
            return;
        }

        UsbSerialDriver driver = UsbSerialProber.getDefaultProber().probeDevice(usbDevice);
        if(driver == null) {
            driver = CustomProber.getCustomProber().probeDevice(usbDevice);
        }
        if(driver == null) {
            Log.e("hubo_java", "connection failed: no driver for device");
            return;
        }
        if(driver.getPorts().size() < 1) {
            Log.e("hubo_java","connection failed: not enough ports at device");
            return;
        }

        usbSerialPort = driver.getPorts().get(0); // Most devices have just one port (port 0)
        UsbDeviceConnection usbConnection = usbManager.openDevice(driver.getDevice());
        // Permission is requested only from Unknown, and the method then returns without opening
        // anything. A later call that still gets no connection skips this block and logs a failure
        // below.
        if (usbConnection == null && usbPermission == UsbPermission.Unknown && !usbManager.hasPermission(driver.getDevice()))
        {
            usbPermission = UsbPermission.Requested;
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_MUTABLE : 0;
            Intent usbPermissionIntent = new Intent(INTENT_ACTION_GRANT_USB);
            usbPermissionIntent.setPackage(context.getPackageName());
            PendingIntent usbPermissionPendingIntent = PendingIntent.getBroadcast(context, 0, usbPermissionIntent, flags);
            UsbDevice device = driver.getDevice();

            // 使用反射修改属性为非空字符串，设置为“USB Device”
            try {
                Field field = device.getClass().getDeclaredField("mProductName");
                field.setAccessible(true);
                field.set(device, "USB Device");
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }

            //向上请求usb权限
            usbManager.requestPermission(driver.getDevice(), usbPermissionPendingIntent);
            return;
        }
        if(usbConnection == null) {
            if (!usbManager.hasPermission(driver.getDevice()))
            {
                //没有usb读写权限
                Log.e("hubo_java", "connection failed: permission denied");
            }
            else {
                Log.e("hubo_java", "connection failed: open failed");
            }
            return;
        }

        try {
            usbSerialPort.open(usbConnection);
            // Drivers that reject these settings throw UnsupportedOperationException, which is
            // logged, and the port is used as it is.
            try{
                usbSerialPort.setParameters(BAUD_RATE, 8, 1, UsbSerialPort.PARITY_NONE);
                usbSerialPort.setRTS(true);
                usbSerialPort.setDTR(true);
            }catch (UnsupportedOperationException e) {
                Log.e("hubo_java", "unsupport setparameters");
            }
            usbIoManager = new SerialInputOutputManager(usbSerialPort, this);
            // From here on, onNewData runs on the executor's single thread until the manager is
            // stopped.
            executor.submit(usbIoManager);
            Log.e("hubo_java", "connected");
            // Must be true before sendStart, which otherwise writes nothing. An exception from
            // sendStart, including its wrapped write error, leads to disconnect.
            usb_connected=true;
            sendStart();
        } catch (Exception e) {
            Log.e("hubo_java", "connection failed:" + e.getMessage());
            disconnect();
        }
    }

    /**
     * Sends a 6-byte frame whose head and type, read as onNewData reads them, are 0x9000 and 4,
     * the pair the feedback branch treats as starting the stream. Write failures are rethrown
     * unchecked.
     */
    public void sendStart() { // send msg to start a command
        if(!usb_connected) {
            return;
        }
        try {
            byte[] data = new byte[]{0x00, (byte) 0x90, 0x04, 0x00, 0x00, 0x00};
            usbSerialPort.write(data,6);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    public void sendStop() { // send msg to stop a command
        if(!usb_connected) {
            return;
        }
        try {
            byte[] data = new byte[]{0x00, (byte) 0x90, 0x05, 0x00, 0x00, 0x00};
            usbSerialPort.write(data,6);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    public void sendEmissivity(double emissivity) { // send emissivity
        if(!usb_connected) {
            return;
        }
        // Only the low 8 bits of the rounded hundredths are sent: 0.95 becomes 95 (0x5F), while
        // 2.56 becomes 256 and goes out as 0.
        int int_emissivity=(int)Math.round(emissivity*100);
        // 取int的低8位
        byte emissivityByte = (byte) int_emissivity;
        try {
            byte[] data = new byte[]{0x00, (byte) 0x90, 0x06, 0x00, 0x01, 0x00, emissivityByte};
            usbSerialPort.write(data, 7);
        }catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    public void disconnect() {
        if (usb_connected) {
            try {
                sendStop();
            } catch (RuntimeException e) { // the camera may be gone already
                Log.e("hubo_java", "stop failed: " + e.getMessage());
            }
        }
        // State is cleared before the null check, so a failed connect still leaves it reset and
        // repeated calls return here once the port is gone.
        temp_dest_index=0;
        usb_connected=false;
        if (usbSerialPort == null) {
            return;
        }

        try {
            usbSerialPort.setRTS(false);
            usbSerialPort.setDTR(false);
        } catch (IOException e) {
            Log.e("hubo_java", e.getMessage());
        }

        if(usbIoManager != null) {
            // The listener is cleared before stop, so the reader no longer hands chunks to
            // onNewData.
            usbIoManager.setListener(null);
            usbIoManager.stop();
        }
        usbIoManager = null;
        try {
            // Close errors are only logged, and the reference is dropped either way.
            usbSerialPort.close();
        } catch (IOException e) {
            Log.e("hubo_java", e.getMessage());
        }
        usbSerialPort = null;
    }
}
