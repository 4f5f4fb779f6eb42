/*
 * Builds the text of an error-report message from a ModelReportIssue, the device id and the app
 * version. Fields are separated by apostrophes, and the request code and its parameters are joined
 * by a semicolon, as are the error code and its message.
 */
package com.fenvivio.pc.mspwh.parser.SMS.encoder;

import android.content.Context;
import android.text.TextUtils;

import com.fenvivio.pc.mspwh.models.ModelReportIssue;
import com.fenvivio.pc.mspwh.utils.Utils;

public class ReportIssueSMSEncoder {

    /**
     * An empty device id or empty request params becomes a single space, so every slot between
     * separators has content. Setting the params writes the space back into the caller's model.
     */
    public static String encode(Context applicationContext, ModelReportIssue modelReportIssue, String deviceId, String mobileNumber) {
        StringBuilder messageBuilder = new StringBuilder();
        if (TextUtils.isEmpty(deviceId))
            deviceId = " "; // Assigning Empty String.. If no device id exists
        if(TextUtils.isEmpty(modelReportIssue.getRequestParams()))
            modelReportIssue.setRequestParams(" "); // Assigning Empty String.. If no Request Params exists

        // The result has this shape:
        // ERROR_TC'<deviceId>'MW'<transCode>;<params>'<errorCode>;<message>'<appVersion>. The
        // error message is not padded, so a null message is appended as the text "null".
        messageBuilder.append("ERROR_TC").append("'").append(deviceId).append("'").append("MW")
                .append("'").append(modelReportIssue.getRequestTransCode()).append(";").append(modelReportIssue.getRequestParams())
                .append("'").append(modelReportIssue.getErrorCode()).append(";").append(modelReportIssue.getErrorMessage())
                .append("'").append(Utils.getAppVersion(applicationContext));
        return  messageBuilder.toString();
    }
}
