/*
 * Serializable holder for one text message: an id, a thread id and the message text, all Strings,
 * with chainable setters.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ReadSMSModel implements Serializable {
	private static final long serialVersionUID = 7275704103761363555L;

	private String id;
    private String  thread_id;
    private String  body;
    public ReadSMSModel() {
	}
    public ReadSMSModel(String id, String thread_id, String body) {
		super();
		this.id = id;
		this.thread_id = thread_id;
		this.body = body;
	}
	public String getId() {
		return id;
	}
	public ReadSMSModel setId(String id) {
		this.id = id;
		return this;
	}
	public String getThread_id() {
		return thread_id;
	}
	public ReadSMSModel setThread_id(String thread_id) {
		this.thread_id = thread_id;
		return this;
	}
	/**
	 * Exposes the body field under the name MessageBody. Code that maps this class by field name
	 * and code that maps it by accessor name will therefore see different property names.
	 */
	public String getMessageBody() {
		return body;
	}
	public ReadSMSModel setMessageBody(String body) {
		this.body = body;
		return this;
	}
    
    
}
