/*
 * Response wrapper that carries a transaction code, an optional error message and a list of
 * ModelInventory rows, set either through the three-argument constructor or through setters.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelViewInventoryResponse implements Serializable {
	private static final long serialVersionUID = -1558740043115671398L;
	private int transCode;
	/**
	 * Starts as null, not as an empty list, so callers must check for null before iterating.
	 */
	private ArrayList<ModelInventory> inventoryDetails=null;
	private String errorMsg;
	
	public ModelViewInventoryResponse() {
		super();
	}
	
	public ModelViewInventoryResponse(int transCode,
			ArrayList<ModelInventory> inventoryDetails, String errorMsg) {
		super();
		this.transCode = transCode;
		this.inventoryDetails = inventoryDetails;
		this.errorMsg = errorMsg;
	}
	public int getTransCode() {
		return transCode;
	}
	public void setTransCode(int transCode) {
		this.transCode = transCode;
	}
	/**
	 * Returns the stored list itself, so changes made by the caller show up in this response.
	 */
	public ArrayList<ModelInventory> getInventoryDetails() {
		return inventoryDetails;
	}
	public void setInventoryDetails(ArrayList<ModelInventory> inventoryDetails) {
		this.inventoryDetails = inventoryDetails;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

}
