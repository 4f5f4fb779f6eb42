/*
 * Callback that reports an SMS as sent, delivered, in error or failed to deliver, the last two
 * with a code string.
 */
package com.fenvivio.pc.mspwh.listeners.sms;

public interface OnSmsStateListener {

    void onSent();

    void onDelivered();

    void onError(String errorCode);

    void onDeliveryFailed(String errorCode);
}
