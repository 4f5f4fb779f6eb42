package com.fenvivio.pc.mspwh.parser.SMS.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.pc.mspwh.models.UserModel;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

public class RegistrationSMSEncoder {

    /**
     * Builds 10001'<mobile>'<imei>'MW'<version>, plus '<androidId> on API 29 (Q) and later, as the
     * online registration request sends ANDID. For example, mobile "9876543210", IMEI " " and
     * version "1.0" give 10001'9876543210' 'MW'1.0. An empty value is sent as a single space.
     */
    public static String encode(Context applicationContext, UserModel userModel) {
        String separator = Constants.SMSTcpHandler.SMS_DETAILS_SEPARATOR;
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(Constants.TransCodes.TC_REGISTRATION)
                .append(separator).append(blankIfEmpty(userModel.getMobile()))
                .append(separator).append(blankIfEmpty(userModel.getIMEI()))
                .append(separator).append(Constants.API.APP)
                .append(separator).append(Utils.getAppVersion(applicationContext));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            messageBuilder.append(separator).append(blankIfEmpty(userModel.getAndroidId()));
        }
        return messageBuilder.toString();
    }

    private static String blankIfEmpty(String value) {
        return TextUtils.isEmpty(value) ? " " : value;
    }
}
