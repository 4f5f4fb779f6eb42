/*
 * Serializable pairing of a market code with an agency, plus a transCode and errorMsg that report
 * the outcome of the lookup that filled it.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelWarehouseAgency implements Serializable {
	private static final long serialVersionUID = 7275704103761363555L;
	private String MarketCode;
	
	private String Agency;

	private int transCode;
	private String errorMsg;
	/**
	 * The only constructor, so market code and agency are always supplied. transCode starts at 0
	 * and errorMsg at null until set.
	 */
	public ModelWarehouseAgency(String marketCode, String agency) {
		super();
		MarketCode = marketCode;
		Agency = agency;
	}
	public String getMarketCode() {
		return MarketCode;
	}
	public void setMarketCode(String marketCode) {
		MarketCode = marketCode;
	}
	public String getAgency() {
		return Agency;
	}
	public void setAgency(String agency) {
		Agency = agency;
	}
	public int getTransCode() {
		return transCode;
	}
	/**
	 * Returns this so that the result fields can be chained, for example new
	 * ModelWarehouseAgency(m, a).setTransCode(c).setErrorMsg(e).
	 */
	public ModelWarehouseAgency setTransCode(int transCode) {
		this.transCode = transCode;
		return this;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public ModelWarehouseAgency setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
		return this;
	}

	

	
	
}
