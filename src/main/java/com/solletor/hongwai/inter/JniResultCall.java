package com.solletor.hongwai.inter;

/**
 * Callback interface for results delivered from native code.
 */
public interface JniResultCall {
	/**
	 * Receives the hottest, coldest and centre temperatures in ℃, the row and column of the hottest
	 * point in the picture, and the picture as BMP bytes.
	 */
	public void resultPic(float maxTemp, float minTemp, float centerTemp, int maxRow, int maxCol, byte[] picData);
}
