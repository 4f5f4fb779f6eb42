/*
 * Dialog callback that pairs the confirm flag with a ModelRejectionDetails object.
 */
package com.fenvivio.pc.mspwh.listeners;

import com.fenvivio.pc.mspwh.models.ModelRejectionDetails;

public interface RejectReceiptDialogListener {
    void onConfirmed(boolean isConfirm, ModelRejectionDetails modelRejectionDetails);
}
