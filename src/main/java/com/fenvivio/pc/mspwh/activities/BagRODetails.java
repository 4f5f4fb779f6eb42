/*
 * Holds only an empty static main method, so running it does nothing.
 */
package com.fenvivio.pc.mspwh.activities;

public class BagRODetails {
    public static void main(String[] args) {
    }
}
