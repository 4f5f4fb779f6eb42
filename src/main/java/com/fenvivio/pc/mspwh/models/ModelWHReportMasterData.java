/*
 * One row of warehouse arrival totals, split into a success group and a pending group. Each group
 * holds a quantity, an arrival count and a bag count. The three constructors differ only in how
 * much location detail they fill: state and district, district only, or none. WHCode and WHName
 * are never set by a constructor, so they must be filled through their setters.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelWHReportMasterData implements Serializable {

	/**
	 * Filled only through setWHCode. None of the constructors assign it.
	 */
	private String WHCode;
	private String WHName;
	private String StateName;
	private String StateCode;
	private String DistrictName;
	private String DistrictCode;
	/**
	 * The quantities are held as doubles, while the arrival counts and bag counts below are ints.
	 */
	private double TotalArrivalQuantitySuccess;
	private int TotalArrivalCountSuccess;
	private int NoOfBagsArrivedSuccess;
	/**
	 * The pending group mirrors the success group field for field. Totals for one status never
	 * affect the other.
	 */
	private double TotalArrivalQuantityPending;
	private int TotalArrivalCountPending;
	private int NoOfBagsArrivedPending;

	public String getWHCode() {
		return WHCode;
	}

	public void setWHCode(String WHCode) {
		this.WHCode = WHCode;
	}

	public String getWHName() {
		return WHName;
	}

	public void setWHName(String WHName) {
		this.WHName = WHName;
	}

	public void setStateCode(String stateCode) {
		StateCode = stateCode;
	}

	public String getStateCode() {
		return StateCode;
	}

	public void setStateName(String stateName) {
		StateName = stateName;
	}

	public String getStateName() {
		return StateName;
	}

	public void setDistrictCode(String districtCode) {
		DistrictCode = districtCode;
	}

	public String getDistrictCode() {
		return DistrictCode;
	}

	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}

	public String getDistrictName() {
		return DistrictName;
	}

	public void setTotalArrivalCountSuccess(int totalArrivalCountSuccess) {
		TotalArrivalCountSuccess = totalArrivalCountSuccess;
	}

	public int getTotalArrivalCountSuccess() {
		return TotalArrivalCountSuccess;
	}

	public void setTotalArrivalQuantitySuccess(
			double totalArrivalQuantitySuccess) {
		TotalArrivalQuantitySuccess = totalArrivalQuantitySuccess;
	}

	public double getTotalArrivalQuantitySuccess() {
		return TotalArrivalQuantitySuccess;
	}

	public void setNoOfBagsArrivedSuccess(int noOfBagsArrivedSuccess) {
		NoOfBagsArrivedSuccess = noOfBagsArrivedSuccess;
	}

	public int getNoOfBagsArrivedSuccess() {
		return NoOfBagsArrivedSuccess;
	}

	public void setTotalArrivalCountPending(int totalArrivalCountPending) {
		TotalArrivalCountPending = totalArrivalCountPending;
	}

	public int getTotalArrivalCountPending() {
		return TotalArrivalCountPending;
	}

	public void setTotalArrivalQuantityPending(
			double totalArrivalQuantityPending) {
		TotalArrivalQuantityPending = totalArrivalQuantityPending;
	}

	public double getTotalArrivalQuantityPending() {
		return TotalArrivalQuantityPending;
	}

	public void setNoOfBagsArrivedPending(int noOfBagsArrivedPending) {
		NoOfBagsArrivedPending = noOfBagsArrivedPending;
	}

	public int getNoOfBagsArrivedPending() {
		return NoOfBagsArrivedPending;
	}

	/**
	 * Fills state, district and all six totals. For example, ("S", "01", "D", "07", 120.5, 3, 40,
	 * 0.0, 0, 0) gives a row with three successful arrivals and nothing pending, and leaves WHCode
	 * and WHName null.
	 */
	public ModelWHReportMasterData(String stateName, String stateCode,
			String districtName, String districtCode,
			double totalArrivalQuantitySuccess, int totalArrivalCountSuccess,
			int noOfBagsArrivedSuccess, double totalArrivalQuantityPending,
			int totalArrivalCountPending, int noOfBagsArrivedPending) {
		super();
		StateName = stateName;
		StateCode = stateCode;
		DistrictName = districtName;
		DistrictCode = districtCode;
		TotalArrivalQuantitySuccess = totalArrivalQuantitySuccess;
		TotalArrivalCountSuccess = totalArrivalCountSuccess;
		NoOfBagsArrivedSuccess = noOfBagsArrivedSuccess;
		TotalArrivalQuantityPending = totalArrivalQuantityPending;
		TotalArrivalCountPending = totalArrivalCountPending;
		NoOfBagsArrivedPending = noOfBagsArrivedPending;
	}

	/**
	 * Same as the ten-argument form but without state. StateName and StateCode stay null unless
	 * set afterwards.
	 */
	public ModelWHReportMasterData(String districtName, String districtCode,
			double totalArrivalQuantitySuccess, int totalArrivalCountSuccess,
			int noOfBagsArrivedSuccess, double totalArrivalQuantityPending,
			int totalArrivalCountPending, int noOfBagsArrivedPending) {
		super();
		DistrictName = districtName;
		DistrictCode = districtCode;
		TotalArrivalQuantitySuccess = totalArrivalQuantitySuccess;
		TotalArrivalCountSuccess = totalArrivalCountSuccess;
		NoOfBagsArrivedSuccess = noOfBagsArrivedSuccess;
		TotalArrivalQuantityPending = totalArrivalQuantityPending;
		TotalArrivalCountPending = totalArrivalCountPending;
		NoOfBagsArrivedPending = noOfBagsArrivedPending;
	}

	/**
	 * Sets the six totals only, leaving every String field null. The class has no no-argument
	 * constructor, so each instance always gets explicit values for all six totals, while the
	 * location fields depend on which constructor was used.
	 */
	public ModelWHReportMasterData(double totalArrivalQuantitySuccess,
			int totalArrivalCountSuccess, int noOfBagsArrivedSuccess,
			double totalArrivalQuantityPending, int totalArrivalCountPending,
			int noOfBagsArrivedPending) {
		super();
		TotalArrivalQuantitySuccess = totalArrivalQuantitySuccess;
		TotalArrivalCountSuccess = totalArrivalCountSuccess;
		NoOfBagsArrivedSuccess = noOfBagsArrivedSuccess;
		TotalArrivalQuantityPending = totalArrivalQuantityPending;
		TotalArrivalCountPending = totalArrivalCountPending;
		NoOfBagsArrivedPending = noOfBagsArrivedPending;
	}

}
