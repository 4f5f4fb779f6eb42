/*
 * Serializable record for one ready-to-load request, holding the request id, commodity, inventory
 * quantity, requested quantity, timestamp and status. It also carries an errorMsg and transCode
 * that describe the outcome. Every setter returns this, so an instance can be built in one chained
 * expression.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ReadyToLoadModel implements Serializable {
	private String RequestID;
	private String commodity;
	/**
	 * Quantities and the timestamp are all stored as Strings, so any comparison or arithmetic
	 * first requires the caller to parse them.
	 */
	private String InventaryQty;
	private String Quantity;
	private String DateTime;
	private String Status;
	private String errorMsg;
	private int transCode;

	/**
	 * Sets the six request fields but not errorMsg or transCode, which stay null and 0.
	 */
	public ReadyToLoadModel(String requestId, String commodity,
			String inventaryQty, String quantity, String dateTime, String status) {
		super();
		RequestID = requestId;
		this.commodity = commodity;
		InventaryQty = inventaryQty;
		Quantity = quantity;
		DateTime = dateTime;
		Status = status;
	}

	/**
	 * Leaves every reference field null and transCode at 0.
	 */
	public ReadyToLoadModel() {
		super();
	}

	public String getRequestID() {
		return RequestID;
	}

	/**
	 * Stores the value in RequestID. The parameter is spelled requestId, but the field and
	 * accessor use RequestID.
	 */
	public ReadyToLoadModel setRequestID(String requestId) {
		RequestID = requestId;
		return this;
	}

	public String getCommodity() {
		return commodity;
	}

	public ReadyToLoadModel setCommodity(String commodity) {
		this.commodity = commodity;
		return this;
	}

	public String getInventaryQty() {
		return InventaryQty;
	}

	public ReadyToLoadModel setInventaryQty(String inventaryQty) {
		InventaryQty = inventaryQty;
		return this;
	}

	public String getQuantity() {
		return Quantity;
	}

	public ReadyToLoadModel setQuantity(String quantity) {
		Quantity = quantity;
		return this;
	}

	public String getDateTime() {
		return DateTime;
	}

	public ReadyToLoadModel setDateTime(String dateTime) {
		DateTime = dateTime;
		return this;
	}

	public String getStatus() {
		return Status;
	}

	public ReadyToLoadModel setStatus(String status) {
		Status = status;
		return this;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public ReadyToLoadModel setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
		return this;
	}

	public int getTransCode() {
		return transCode;
	}

	/**
	 * Returns this, so a result can be built as new
	 * ReadyToLoadModel().setRequestID(id).setStatus(s).setTransCode(c).
	 */
	public ReadyToLoadModel setTransCode(int transCode) {
		this.transCode = transCode;
		return this;
	}
	
}
