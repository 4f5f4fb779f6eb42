/*
 * Image record for an arrival: image type, local file path, creation date and sync flags.
 * EncoderArrivalAssaying reads getLocalPath() and sends only the file-name part of the path.
 */
package com.fenvivio.pc.mspwh.models;

public class ModelImageItem {
	private String arrivalId;
	private String imageType;
	private String localPath;
	private String createdDate;
	private int serialNumber;
	private boolean synced;
	private boolean modified;
	private String errorMessage;

	/**
	 * serialNumber, modified and errorMessage are not set here, so they start as 0, false and
	 * null. serialNumber has no setter, so it stays 0 on any instance built here.
	 */
	public ModelImageItem(String arrivalId, String imageType, String localPath, String createdDate, boolean synced) {
		this.arrivalId = arrivalId;
		this.imageType = imageType;
		this.localPath = localPath;
		this.createdDate = createdDate;
		this.synced = synced;
	}

	/**
	 * This is the only getter for arrivalId, and callers must use this exact spelling.
	 */
	public String getArrarivalID() {
		return arrivalId;
	}

	public String getImageType() {
		return imageType;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

	public boolean isSynced() {
		return synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
