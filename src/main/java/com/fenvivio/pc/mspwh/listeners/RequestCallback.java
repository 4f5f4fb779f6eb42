/*
 * Callback for the stages of a request: start, progress as a count of a total, the result, or an
 * error code and message.
 */
package com.fenvivio.pc.mspwh.listeners;

public interface RequestCallback {
    void onStart();

    void onProgress(int progress, int total);

    void onComplete(Object result);

    void onError(int errorCode, String errorMessage);
}
