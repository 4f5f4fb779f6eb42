/*
 * Bundles a request's transaction code and parameters with an error code and message, all as
 * strings. The only constructor takes all four, so an instance is never created empty. The void
 * setters can replace any value afterwards.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelReportIssue implements Serializable{

	private static final long serialVersionUID = 6561837562978248707L;
	
	private String requestTransCode;
	private String requestParams;
	private String errorCode;
	private String errorMessage;
	
	public ModelReportIssue(String requestTransCode, String requestParams, String errorCode, String errorMessage) {
		this.requestTransCode = requestTransCode;
		this.requestParams = requestParams;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
	
	public String getRequestTransCode() {
		return requestTransCode;
	}
	public void setRequestTransCode(String requestTransCode) {
		this.requestTransCode = requestTransCode;
	}
	public String getRequestParams() {
		return requestParams;
	}
	public void setRequestParams(String requestParams) {
		this.requestParams = requestParams;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
