/*
 * Holds registration data as plain fields. The procCenter, instance ID, mobile number and IMEINo
 * are supplied at construction, while status, TC, IP address, port, owner, member, market and user
 * values are set afterwards. Accessor names drop the m_ prefix of the fields they read, so
 * getProcCenter reads m_ProcCenter. The class does not implement Serializable, so Java
 * serialization of an object graph containing one throws NotSerializableException.
 */
package com.fenvivio.pc.mspwh.models;

public class ModelRegistration {

	private String m_ProcCenter;
	private String m_InstanceID;
	private String m_MobileNo;
	private String m_IMEINo;
	private String m_STATUS;
	private int m_TC;
	private String IPAddress;
	private int port;
	private String state;
	private String owner;
	private String memberID;
	private String market;
	private String subMarket;
	
	private String userId;
	

	public ModelRegistration() {
	}

	/**
	 * Sets only the four identifying fields. Status, address and market data stay null, and the
	 * int fields m_TC and port stay 0 until their setters run.
	 */
	public ModelRegistration(String procCenter, String instID, String mobileNo, String iMEINo) {
		this.m_ProcCenter = procCenter;
		this.m_InstanceID = instID;
		this.m_MobileNo = mobileNo;
		this.m_IMEINo = iMEINo;		
	}

	public String getProcCenter() {
		return m_ProcCenter;
	}

	public void setProcCenter(String procCenter) {
		this.m_ProcCenter = procCenter;
	}

	public String getInstanceID() {
		return m_InstanceID;
	}

	public void setInstanceID(String instanceID) {
		this.m_InstanceID = instanceID;
	}

	public String getMobileNo() {
		return m_MobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.m_MobileNo = mobileNo;
	}

	public String getIMEINo() {
		return m_IMEINo;
	}

	public void setIMEINo(String iMEINo) {
		this.m_IMEINo = iMEINo;
	}

	public String getSTATUS() {
		return m_STATUS;
	}

	public void setSTATUS(String sTATUS) {
		this.m_STATUS = sTATUS;
	}

	public int getTC() {
		return m_TC;
	}

	public void setTC(int tC) {
		this.m_TC = tC;
	}

	public String getIPAddress() {
		return IPAddress;
	}

	public void setIPAddress(String iPAddress) {
		IPAddress = iPAddress;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getSubMarket() {
		return subMarket;
	}

	public void setSubMarket(String subMarket) {
		this.subMarket = subMarket;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
