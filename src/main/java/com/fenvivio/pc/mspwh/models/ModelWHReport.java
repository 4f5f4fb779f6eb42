/*
 * Report request and result holder. Agency, warehouse, season and commodity identify the report,
 * while status, errMsg, tc and a list of ModelWHReportMasterData rows carry the outcome. Unlike
 * most of its sibling models it does not implement Serializable.
 */
package com.fenvivio.pc.mspwh.models;

import java.util.ArrayList;

public class ModelWHReport{
	
	
	
	private String agency;
	private String whID;
	private String seasonID;
	private String commodity;
	private String errMsg;
	private String status;
	/**
	 * The field has the same name as its element type. Code inside this class that refers to it by
	 * that name means the field, not the class.
	 */
	private ArrayList<ModelWHReportMasterData> ModelWHReportMasterData;

	public String getWhID() {
		return whID;
	}

	public void setWhID(String whID) {
		this.whID = whID;
	}

	/**
	 * Sets only the four identifying fields. Status, errMsg and the list stay null, and tc stays
	 * 0.
	 */
	public ModelWHReport(String agency, String whID,
			String seasonID, String commodity) {
		super();
		
		this.agency = agency;
		this.whID = whID;
		this.seasonID = seasonID;
		this.commodity = commodity;
	}
	/**
	 * Has no access modifier, so code in the same package can read and write it directly without
	 * going through getTc and setTc.
	 */
	int tc;
	public ModelWHReport() { 
		
	}

	public String getStatus() {
		return status;
	}
	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setStatus(String status) {
		this.status = status;
	}


	public int getTc() {
		return tc;
	}

	public void setTc(int tc) {
		this.tc = tc;
	}

	public String getCommodity() {
		return commodity;
	}

	/**
	 * Writes the same status field as setStatus, so either spelling gives the same result.
	 */
	public void setstatus(String status) {
		this.status = status;
	}
	
	public String getstatus() {
		return status;
	}

	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}

	public String getSeasonID() {
		return seasonID;
	}

	public void setSeasonID(String seasonID) {
		this.seasonID = seasonID;
	}

	public String getAgency() {
		return agency;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}

	public ArrayList<ModelWHReportMasterData> getModelWHReportMasterData() {
		return ModelWHReportMasterData;
	}

	public void setModelWHReportMasterData(
			ArrayList<ModelWHReportMasterData> modelWHReportMasterData) {
		ModelWHReportMasterData = modelWHReportMasterData;
	}

	
}
