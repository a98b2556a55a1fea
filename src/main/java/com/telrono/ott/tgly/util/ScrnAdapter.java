/*
 * Scales design-time sizes to the screen size stored in ChangLiang.
 */
package com.telrono.ott.tgly.util;

import com.telrono.ott.tgly.ChangLiang.ChangLiang;

public class ScrnAdapter {
	/**
	 * Multiplies before dividing in int arithmetic: 300 at a real width of 1280 on a 1920 screen
	 * gives 450, truncated.
	 */
	public static int getWidth(int inParameterWidth, int inRealWidth) {
		int of = ChangLiang.width * inParameterWidth / inRealWidth;
		return of;
	}

	public static int getHeight(int inParameterHeight, int inRealHeight) {
	 
		int of = ChangLiang.heigth * inParameterHeight / inRealHeight;
		return of;
	
	}

	public static float getTextSize(float textSize, float inRealWith) {
		float parameterWith=ChangLiang.dpi/inRealWith;
		float pxValues = textSize/parameterWith;
		return pxValues;
	}
}
