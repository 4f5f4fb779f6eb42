/*
 * Serializable menu entry. The constructor fixes the label and serial number, and no setter
 * changes them afterwards.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelMenu implements Serializable {
	private static final long serialVersionUID = 1L;
	private String label;
	private int serialNumber;

	public ModelMenu(String label, Integer icon, int serialNumber) {
		this.label = label;
		this.serialNumber = serialNumber;
	}

	public String getLabel() {
		return label;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

}
