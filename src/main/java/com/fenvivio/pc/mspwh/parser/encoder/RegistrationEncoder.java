/*
 * Builds the registration request from the mobile number and IMEI held in a UserModel, plus fixed
 * request type, client and app markers and the app version. Fields are KEY, KEY_VALUE_SEPERATER,
 * value, INDIVISUAL_SEPERATOR in a fixed order, closed by END_OF_PACKET and END_OF_REQ_RESP. It
 * reads no preferences, so the packet has no instance ID field.
 */
package com.fenvivio.pc.mspwh.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.models.UserModel;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

public class RegistrationEncoder {

    /**
     * The parameters come model first, then context, the reverse of the other encoders here.
     */
    public static String encode(UserModel regModel, Context context) {

        StringBuilder registrationBuilder = new StringBuilder();

        registrationBuilder.append("TC" +
                Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(Constants.TransCodes.TC_REGISTRATION).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        registrationBuilder.append("RTYPE" +
                Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append("M").
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        registrationBuilder.append("ID" +
                Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(regModel.getMobile()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // PWD is always present but carries a single space; no password is read from the model.
        registrationBuilder.append("PWD" +
                Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(" ").
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // IMEI comes from the model rather than from PCWarehouseApp.getIMEI, so the caller must
        // have filled it in, or null text is sent. The Android ID below still comes from
        // PCWarehouseApp.
        registrationBuilder.append("IMEI" +
                Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(regModel.getIMEI()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        registrationBuilder.append("APP" +
                Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append("MW").
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        registrationBuilder.append("CT" +
                Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append("A").
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        registrationBuilder.append("AV" +
                Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(Utils.getAppVersion(context)).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // ANDID appears only on Android 10 (API 29) and later, directly after AV.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            registrationBuilder.append("ANDID" +
                    Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                    append(PCWarehouseApp.getAndroidId(context)).
                    append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);
        }

        registrationBuilder.append(Constants.TcpPacketHandler.END_OF_PACKET);
        registrationBuilder.append(Constants.TcpPacketHandler.END_OF_REQ_RESP);
        return registrationBuilder.toString();
    }

}
