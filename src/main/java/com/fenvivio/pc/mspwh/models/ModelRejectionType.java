/*
 * Pairs a rejection code with its type text; both setters return this, so new
 * ModelRejectionType().setCode(c).setType(t) builds one in a single expression.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelRejectionType implements Serializable{

	private static final long serialVersionUID = 7275704103761363555L;
	String code;
	String type;
	public String getCode() {
		return code;
	}
	public ModelRejectionType setCode(String code) {
		this.code = code;
		return this;
	}
	public String getType() {
		return type;
	}
	public ModelRejectionType setType(String type) {
		this.type = type;
		return this;
	}
	
}
