/*
 * Holds the login-check profile with every value as a String, including flag and score. pass has a
 * setter but no getter.
 */
package com.telrono.ott.tgly.bean;

/**
 * Profile returned by the server's login check (flag, info{...}).
 */
public class InfoBean {
	/**
	 * Each field stays null until its setter runs, so a value that is never supplied reads as null
	 * rather than as a default such as "0".
	 */
	private String flag;
	private String birth;
	private String id;
	private String name;
	private String pass;
	private String sex;
	private String virm;
	/**
	 * virm and score stay strings, so any numeric use, such as comparing scores, needs parsing
	 * first.
	 */
	private String score;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getVirm() {
		return virm;
	}

	public void setVirm(String virm) {
		this.virm = virm;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
