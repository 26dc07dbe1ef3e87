/*
 * Declares the entry points of the native "hongwai" library, which is loaded when this class is
 * first used. TempData passes each frame with stringFromJNI followed by signalData, and
 * MyApplication calls initJNI at startup.
 */
package com.solletor.hongwai;

import com.solletor.hongwai.inter.JniResultCall;

public class JniPicData {
    static {
        System.loadLibrary("hongwai");
    }
    public static native void initJNI();
    public static native void signalData();
    public static native void stringFromJNI(byte[] data, int dataSize);
    public static native void setGlobalObject(JniResultCall callbackObj);
    public static native void setColorType(int type);
    public static native void setTempType(boolean temp_type, float temp_upper_limit, float temp_lower_limit);
    public static native void setAxisSwitch(boolean x_axis_switch, boolean y_axis_switch);
}
