/*
 * Mutable image record for an arrival with two independent flags, synced and isSentToServer;
 * setting one leaves the other unchanged.
 */
package com.fenvivio.pc.mspwh.models;

public class ModelLandImageItem {
	private String arrivalID;
	private String imageType;
	private String localPath;
	private boolean synced;
	private boolean isSentToServer;
	private String createdDate;
	private boolean isModified;
	/**
	 * createdDate, isModified and serialNumber have getters but no setters. On an instance built
	 * with the implicit constructor they read null, false and 0.
	 */
	private int serialNumber;

	public String getArrivalID() {
		return arrivalID;
	}

	public void setArrivalID(String arrivalID) {
		this.arrivalID = arrivalID;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public boolean isSynced() {
		return synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	/**
	 * Uses the getIs… accessor style for booleans rather than isSynced()'s form, so bean-style
	 * mappers may see different property names.
	 */
	public boolean getIsSentToServer() {
		return isSentToServer;
	}

	public void setIsSentToServer(boolean isSentToServer) {
		this.isSentToServer = isSentToServer;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public boolean getIsModified() {
		return isModified;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

}
