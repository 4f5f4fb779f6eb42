/*
 * Holds a DO number, commodity, quantity, dispatched quantity and mark code, all as strings. There
 * are getters only, so nothing in this class assigns the fields.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelDO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String doNo;
	private String comm;
	private String qty;
	private String dispatchedQty;
	private String markCode;

	public String getDO() {
		return doNo;
	}

	public String getCOMM() {
		return comm;
	}

	public String getQTY() {
		return qty;
	}

	public String getDispatched_Qty() {
		return dispatchedQty;
	}

	public String getMarkCode() {
		return markCode;
	}

}
