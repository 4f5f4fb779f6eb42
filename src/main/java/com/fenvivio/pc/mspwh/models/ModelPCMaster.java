/*
 * Serializable master record with a code and name, reached through getCODE/getNAME, plus an agency
 * code and agency name.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelPCMaster implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private String agencyCode;
	private String agencyName;

	public ModelPCMaster() {
	}

	/**
	 * Fills only the agency pair; code and name stay null until their setters are called.
	 */
	public ModelPCMaster(String agencyCode, String agencyName) {
		this.agencyCode = agencyCode;
		this.agencyName = agencyName;
	}

	public String getCODE() {
		return code;
	}

	public void setCODE(String code) {
		this.code = code;
	}

	public String getNAME() {
		return name;
	}

	public void setNAME(String name) {
		this.name = name;
	}

	public String getAgencyCode() {
		return agencyCode;
	}

	public void setAgencyCode(String agencyCode) {
		this.agencyCode = agencyCode;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

}
