/*
 * Holds a background's title, end, audio and back values through setters only. end is a long and
 * the others are strings.
 */
package com.telrono.ott.tgly.bean;

public class BackGroundBean {
	private String title;
	private long end;
	private String audio;
	private String back;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public void setBack(String back) {
		this.back = back;
	}

}
