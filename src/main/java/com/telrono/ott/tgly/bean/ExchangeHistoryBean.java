/*
 * Holds one exchange record as six strings, each with a getter and setter.
 */
package com.telrono.ott.tgly.bean;

/**
 * One past gift exchange.
 */
public class ExchangeHistoryBean {
	private String vname;
	private String pic;
	/**
	 * ctime and price are kept as text, so any date or arithmetic use must parse them first. Unset
	 * fields stay null rather than taking a default.
	 */
	private String ctime;
	private String order;
	private String status;
	private String price;

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
