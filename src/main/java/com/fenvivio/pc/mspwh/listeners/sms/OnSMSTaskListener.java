package com.fenvivio.pc.mspwh.listeners.sms;

/**
 * Listener which calls after Message sent or Failed
 */
public interface OnSMSTaskListener {
    /**
     * onComplete is separate from onSent and onFailed; only failures carry a message.
     */
    void onComplete();

    void onSent();

    void onFailed(String errorMsg);
}
