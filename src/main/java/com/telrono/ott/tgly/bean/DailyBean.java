/*
 * Holds a birth value, a count, and a list of strings, with plain accessors.
 */
package com.telrono.ott.tgly.bean;

import java.util.ArrayList;

public class DailyBean {
	private int birth;
	/**
	 * This stays null until the setter is called, and the setter keeps the list reference it is
	 * given.
	 */
	private ArrayList<String> EmptyCategry;
	private int num;

	public int getBirth() {
		return birth;
	}

	public void setBirth(int birth) {
		this.birth = birth;
	}

	public ArrayList<String> getEmptyCategry() {
		return EmptyCategry;
	}

	public void setEmptyCategry(ArrayList<String> emptyCategry) {
		this.EmptyCategry = emptyCategry;
	}


	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
