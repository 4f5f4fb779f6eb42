/*
 * Container for one transaction-data result: a transCode, an error message and seven typed record
 * lists. Every list is created when the object is built and has no setter, so callers fill and
 * read it through its getter.
 */
package com.fenvivio.pc.mspwh.models;

import java.util.ArrayList;

public class ModelTxnData {
	private int transCode;
	private String errorMsg;
	/**
	 * Each list starts empty rather than null, so callers can iterate or add without a null check.
	 */
	private ArrayList<ModelArrival> arrivalAssayList = new ArrayList<>();
	private ArrayList<ModelDispatchAssaying> dispatchAssayList = new ArrayList<>();
	private ArrayList<ModelRejectionDetails> arrivalRejectionList = new ArrayList<>();
	/**
	 * The mill and center receipt lists share the ModelReceiptDetail type; only the getter used
	 * tells them apart.
	 */
	private ArrayList<ModelReceiptDetail> syncMillReceiptList = new ArrayList<>();
	private ArrayList<ModelReceiptDetail> syncCenterReceiptList = new ArrayList<>();
	private ArrayList<ModelDispatchAssaying> centerDispatchArrivalAssayList = new ArrayList<>();
	private ArrayList<ModelDispatchAssaying> millDispatchArrivalAssayList = new ArrayList<>();

	public int getTransCode() {
		return transCode;
	}

	public void setTransCode(int transCode) {
		this.transCode = transCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * Returns the held list itself, not a copy, so adding to the result changes this object.
	 */
	public ArrayList<ModelArrival> getArrivalAssayList() {
		return arrivalAssayList;
	}

	public ArrayList<ModelDispatchAssaying> getDispatchAssayList() {
		return dispatchAssayList;
	}

	public ArrayList<ModelRejectionDetails> getArrivalRejectionList() {
		return arrivalRejectionList;
	}

	public ArrayList<ModelReceiptDetail> getSyncMillReceiptList() {
		return syncMillReceiptList;
	}

	public ArrayList<ModelReceiptDetail> getSyncCenterReceiptList() {
		return syncCenterReceiptList;
	}

	public ArrayList<ModelDispatchAssaying> getCenterDispatchArrivalAssayList() {
		return centerDispatchArrivalAssayList;
	}

	public ArrayList<ModelDispatchAssaying> getMillDispatchArrivalAssayList() {
		return millDispatchArrivalAssayList;
	}

}
