package com.solletor.hongwai.inter;

/**
 * Callback interface for results delivered from native code.
 */
public interface JniResultCall {
	/**
	 * Receives three float values, image dimensions and raw image bytes.
	 */
	public void resultPic(float value1, float value2, float value3, int width, int height, byte[] data);
}
