/*
 * Serializable pairing of a mill ID with a center code. The mill ID is read and written only
 * through getMill_ID and setMill_ID.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelMillMaster implements Serializable {
	private static final long serialVersionUID = 1L;
	private String millId;
	private String centerCode;

	public String getMill_ID() {
		return millId;
	}

	public void setMill_ID(String millId) {
		this.millId = millId;
	}

	public String getCenterCode() {
		return centerCode;
	}

	public void setCenterCode(String centerCode) {
		this.centerCode = centerCode;
	}

}
