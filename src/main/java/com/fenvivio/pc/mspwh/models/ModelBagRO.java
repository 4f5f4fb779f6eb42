/*
 * Has no fields, so every instance serializes to the same empty state and prints as Object's
 * default text.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelBagRO implements Serializable {
	private static final long serialVersionUID = 1L;
}
