package com.fenvivio.pc.mspwh.listeners.sms;

/**
 * Listener to Receive incoming message
 */
public interface OnSMSReceiveListener {
    /**
     * Receives only the message id, not the message text.
     */
    void onMessageReceive(int messageId);
}
