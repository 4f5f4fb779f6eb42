/*
 * Records one rejection against a dispatch and lot: quantity as a double, bag count and rejection
 * type as strings, plus sequence, status, tc and nop codes, an error message, dates and client
 * data. Most setters return this for chaining, but setRecordID, setCreatedDate, setModifieddate
 * and setNop return void. The class implements Serializable and only stores and returns values.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelRejectionDetails implements Serializable{

	/**
	 * Fixed serialization version; a mismatch between writer and reader makes deserialization
	 * throw InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String dispatchID;
	private String recordID;
	private String lotID;
	/**
	 * The only fractional field, held as a double, so it defaults to 0.0 and follows binary
	 * floating-point rounding: for example, 0.1 + 0.2 gives 0.30000000000000004. noOfBags and
	 * inventoryQTY, by contrast, stay strings.
	 */
	private double quantity;
	private String noOfBags;
	private String rejectionType;
	private String remark;
	private String sequenceNo;
	private String status;
	private int tc;
	private String errorMsg;
	private int nop;
	private String receivedDate;
	private String ClientId;
	private String inventoryQTY;
	private String rejId;
	private String modifieddate;
	private String createdDate;
	
	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifieddate() {
		return modifieddate;
	}

	public void setModifieddate(String modifieddate) {
		this.modifieddate = modifieddate;
	}



	public ModelRejectionDetails() {
	}

	/**
	 * Fills the six fields that describe the rejection itself. recordID, sequenceNo, status, the
	 * dates and client data stay null, and tc and nop stay 0.
	 */
	public ModelRejectionDetails(String dispatchID, String lotID, double quantity, String noOfBags,
			String rejectionType, String remark) {

		this.dispatchID = dispatchID;
		this.lotID = lotID;
		this.quantity = quantity;
		this.noOfBags = noOfBags;
		this.rejectionType = rejectionType;
		this.remark = remark;
	}

	public String getDispatchID() {
		return dispatchID;
	}

	public ModelRejectionDetails setDispatchID(String dispatchID) {
		this.dispatchID = dispatchID;
		return this;
	}

	public String getLotID() {
		return lotID;
	}

	public ModelRejectionDetails setLotID(String lotID) {
		this.lotID = lotID;
		return this;
	}

	public double getQuantity() {
		return quantity;
	}

	public ModelRejectionDetails setQuantity(double quantity) {
		this.quantity = quantity;
		return this;
	}

	public String getNoOfBags() {
		return noOfBags;
	}

	public ModelRejectionDetails setNoOfBags(String noOfBags) {
		this.noOfBags = noOfBags;
		return this;
	}

	public String getRejectionType() {
		return rejectionType;
	}

	public ModelRejectionDetails setRejectionType(String rejectionType) {
		this.rejectionType = rejectionType;
		return this;
	}

	public String getRemark() {
		return remark;
	}

	public ModelRejectionDetails setRemark(String remark) {
		this.remark = remark;
		return this;
	}

	public String getSequenceNo() {
		return sequenceNo;
	}

	public ModelRejectionDetails setSequenceNo(String sequenceNo) {
		this.sequenceNo = sequenceNo;
		return this;
	}

	public String getStatus() {
		return status;
	}

	public ModelRejectionDetails setStatus(String status) {
		this.status = status;
		return this;
	}

	public int getTc() {
		return tc;
	}

	public ModelRejectionDetails setTc(int tc) {
		this.tc = tc;
		return this;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public ModelRejectionDetails setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
		return this;
	}

	public int getNop() {
		return nop;
	}

	public void setNop(int nop) {
		this.nop = nop;
	}

	public String getReceivedDate() {
		return receivedDate;
	}

	public ModelRejectionDetails setReceivedDate(String receivedDate) {
		this.receivedDate = receivedDate;
		return this;
	}

	public String getClientId() {
		return ClientId;
	}

	public ModelRejectionDetails setClientId(String clientId) {
		ClientId = clientId;
		return this;
	}

	public String getInventoryQTY() {
		return inventoryQTY;
	}

	public ModelRejectionDetails setInventoryQTY(String inventoryQTY) {
		this.inventoryQTY = inventoryQTY;
		return this;
	}

	public String getRejId() {
		return rejId;
	}

	public ModelRejectionDetails setRejId(String rejId) {
		this.rejId = rejId;
		return this;
	}

	/**
	 * Exposes the serialization version constant as a static method, so it is read from the class
	 * and returns 1 without needing an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}	
	
	
	
}
