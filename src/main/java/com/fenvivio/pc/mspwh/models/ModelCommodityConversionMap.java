/*
 * Records that a mill turns a source commodity into a destination commodity by a factor, all kept
 * as strings. toString returns the source commodity, so an adapter that labels its items by
 * toString shows that name.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelCommodityConversionMap implements Serializable {
	private static final long serialVersionUID = 1L;
	private String millCode;
	private String sourceCommodity;
	private String destinationCommodity;
	private String conversionFactor;

	public String getMillCode() {
		return millCode;
	}

	public void setMillCode(String millCode) {
		this.millCode = millCode;
	}

	public String getSourceCommodity() {
		return sourceCommodity;
	}

	public void setSourceCommodity(String sourceCommodity) {
		this.sourceCommodity = sourceCommodity;
	}

	public String getDestinationCommodity() {
		return destinationCommodity;
	}

	public void setDestinationCommodity(String destinationCommodity) {
		this.destinationCommodity = destinationCommodity;
	}

	public String getConversionFactor() {
		return conversionFactor;
	}

	public void setConversionFactor(String conversionFactor) {
		this.conversionFactor = conversionFactor;
	}

	@Override
	public String toString() {
		// Returns null while sourceCommodity is unset.
		return sourceCommodity;
	}

}
