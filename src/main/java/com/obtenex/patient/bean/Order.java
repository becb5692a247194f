/*
 * Holds an order's numeric id, its order number as text, a name and a description, with plain
 * getters and setters, and is Serializable.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 订单
 */
public class Order implements IWebBeanParam, Serializable {

	private int orderid;
	/**
	 * Kept as a String while the id is an int, so any leading zeros or letters in the number are
	 * kept.
	 */
	private String orderno;//订单号
	private String ordername;
	private String orderdesc;

	public int getOrderid() {
		return orderid;
	}
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public String getOrdername() {
		return ordername;
	}
	public void setOrdername(String ordername) {
		this.ordername = ordername;
	}
	public String getOrderdesc() {
		return orderdesc;
	}
	public void setOrderdesc(String orderdesc) {
		this.orderdesc = orderdesc;
	}
}
