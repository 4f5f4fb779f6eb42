/*
 * Mutable record tying an arrival ID and a dispatch ID to their assay keys and assay values, each
 * held as one String, plus a creation date and a status flag. ModelTxnData keeps three separate
 * lists of these.
 */
package com.fenvivio.pc.mspwh.models;

public class ModelDispatchAssaying {
	private String arrivalID;
	private String dispatchID;
	private String assayKeys;
	private String assayValues;
	private String createdDate;
	private boolean isStatus;

	public String getArrivalID() {
		return arrivalID;
	}

	public void setArrivalID(String arrivalID) {
		this.arrivalID = arrivalID;
	}

	public String getDispatchID() {
		return dispatchID;
	}

	public void setDispatchID(String dispatchID) {
		this.dispatchID = dispatchID;
	}

	public String getAssayKeys() {
		return assayKeys;
	}

	public void setAssayKeys(String assayKeys) {
		this.assayKeys = assayKeys;
	}

	public String getAssayValues() {
		return assayValues;
	}

	public void setAssayValues(String assayValues) {
		this.assayValues = assayValues;
	}

	/**
	 * The creation date and the status can be set, but this class has no getter for either.
	 */
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setIsStatus(boolean isStatus) {
		this.isStatus = isStatus;
	}

}
