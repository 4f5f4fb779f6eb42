/*
 * Mutable, serializable holder for one inventory row, with every value including quantity, factor
 * and dates kept as a String. It can be filled all at once through the ten-argument constructor or
 * piecemeal through setters. The setters for commodity, qty, marketCode and clientId return this
 * and can be chained. The other setters return void and end a chain.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelViewInventory implements Serializable{
	private static final long serialVersionUID = 5671938235201615418L;
	/**
	 * Not set by either constructor, so it stays null until setClientId is called.
	 */
	private String clientId;
	private String instanceId;
	private String procCenter;
	private String commodity;
	private String cnvcommodity;
	private String cnfactor;
	private String qty;
	private String createdDate;
	private String modifiedDate;
	private String status;
	private String marketCode;

	/**
	 * Fills every field except clientId. Arguments are stored as given, with no parsing or null
	 * checks, so a bad quantity string is only found by whoever later reads it.
	 */
	public ModelViewInventory(String instanceId, String procCenter,
			String commodity, String cnvcommodity, String cnfactor, String qty,
			String createdDate, String modifiedDate, String status,String marketCode) {
		super();
		this.instanceId = instanceId;
		this.procCenter = procCenter;
		this.commodity = commodity;
		this.cnvcommodity = cnvcommodity;
		this.cnfactor = cnfactor;
		this.qty = qty;
		this.createdDate = createdDate;
		this.modifiedDate = modifiedDate;
		this.status = status;
		this.marketCode = marketCode;
	}

	/**
	 * Leaves every field null. The object is then built up through the setters.
	 */
	public ModelViewInventory() {
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getProcCenter() {
		return procCenter;
	}

	public void setProcCenter(String procCenter) {
		this.procCenter = procCenter;
	}

	public String getCommodity() {
		return commodity;
	}

	/**
	 * Returns this, so calls can chain, for example new
	 * ModelViewInventory().setCommodity(c).setQty(q).setMarketCode(m).
	 */
	public ModelViewInventory setCommodity(String commodity) {
		this.commodity = commodity;
		return this;
	}

	public String getQty() {
		return qty;
	}

	public ModelViewInventory setQty(String qty) {
		this.qty = qty;
		return this;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCnvcommodity() {
		return cnvcommodity;
	}

	/**
	 * Returns void, unlike the commodity setter, so it cannot appear inside a setter chain.
	 */
	public void setCnvcommodity(String cnvcommodity) {
		this.cnvcommodity = cnvcommodity;
	}

	public String getCnfactor() {
		return cnfactor;
	}

	public void setCnfactor(String cnfactor) {
		this.cnfactor = cnfactor;
	}

	public String getMarketCode() {
		return marketCode;
	}

	public ModelViewInventory setMarketCode(String marketCode) {
		this.marketCode = marketCode;
		return this;
	}

	public String getClientId() {
		return clientId;
	}

	public ModelViewInventory setClientId(String clientId) {
		this.clientId = clientId;
		return this;
	}

}
