/*
 * Dialog callback that pairs the confirm flag with a ReadyToLoadModel.
 */
package com.fenvivio.pc.mspwh.listeners;

import com.fenvivio.pc.mspwh.models.ReadyToLoadModel;

public interface ReadyToLoadAlertDialogListener {
    void onConfirmed(boolean isConfirm, ReadyToLoadModel modelRejectionDetails);
}
