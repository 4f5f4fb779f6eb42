/*
 * Carries one receipt entry as string fields, with trancCode as the only int. The fields cover the
 * dispatch it came from, received and gross amounts, source and destination details, assaying data
 * and an error message. Setters come in two styles: some return this so calls chain, while others
 * such as setINID and setRONO return void and end a chain. The ten-argument constructor fills the
 * dispatch-side fields, and every other field starts null, or 0 for trancCode, until set. toString
 * reports a fixed subset of the fields.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelReceiptDetail implements Serializable {

	/**
	 * Fixed stream version for Java serialization; a different value on the reading side makes
	 * deserialization throw InvalidClassException.
	 */
	private static final long serialVersionUID = 7275345371788989842L;
	private String INID;
	private String RONO;
	private String DID;
	private String Market_Code;
	private String Vehicle_No;
	/**
	 * Filled by the constructor's commodity parameter and by setSourceCommodity. It is separate
	 * from the commodity field further down, and getCommodity does not read it.
	 */
	private String sourceCommodity;
	private String No_Of_Bags;
	private String ReceivedBags;
	private String ReceivedDate;
	private String ReceivedQty;
	private String Status;
	private String Created_Date;
	private String Modified_Date;
	private String RO_QTY;
	private String QTY;
	private String srcCode;
	private String srcName;
	private String WareHoureRef;
	private String errorMsg;
	private String grossQty;
	private String packType;
	private String ClientID;
	private String SourceType;
	private String centerCode;
	private String reference_no;
	/**
	 * Primitive int, so an unset value reads as 0 rather than null, and an explicit 0 cannot be
	 * told apart from "never set".
	 */
	private int trancCode;
	private String SeasonId;
	private String SourceCode;
	private  String Assaying_keys;
	private String Assying_values;
	private String DestinationCode;
	private String DestinationName;
	/**
	 * Set only through setCommodity; the constructor's commodity argument goes to sourceCommodity
	 * instead, so after new ModelReceiptDetail(..., "X", ...) getCommodity() still returns null.
	 */
	private String commodity;
	private String AssayedAcceptedQty;
	private String AssayedAcceptedBag;
	private String AssayedRejectedQty;
	private String AssayedRejectedBag;
	private String millCenterCode;
	private String destinationCommodity;
	
	

	public ModelReceiptDetail() {
	}


	public String getDestinationCommodity() {
		return destinationCommodity;
	}


	public void setDestinationCommodity(String destinationCommodity) {
		this.destinationCommodity = destinationCommodity;
	}


	public String getMillCenterCode() {
		return millCenterCode;
	}


	public void setMillCenterCode(String millCenterCode) {
		this.millCenterCode = millCenterCode;
	}


	public String getSourceCode() {
		return SourceCode;
	}


	public void setSourceCode(String sourceCode) {
		SourceCode = sourceCode;
	}


	public String getAssaying_keys() {
		return Assaying_keys;
	}


	/**
	 * Keys and values are held as two separate strings; nothing here splits them or ties one to
	 * the other, so any pairing format is up to the code that fills them.
	 */
	public void setAssaying_keys(String assaying_keys) {
		Assaying_keys = assaying_keys;
	}


	public String getAssying_values() {
		return Assying_values;
	}


	public void setAssying_values(String assying_values) {
		Assying_values = assying_values;
	}


	public String getCenterCode() {
		return centerCode;
	}


	public void setCenterCode(String centerCode) {
		this.centerCode = centerCode;
	}


	public String getReference_no() {
		return reference_no;
	}


	public void setReference_no(String reference_no) {
		this.reference_no = reference_no;
	}


	/**
	 * Fills ten fields from the arguments: qTY lands in QTY, not RO_QTY, and commodity lands in
	 * sourceCommodity, not commodity. All other fields, including INID, RO_QTY and the dates, stay
	 * null, and trancCode stays 0. Every parameter is a String, so the compiler cannot catch
	 * arguments passed in the wrong order.
	 */
	public ModelReceiptDetail(String rONO, String dID, String market_Code, String vehicle_No, String commodity, String no_Of_Bags,
								String qTY, String receivedBags, String receivedQty, String status) {
		super();
		RONO = rONO;
		DID = dID;
		Market_Code = market_Code;
		Vehicle_No = vehicle_No;
		this.sourceCommodity = commodity;
		No_Of_Bags = no_Of_Bags;
		QTY = qTY;
		ReceivedBags = receivedBags;
		ReceivedQty = receivedQty;
		Status = status;
	}

	public String getINID() {
		return INID;
	}

	public void setINID(String iNID) {
		INID = iNID;
	}

	public String getRONO() {
		return RONO;
	}

	public void setRONO(String rONO) {
		RONO = rONO;
	}
	
	public String getSourceCommodity() {
		return sourceCommodity;
	}

	public void setSourceCommodity(String sourceCommodity) {
		this.sourceCommodity = sourceCommodity;
	}

	public String getDID() {
		return DID;
	}

	/**
	 * Returns this for chaining, unlike setINID and setRONO above, which return void.
	 */
	public ModelReceiptDetail setDID(String dID) {
		DID = dID;
		return this;
	}

	public String getRO_QTY() {
		return RO_QTY;
	}

	public void setRO_QTY(String rO_QTY) {
		RO_QTY = rO_QTY;
	}

	public String getVehicle_No() {
		return Vehicle_No;
	}

	public void setVehicle_No(String vehicle_No) {
		Vehicle_No = vehicle_No;
	}

	public String getNo_Of_Bags() {
		return No_Of_Bags;
	}

	public void setNo_Of_Bags(String no_Of_Bags) {
		No_Of_Bags = no_Of_Bags;
	}

	public String getQTY() {
		return QTY;
	}

	public ModelReceiptDetail setQTY(String qTY) {
		QTY = qTY;
		return this;
	}

	public String getReceivedQty() {
		return ReceivedQty;
	}

	public void setReceivedQty(String receivedQty) {
		ReceivedQty = receivedQty;
	}

	public String getReceivedBags() {
		return ReceivedBags;
	}

	public void setReceivedBags(String receivedBags) {
		ReceivedBags = receivedBags;
	}

	public String getMarket_Code() {
		return Market_Code;
	}

	public void setMarket_Code(String market_Code) {
		Market_Code = market_Code;
	}

	public String getStatus() {
		return Status;
	}

	public ModelReceiptDetail setStatus(String status) {
		Status = status;
		return this;
	}

	public String getCreated_Date() {
		return Created_Date;
	}

	public ModelReceiptDetail setCreated_Date(String created_Date) {
		Created_Date = created_Date;
		return this;
	}

	public String getModified_Date() {
		return Modified_Date;
	}

	public void setModified_Date(String modified_Date) {
		Modified_Date = modified_Date;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * Chains like the other fluent setters, so a failure can be recorded inline, e.g.
	 * detail.setErrorMsg(msg).setTrancCode(code).
	 */
	public ModelReceiptDetail setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
		return this;
	}

	public int getTrancCode() {
		return trancCode;
	}

	public ModelReceiptDetail setTrancCode(int trancCode) {
		this.trancCode = trancCode;
		return this;
	}

	public String getSrcCode() {
		return srcCode;
	}

	public ModelReceiptDetail setSrcCode(String srcCode) {
		this.srcCode = srcCode;
		return this;
	}

	public String getSrcName() {
		return srcName;
	}

	public ModelReceiptDetail setSrcName(String srcName) {
		this.srcName = srcName;
		return this;
	}

	public String getWareHoureRef() {
		return WareHoureRef;
	}

	public ModelReceiptDetail setWareHoureRef(String wareHoureRef) {
		WareHoureRef = wareHoureRef;
		return this;
	}

	public String getGrossQty() {
		return grossQty;
	}

	public ModelReceiptDetail setGrossQty(String grossQty) {
		this.grossQty = grossQty;
		return this;
	}

	public String getPackType() {
		return packType;
	}

	public ModelReceiptDetail setPackType(String packType) {
		this.packType = packType;
		return this;
	}

	public String getClientID() {
		return ClientID;
	}

	public ModelReceiptDetail setClientID(String clientID) {
		ClientID = clientID;
		return this;
	}

	public String getReceivedDate() {
		return ReceivedDate;
	}

	public ModelReceiptDetail setReceivedDate(String receivedDate) {
		ReceivedDate = receivedDate;
		return this;
	}

	public String getSourceType() {
		return SourceType;
	}

	public ModelReceiptDetail setSourceType(String sourceType) {
		SourceType = sourceType;
		return this;
	}

	@Override
	public String toString() {
		// Prints every field declared from INID through SourceType, plus trancCode, but not in
		// declaration order. The sourceCommodity value appears under the label Commodity. Later
		// fields such as centerCode, SeasonId, DestinationCode, commodity and millCenterCode are
		// left out. An unset string prints as null and an unset trancCode as 0.
		return "ModelReceiptDetail [INID=" + INID + ", RONO=" + RONO + ", DID=" + DID + ", Market_Code=" + Market_Code
				+ ", Vehicle_No=" + Vehicle_No + ", Commodity=" + sourceCommodity + ", No_Of_Bags=" + No_Of_Bags + ", QTY=" + QTY
				+ ", ReceivedBags=" + ReceivedBags + ", ReceivedDate=" + ReceivedDate + ", ReceivedQty=" + ReceivedQty
				+ ", Status=" + Status + ", Created_Date=" + Created_Date + ", Modified_Date=" + Modified_Date
				+ ", RO_QTY=" + RO_QTY + ", srcCode=" + srcCode + ", srcName=" + srcName + ", WareHoureRef="
				+ WareHoureRef + ", errorMsg=" + errorMsg + ", grossQty=" + grossQty + ", packType=" + packType
				+ ", ClientID=" + ClientID + ", SourceType=" + SourceType + ", trancCode=" + trancCode + "]";
	}
	public String getDestinationCode() {
		return DestinationCode;
	}
	
	public ModelReceiptDetail setDestinationCode(String destinationCode) {
		this.DestinationCode = destinationCode;
		return this;
	}


	public String getSeasonId() {
		return SeasonId;
	}


	public ModelReceiptDetail setSeasonId(String seasonId) {
		SeasonId = seasonId;
		return this;
	}


	public String getCommodity() {
		return commodity;
	}


	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}

			
}
