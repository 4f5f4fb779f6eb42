/*
 * Serializable warehouse record that also carries the owning entity's code, name and type and that
 * entity's agency code and name. All seven fields have getters and setters.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelWarehose implements Serializable {
	private static final long serialVersionUID = 1L;
	private String warehouseCode;
	private String warehouseName;
	/**
	 * The entity fields are independent of the warehouse pair, and no method here keeps them
	 * consistent with it.
	 */
	private String entityCode;
	private String entityName;
	private String entityType;
	private String entityAgencyCode;
	private String entityAgencyName;

	/**
	 * Leaves every field null, for callers that fill the record through setters.
	 */
	public ModelWarehose() {
	}

	/**
	 * Sets only the warehouse code and name; the five entity fields stay null.
	 */
	public ModelWarehose(String warehouseCode, String warehouseName) {
		this.warehouseCode = warehouseCode;
		this.warehouseName = warehouseName;
	}

	public String getWarehouseCode() {
		return warehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public String getEntityCode() {
		return entityCode;
	}

	public void setEntityCode(String entityCode) {
		this.entityCode = entityCode;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityAgencyCode() {
		return entityAgencyCode;
	}

	public void setEntityAgencyCode(String entityAgencyCode) {
		this.entityAgencyCode = entityAgencyCode;
	}

	public String getEntityAgencyName() {
		return entityAgencyName;
	}

	public void setEntityAgencyName(String entityAgencyName) {
		this.entityAgencyName = entityAgencyName;
	}

}
