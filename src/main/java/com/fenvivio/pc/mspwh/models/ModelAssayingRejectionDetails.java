/*
 * Has no fields or methods and, unlike most models here, is not Serializable.
 */
package com.fenvivio.pc.mspwh.models;

public class ModelAssayingRejectionDetails {
}
