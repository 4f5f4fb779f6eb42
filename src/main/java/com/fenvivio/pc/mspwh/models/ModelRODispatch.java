/*
 * Holds one dispatch record as a flat set of string fields. It is filled either all at once by the
 * twenty-argument constructor or step by step through setters that return the same object, so
 * calls can be chained. Nothing is parsed, checked or computed: quantities, bag counts, moisture
 * and dates are kept as the exact strings handed in, and getters give them back unchanged. The
 * class implements Serializable, so all fields travel together under Java serialization.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelRODispatch implements Serializable{

	public ModelRODispatch() {
	}

	/**
	 * Copies each argument into the field of the matching name. QUANTITY is not a parameter, so an
	 * object built here has a null QUANTITY until setQUANTITY is called. Because all twenty
	 * parameters are strings, swapping two adjacent arguments still compiles, so callers must keep
	 * the parameter order exactly.
	 */
	public ModelRODispatch(String iNID, String mID, String rID, String rONO, String commodity, String dID,
			String rO_QTY, String vEHICLE_NO, String nO_OF_BAGS, String mOISTURE, String acceptedQty,
			String acceptedBags, String millMoisture, String rejectionType, String rEMARK, String mARKET_CODE,
			String pC, String sTATUS, String cREATED_DATE, String mODIFIED_DATE) {
		super();
		INID = iNID;
		MID = mID;
		RID = rID;
		RONO = rONO;
		Commodity = commodity;
		DID = dID;
		RO_QTY = rO_QTY;
		VEHICLE_NO = vEHICLE_NO;
		NO_OF_BAGS = nO_OF_BAGS;
		MOISTURE = mOISTURE;
		AcceptedQty = acceptedQty;
		AcceptedBags = acceptedBags;
		MillMoisture = millMoisture;
		RejectionType = rejectionType;
		REMARK = rEMARK;
		MARKET_CODE = mARKET_CODE;
		PC = pC;
		STATUS = sTATUS;
		CREATED_DATE = cREATED_DATE;
		MODIFIED_DATE = mODIFIED_DATE;
	}

	/**
	 * Fixed stream version for Java serialization; changing it makes objects serialized under the
	 * old value fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 7275345353461363555L;
	/**
	 * Assigned only through setQUANTITY, since neither constructor touches it, so it stays null
	 * unless set explicitly.
	 */
	private String QUANTITY;
	private String INID;
	private String MID;
	private String RID;
	private String RONO;
	private String Commodity;
	private String DID;
	/**
	 * Kept as text like the other numeric-looking fields, so a value such as 12.5 stays the string
	 * "12.5" and any arithmetic needs parsing by the caller.
	 */
	private String RO_QTY;
	private String VEHICLE_NO;
	private String NO_OF_BAGS;
	private String MOISTURE;
	private String AcceptedQty;
	private String AcceptedBags;
	private String MillMoisture;
	private String RejectionType;
	private String REMARK;
	private String MARKET_CODE;
	private String PC;
	private String STATUS;
	private String CREATED_DATE;
	private String MODIFIED_DATE;

	public String getINID() {
		return INID;
	}

	/**
	 * Like every setter in this class, it returns this so calls chain, for example new
	 * ModelRODispatch().setINID(a).setRONO(b), with each call changing the same object rather than
	 * a copy.
	 */
	public ModelRODispatch setINID(String iNID) {
		INID = iNID;
		return this;
	}

	public String getMID() {
		return MID;
	}

	public ModelRODispatch setMID(String mID) {
		MID = mID;
		return this;
	}

	public String getRID() {
		return RID;
	}

	public ModelRODispatch setRID(String rID) {
		RID = rID;
		return this;
	}

	public String getRONO() {
		return RONO;
	}

	public ModelRODispatch setRONO(String rONO) {
		RONO = rONO;
		return this;
	}

	public String getCommodity() {
		return Commodity;
	}

	public ModelRODispatch setCommodity(String commodity) {
		Commodity = commodity;
		return this;
	}

	public String getDID() {
		return DID;
	}

	public ModelRODispatch setDID(String dID) {
		DID = dID;
		return this;
	}

	public String getRO_QTY() {
		return RO_QTY;
	}

	public ModelRODispatch setRO_QTY(String rO_QTY) {
		RO_QTY = rO_QTY;
		return this;
	}

	public String getVEHICLE_NO() {
		return VEHICLE_NO;
	}

	public ModelRODispatch setVEHICLE_NO(String vEHICLE_NO) {
		VEHICLE_NO = vEHICLE_NO;
		return this;
	}

	public String getNO_OF_BAGS() {
		return NO_OF_BAGS;
	}

	public ModelRODispatch setNO_OF_BAGS(String nO_OF_BAGS) {
		NO_OF_BAGS = nO_OF_BAGS;
		return this;
	}

	public String getMOISTURE() {
		return MOISTURE;
	}

	public ModelRODispatch setMOISTURE(String mOISTURE) {
		MOISTURE = mOISTURE;
		return this;
	}

	public String getAcceptedQty() {
		return AcceptedQty;
	}

	public ModelRODispatch setAcceptedQty(String acceptedQty) {
		AcceptedQty = acceptedQty;
		return this;
	}

	public String getAcceptedBags() {
		return AcceptedBags;
	}

	public ModelRODispatch setAcceptedBags(String acceptedBags) {
		AcceptedBags = acceptedBags;
		return this;
	}

	
	public String getMillMoisture() {
		return MillMoisture;
	}

	public ModelRODispatch setMillMoisture(String millMoisture) {
		MillMoisture = millMoisture;
		return this;
	}

	public String getRejectionType() {
		return RejectionType;
	}

	public ModelRODispatch setRejectionType(String rejectionType) {
		RejectionType = rejectionType;
		return this;
	}

	public String getREMARK() {
		return REMARK;
	}

	public ModelRODispatch setREMARK(String rEMARK) {
		REMARK = rEMARK;
		return this;
	}

	public String getMARKET_CODE() {
		return MARKET_CODE;
	}

	public ModelRODispatch setMARKET_CODE(String mARKET_CODE) {
		MARKET_CODE = mARKET_CODE;
		return this;
	}

	public String getPC() {
		return PC;
	}

	public ModelRODispatch setPC(String pC) {
		PC = pC;
		return this;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public ModelRODispatch setSTATUS(String sTATUS) {
		STATUS = sTATUS;
		return this;
	}

	public String getCREATED_DATE() {
		return CREATED_DATE;
	}

	public ModelRODispatch setCREATED_DATE(String cREATED_DATE) {
		CREATED_DATE = cREATED_DATE;
		return this;
	}

	public String getMODIFIED_DATE() {
		return MODIFIED_DATE;
	}

	public ModelRODispatch setMODIFIED_DATE(String mODIFIED_DATE) {
		MODIFIED_DATE = mODIFIED_DATE;
		return this;
	}

	public String getQUANTITY() {
		return QUANTITY;
	}

	public ModelRODispatch setQUANTITY(String qUANTITY) {
		QUANTITY = qUANTITY;
		return this;
	}
}
