/*
 * Builds AlertDialogs for messages, yes/no questions, editing a rejected lot, and deleting or
 * e-mailing log files; none of them is shown here. The many overloads narrow to two builders:
 * getOkDialog for a single OK button that reports back, and the six-argument getConfirmationDialog
 * for two buttons. When no title is given, the app name is used. The log dialogs share
 * getLogDirectory, and each does its work only after the user confirms.
 */
package com.fenvivio.pc.mspwh.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.listeners.AlertDialogListener;
import com.fenvivio.pc.mspwh.listeners.RejectReceiptDialogListener;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.manager.file.FileManager;
import com.fenvivio.pc.mspwh.models.ModelRejectionDetails;
import com.fenvivio.pc.mspwh.models.ModelRejectionType;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Builds the app's message and confirmation dialogs. Callers show them.
 */
public class DialogUtils {

    /**
     * Without a title the app name is used; this chains through the String overload.
     */
    public static AlertDialog getSimpleDialog(Context context, String message) {
        return getSimpleDialog(context, context.getString(R.string.app_name), message);
    }

    public static AlertDialog getSimpleDialog(Context context, int messageResId) {
        return getSimpleDialog(context, context.getString(messageResId));
    }

    public static AlertDialog getSimpleDialog(Context context, int titleResId, String message) {
        return getSimpleDialog(context, context.getString(titleResId), message);
    }

