/*
 * Serializable master record that links a season and a commodity to a pack type, assay and QCI
 * settings, and a transCode.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelMasterCommodity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String seasonId;
	private String commodity;
	private String packType;
	/**
	 * isAgro and isAssayingReq are Strings, not booleans, so callers must compare the text rather
	 * than test truth.
	 */
	private String isAgro;
	private String isAssayingReq;
	private String qci;
	private int transCode;

	public String getSeasonId() {
		return seasonId;
	}

	public void setSeasonId(String seasonId) {
		this.seasonId = seasonId;
	}

	/**
	 * getCOMMODTITY and setCOMMODTITY, spelled as they stand, are the only accessors for
	 * commodity.
	 */
	public String getCOMMODTITY() {
		return commodity;
	}

	public void setCOMMODTITY(String commodity) {
		this.commodity = commodity;
	}

	public String getPackType() {
		return packType;
	}

	public void setPackType(String packType) {
		this.packType = packType;
	}

	public String getIsAgro() {
		return isAgro;
	}

	public void setIsAgro(String isAgro) {
		this.isAgro = isAgro;
	}

	public String getIsAssayingReq() {
		return isAssayingReq;
	}

	public void setIsAssayingReq(String isAssayingReq) {
		this.isAssayingReq = isAssayingReq;
	}

	public String getQCI() {
		return qci;
	}

	public void setQCI(String qci) {
		this.qci = qci;
	}

	/**
	 * transCode can be written but has no getter here.
	 */
	public void setTransCode(int transCode) {
		this.transCode = transCode;
	}

}
