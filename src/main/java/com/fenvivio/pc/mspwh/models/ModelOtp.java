/*
 * Mutable holder of tc, an error message, a mobile number and an OTP, each with a plain getter and
 * setter. Unlike several sibling models, it is not Serializable.
 */
package com.fenvivio.pc.mspwh.models;

public class ModelOtp {
	private int tc;
	private String errorMessage;
	private String mobileNumber;
	private String otp;

	public int getTc() {
		return tc;
	}

	public void setTc(int tc) {
		this.tc = tc;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

}
