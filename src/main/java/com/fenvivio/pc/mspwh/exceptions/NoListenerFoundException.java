/*
 * Checked exception that carries only a message and adds no behaviour of its own.
 */
package com.fenvivio.pc.mspwh.exceptions;

public class NoListenerFoundException extends Exception 
{

	private static final long serialVersionUID = 5680216531771364864L;

	public NoListenerFoundException(String message) {
		super(message);
	}
}
