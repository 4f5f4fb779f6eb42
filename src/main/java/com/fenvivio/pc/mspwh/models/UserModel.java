/*
 * Serializable user and device record. It holds identity values (userId, mobile, IMEI, androidId,
 * instance, warehouse, member, assayer), location and market values, connection details (IP
 * address and port), and a transCode and errorMsg that report an outcome. Four constructors each
 * fill a different subset, and everything else is filled through setters. Most setters return this
 * for chaining, but setAndroidId returns void.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class UserModel implements Serializable {
	private static final long serialVersionUID = 7275704103761363555L;
	private String userId;
	private String WarehouseID;
	private String Mobile;
	private String InstanceID;
	private String IMEI;
	private String errorMsg;
	private String androidId;
	/**
	 * Defaults to 0 when the constructor used does not set it. Only the six-argument constructor
	 * does.
	 */
	private int transCode;
	private String m_STATUS;
	private String market;
	private String IPAddress;
	/**
	 * Defaults to 0, because no constructor sets it.
	 */
	private int port;
	private String state;
	private String owner;
	private String memberID;
	

	
	private String subMarket;
	
	
	private String assayerId;
	
	/**
	 * Sets warehouse, mobile, instance, IMEI and the outcome fields. Market, androidId and the
	 * remaining fields stay null.
	 */
	public UserModel(String warehouseId, String mobile, String instanceId,
			String imei,String errorMsg,int transCode) {
		super();
		WarehouseID = warehouseId;
		Mobile = mobile;
		InstanceID = instanceId;
		IMEI = imei;
		this.errorMsg = errorMsg;
		this.transCode = transCode;
		
	}

	/**
	 * Sets market, instance, mobile and IMEI. transCode stays 0 and errorMsg stays null.
	 */
	public UserModel(String market, String instanceId, String mobile, String imei) {
		super();
		this.market = market;
		InstanceID = instanceId;
		Mobile = mobile;
		IMEI = imei;
	}
	
	public String getAndroidId() {
		return androidId;
	}

	/**
	 * Returns void, so it cannot be placed inside a chain of the other setters.
	 */
	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	/**
	 * The only constructor that sets androidId. It also sets mobile and IMEI and leaves the rest
	 * at defaults.
	 */
	public UserModel(String mobile, String imei, String androidId) {
		super();
		Mobile = mobile;
		IMEI = imei;
		this.androidId = androidId;
	}

	/**
	 * Leaves every reference field null and both int fields at 0.
	 */
	public UserModel() {
		super();
	}

	public String getWarehouseID() {
		return WarehouseID;
	}

	public UserModel setWarehouseID(String warehouseId) {
		WarehouseID = warehouseId;
		return this;
	}

	public String getMobile() {
		return Mobile;
	}

	public UserModel setMobile(String mobile) {
		Mobile = mobile;
		return this;
	}

	public String getInstanceID() {
		return InstanceID;
	}

	public UserModel setInstanceID(String instanceId) {
		InstanceID = instanceId;
		return this;
	}

	public String getIMEI() {
		return IMEI;
	}

	public UserModel setIMEI(String imei) {
		IMEI = imei;
		return this;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public UserModel setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
		return this;
	}

	public int getTransCode() {
		return transCode;
	}

	public UserModel setTransCode(int transCode) {
		this.transCode = transCode;
		return this;
	}

	public String getM_STATUS() {
		return m_STATUS;
	}

	public UserModel setM_STATUS(String m_STATUS) {
		this.m_STATUS = m_STATUS;
		return this;
	}

	public String getUserId() {
		return userId;
	}

	public UserModel setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public String getIPAddress() {
		return IPAddress;
	}

	/**
	 * Stores the value in IPAddress. The parameter is spelled iPAddress, but the field and
	 * accessor use IPAddress.
	 */
	public UserModel setIPAddress(String iPAddress) {
		IPAddress = iPAddress;
		return this;
	}

	public int getPort() {
		return port;
	}

	public UserModel setPort(int port) {
		this.port = port;
		return this;
	}

	public String getState() {
		return state;
	}

	public UserModel setState(String state) {
		this.state = state;
		return this;
	}

	public String getOwner() {
		return owner;
	}

	public UserModel setOwner(String owner) {
		this.owner = owner;
		return this;
	}

	public String getMemberID() {
		return memberID;
	}

	public UserModel setMemberID(String memberID) {
		this.memberID = memberID;
		return this;
	}

	public String getMarket() {
		return market;
	}

	public UserModel setMarket(String market) {
		this.market = market;
		return this;
	}

	public String getSubMarket() {
		return subMarket;
	}

	public UserModel setSubMarket(String subMarket) {
		this.subMarket = subMarket;
		return this;
	}

	public String getAssayerId() {
		return assayerId;
	}

	/**
	 * Returns this like the other chainable setters. For example, new
	 * UserModel().setMobile(m).setIMEI(i).setAssayerId(a) fills three fields in one expression.
	 */
	public UserModel setAssayerId(String assayerId) {
		this.assayerId = assayerId;
		return this;
	}
}
