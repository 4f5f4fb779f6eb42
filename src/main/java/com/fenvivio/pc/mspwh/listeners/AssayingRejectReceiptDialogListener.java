/*
 * Dialog callback that returns the confirm flag together with a ModelAssayingRejectionDetails
 * object.
 */
package com.fenvivio.pc.mspwh.listeners;

import com.fenvivio.pc.mspwh.models.ModelAssayingRejectionDetails;

public interface AssayingRejectReceiptDialogListener {
    void onConfirmed(boolean isConfirm, ModelAssayingRejectionDetails modelRejectionDetails);
}
