/*
 * Callback for a read that reports the full result string, a socket error or packet progress.
 */
package com.fenvivio.pc.mspwh.listeners;

public interface ConnectionListener {
    void notifyReadCompleted(String result);

    void notifySocketError(boolean isNoInternet);

    void onReceivePacket(int offset, int totalSize);
}
