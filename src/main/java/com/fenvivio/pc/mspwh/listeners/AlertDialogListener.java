/*
 * Callback that passes a dialog's yes-or-no result back as one boolean.
 */
package com.fenvivio.pc.mspwh.listeners;

public interface AlertDialogListener {
    void onConfirmed(boolean isConfirm);
}
