/*
 * Holds one assayer's id, centre, society and agency, and is Serializable so it can travel in
 * Bundles and Intents. Only the assayer id has a setter, so nothing in this class assigns the
 * other three.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelAssayer implements Serializable {
	private static final long serialVersionUID = 1L;
	private String assayerID;
	private String centreID;
	private String society;
	private String agency;

	public String getAssayerID() {
		return assayerID;
	}

	public void setAssayerID(String assayerID) {
		this.assayerID = assayerID;
	}

	public String getCentreID() {
		return centreID;
	}

	public String getSociety() {
		return society;
	}

	public String getAgency() {
		return agency;
	}

}
