/*
 * Serializable record of an RO: number, commodity, quantity, status and total dispatched quantity.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelRO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String roNo;
	private String commodity;
	/**
	 * roQty is a double, but totalDispatchedQty is a String, so comparing the two needs a parse.
	 * No constructor or setter here assigns any field.
	 */
	private double roQty;
	private String status;
	private String totalDispatchedQty;

	public String getRONO() {
		return roNo;
	}

	public String getCommodity() {
		return commodity;
	}

	public double getRO_QTY() {
		return roQty;
	}

	public String getStatus() {
		return status;
	}

	public String getTotalDispatchedQty() {
		return totalDispatchedQty;
	}

}
