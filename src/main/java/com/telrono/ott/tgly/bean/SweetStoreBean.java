/*
 * Holds eleven plain ints, each with its own getter and setter. The accessors come in a different
 * order from the field declarations. There are no range checks, and the class has no link to
 * SweetBean, so values move between the two only by copying field by field.
 */
package com.telrono.ott.tgly.bean;

/**
 * id, num and type sit beside the same eight index fields that SweetBean holds; every
 * field defaults to 0 until set.
 */
public class SweetStoreBean {
	/**
	 * These three are ints declared on one line, each with its own accessor pair, and are
	 * independent of the eight values below.
	 */
	private int id, num, type;
	// 甜蜜指数
	private int wx, bk, mx, sl, kj, yy, sh,
			yd;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getWx() {
		return wx;
	}

	public void setWx(int wx) {
		this.wx = wx;
	}

	public int getSl() {
		return sl;
	}

	public void setSl(int sl) {
		this.sl = sl;
	}

	public int getKj() {
		return kj;
	}

	public void setKj(int kj) {
		this.kj = kj;
	}

	public int getYy() {
		return yy;
	}

	public void setYy(int yy) {
		this.yy = yy;
	}

	public int getMx() {
		return mx;
	}

	public void setMx(int mx) {
		this.mx = mx;
	}

	public int getBk() {
		return bk;
	}

	public void setBk(int bk) {
		this.bk = bk;
	}

	public int getYd() {
		return yd;
	}

	public void setYd(int yd) {
		this.yd = yd;
	}

	public int getSh() {
		return sh;
	}

	public void setSh(int sh) {
		this.sh = sh;
	}


}
