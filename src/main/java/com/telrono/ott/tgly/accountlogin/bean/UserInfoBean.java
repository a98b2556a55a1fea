/*
 * Holds the logged-in user's account fields, filled through setters. ctime, pass and vipflag have
 * setters but no getters, so this class cannot read them back.
 */
package com.telrono.ott.tgly.accountlogin.bean;

/**
 * Logged-in user's account; birth and vip are epoch seconds.
 */
public class UserInfoBean {
	private int ctime;
	private String pass;
	/**
	 * vir, score, uid, birth and sex are ints that read 0 until their setter runs. A 0 therefore
	 * cannot be told apart from a value that was never set.
	 */
	private int vir;
	private int score;
	private int uid;
	private int birth;
	private String name;
	private int sex;
	private String phone;
	private String pic;
	/**
	 * vip is the only long field. Every other numeric field is an int.
	 */
	private long vip;
	private int vipflag;

	public void setCtime(int ctime) {
		this.ctime = ctime;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public int getVir() {
		return vir;
	}

	public void setVir(int vir) {
		this.vir = vir;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getBirth() {
		return birth;
	}

	public void setBirth(int birth) {
		this.birth = birth;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public long getVip() {
		return vip;
	}

	public void setVip(long vip) {
		this.vip = vip;
	}

	public void setVipflag(int vipflag) {
		this.vipflag = vipflag;
	}

}