    /**
     * The OK button has no listener, so it only dismisses. The dialog keeps the default cancelable
     * setting, so it can also be closed with Back.
     */
    public static AlertDialog getSimpleDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).create();
    }

    /**
     * When a listener is given, the call goes to getOkDialog instead, which makes the dialog
     * non-cancelable so the listener is always reached.
     */
    public static AlertDialog getSimpleDialog(Context context, String message, AlertDialogListener listener) {
        return getOkDialog(context, context.getString(R.string.app_name), message, listener);
    }

    public static AlertDialog getSimpleDialog(Context context, int titleResId, String message, AlertDialogListener listener) {
        return getOkDialog(context, context.getString(titleResId), message, listener);
    }

    /**
     * One OK button; the listener hears true when it is pressed.
     */
    private static AlertDialog getOkDialog(Context context, String title, String message, final AlertDialogListener listener) {
        // Cancel is disabled so Back or an outside touch cannot close the dialog without the
        // listener hearing.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirmed(true);
                    }
                }).create();
    }

    /**
     * The positive button (e.g. "Retry") gives true, Cancel gives false.
     */
    public static AlertDialog getSimpleDialog(Context context, String message, String positiveLabel, AlertDialogListener listener) {
        return getConfirmationDialog(context, context.getString(R.string.app_name), message, positiveLabel, "Cancel", listener);
    }

    public static AlertDialog getConfirmationDialog(Context context, String message, AlertDialogListener listener) {
        return getConfirmationDialog(context, message, "Yes", "No", listener);
    }

    public static AlertDialog getConfirmationDialog(Context context, String message, String positive, String negative, AlertDialogListener listener) {
        return getConfirmationDialog(context, context.getString(R.string.app_name), message, positive, negative, listener);
    }

    /**
     * A single click listener serves both buttons and turns the pressed button into a boolean.
     * Because the dialog cannot be cancelled, every close reports true or false exactly once.
     */
    public static AlertDialog getConfirmationDialog(Context context, String title, String message, String positive, String negative, final AlertDialogListener listener) {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirmed(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(positive, onClick).setNegativeButton(negative, onClick).create();
    }

    /**
     * Edits one rejected lot: rejection type (from the master's reference types), lot, bags,
     * quantity and remark. In "mode_view" the fields are read-only and only Close is offered.
     * The edited details go back through onConfirmed(true, details).
     */
    public static AlertDialog rejectReceipt(final ModelRejectionDetails details, final Context context, String mode,
                                            final RejectReceiptDialogListener listener) throws ParseException {
        // The layout is inflated with a null parent because the dialog supplies its own container
        // through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reject_receipt, null);
        final Spinner spnType = view.findViewById(R.id.dialog_reject_spn_type);
        final EditText edtLot = view.findViewById(R.id.dialog_reject_edt_lot);
        final EditText edtBags = view.findViewById(R.id.dialog_reject_edt_bags);
        final EditText edtQty = view.findViewById(R.id.dialog_reject_edt_qty);
        final EditText edtRemark = view.findViewById(R.id.dialog_reject_edt_remark);

        // The spinner lists the type names read from the database in their stored order. An empty
        // list leaves nothing selected, which the OK check catches.
        final ArrayList<String> types = new ArrayList<>();
        for (ModelRejectionType type : DatabaseUtils.getRejectionTypeList(context)) {
            types.add(type.getType());
        }
        spnType.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, types));
        // A stored type is preselected only when it still exists among the reference types.
        // Otherwise the spinner keeps its first entry, so OK would save that entry instead.
        if (details.getRejectionType() != null && types.contains(details.getRejectionType())) {
            spnType.setSelection(types.indexOf(details.getRejectionType()));
        }
        edtLot.setText(details.getLotID());
        edtBags.setText(details.getNoOfBags());
        // A quantity of zero or less leaves the field blank, so a lot without a quantity must have
        // one typed before OK is accepted.
        if (details.getQuantity() > 0) {
            edtQty.setText(String.valueOf(details.getQuantity()));
        }
        edtRemark.setText(details.getRemark());

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.str_reject_title)
                .setView(view).setCancelable(false);
        // In this mode the Close button has no listener, so the dialog only dismisses. The details
        // stay unchanged and the listener is never called.
        if (Constants.BundleValues.MODE_VIEW_ONLY.equals(mode)) {
            spnType.setEnabled(false);
            edtLot.setEnabled(false);
            edtBags.setEnabled(false);
            edtQty.setEnabled(false);
            edtRemark.setEnabled(false);
            return builder.setPositiveButton("Close", null).create();
        }
        // A null listener here is only a placeholder. The real OK handler is attached in onShow,
        // because AlertDialog creates its buttons only when it is shown.
        final AlertDialog dialog = builder.setPositiveButton("OK", null).setNegativeButton("Cancel", null).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Replacing the button's own click listener stops AlertDialog from dismissing
                // automatically, so a failed check leaves the dialog open with the user's input
                // intact. Cancel keeps its automatic dismiss and does not call the listener.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Bags and quantity are required, while lot and remark may be empty. Every
                        // field is trimmed before it is checked or stored.
                        String bags = edtBags.getText().toString().trim();
                        String qty = edtQty.getText().toString().trim();
                        if (spnType.getSelectedItem() == null) {
                            getSimpleDialog(context, "Please select rejection type.").show();
                        } else if (TextUtils.isEmpty(bags)) {
                            getSimpleDialog(context, "Please enter no. of bags.").show();
                        } else if (TextUtils.isEmpty(qty)) {
                            getSimpleDialog(context, "Please enter quantity.").show();
                        } else {
                            // The values are written into the same details object the caller
                            // passed in, and only after all checks pass, so Cancel or a failed
                            // check leaves it untouched.
                            details.setRejectionType(spnType.getSelectedItem().toString());
                            details.setLotID(edtLot.getText().toString().trim());
                            details.setNoOfBags(bags);
                            details.setQuantity(Double.parseDouble(qty));
                            details.setRemark(edtRemark.getText().toString().trim());
                            // The dialog is dismissed before the listener runs, so the listener
                            // can open another dialog without this one still on screen.
                            dialog.dismiss();
                            listener.onConfirmed(true, details);
                        }
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * Asks, then deletes the app's log files (every day folder under MSP-Warehouse/Logs).
     */
    public static AlertDialog purgingDialog(final Context context) {
        return getConfirmationDialog(context, "Purging", "Do you want to delete the app's log files?", "Yes", "No", new AlertDialogListener() {
            @Override
            public void onConfirmed(boolean isConfirm) {
                if (!isConfirm) {
                    return;
                }
                // listFiles returns null when the directory is missing or unreadable. The loop
                // below treats that as no day folders and still shows the "deleted" message.
                File[] days = getLogDirectory(context).listFiles();
                try {
                    FileManager fileManager = new FileManager(context);
                    for (File day : days == null ? new File[0] : days) {
                        fileManager.deleteFile(day);
                        // File.delete removes a directory only when it is already empty, so it is
                        // tried after the FileManager call for the same entry.
                        day.delete();
                    }
                    getSimpleDialog(context, "Log files deleted.").show();
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        });
    }

    /**
     * Asks, then hands today's log file to an e-mail app.
     */
    public static AlertDialog sendEmailDialog(final Context context) {
        return getConfirmationDialog(context, "Send logs", "Do you want to send today's log file?", "Send", "Cancel", new AlertDialogListener() {
            @Override
            public void onConfirmed(boolean isConfirm) {
                if (!isConfirm) {
                    return;
                }
                // The day folder and the file name both use the dd-MM-yyyy form of today in the
                // device's default locale. The path is therefore <logs>/<day>/MH
                // MSP-WarehouseApp_<day>_logs.txt, with the same <day> in both places.
                String day = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                File logFile = new File(getLogDirectory(context), day + File.separator + "MH MSP-WarehouseApp_" + day + "_logs.txt");
                if (!logFile.exists()) {
                    getSimpleDialog(context, "Log file not found.").show();
                    return;
                }
                // The authority must match a FileProvider declared for the package with a
                // ".provider" suffix. getUriForFile throws IllegalArgumentException for a file
                // outside that provider's configured paths.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", logFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " logs " + day);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // This flag lets whichever app the user picks in the chooser read the content URI
                // without any storage permission of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(intent, "Send logs"));
            }
        });
    }

    /**
     * The stored error-log path takes precedence. Only when it is null does the path fall back to
     * the APP_LOGS folder under the app's parent directory.
     */
    private static File getLogDirectory(Context context) {
        String path = new AppPreferences(context).getErrorLogFilePath();
        return new File(path != null ? path : new FileManager(context).getAppParentDirectoryPath() + File.separator + Constants.LabelValues.APP_LOGS);
    }
}
