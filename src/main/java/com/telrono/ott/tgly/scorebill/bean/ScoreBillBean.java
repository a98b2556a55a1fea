/*
 * Holds one statement row: a long time, a type string and an int score, all read 0 or null until
 * set.
 */
package com.telrono.ott.tgly.scorebill.bean;

/**
 * One score statement row; addtime is epoch seconds.
 */
public class ScoreBillBean {
	/**
	 * A long, so seconds values beyond the int range still fit.
	 */
	private long addtime;
	private String type;
	private int score;

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

}
