/*
 * Checked exception that carries only a message and adds no behaviour of its own.
 */
package com.fenvivio.pc.mspwh.exceptions;

public class NoRoleFoundException extends Exception 
{

	private static final long serialVersionUID = -832183770495620293L;

	public NoRoleFoundException(String message) {
		super(message);
	}
}
