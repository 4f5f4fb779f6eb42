/*
 * Adds to ConnectionListener a callback that receives a packet as a string.
 */
package com.fenvivio.pc.mspwh.listeners;

public interface ProgressiveConnectionListener extends ConnectionListener {
    public void notifyPacketReceived(String packet);
}
