package com.fenvivio.pc.mspwh.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelOtp;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

/**
 * Builds the OTP submission for the mobile number and the OTP held in jMod. Same packet as
 * EncoderFetchOtp (TcpHandler separators and terminators) with TC 10015 and the OTP in PWD.
 */
public class EncoderSubmitOtp {

    //Method to create the data packet
    public static String encode(Context mContext, ModelOtp jMod) {

        StringBuilder loginPacketBuilder = new StringBuilder();

        loginPacketBuilder.append("TC" +
                Constants.TcpHandler.MAIN_VALUE_SEPARATOR).
                append(10015).
                append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        loginPacketBuilder.append("ID" +
                Constants.TcpHandler.MAIN_VALUE_SEPARATOR).
                append(jMod.getMobileNumber()).
                append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        loginPacketBuilder.append("RTYPE").
                append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).
                append("M").
                append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The OTP goes where the fetch request sends a blank password.
        loginPacketBuilder.append("PWD").
                append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).
                append(jMod.getOtp()).
                append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        loginPacketBuilder.append("IMEI").
                append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).
                append(PCWarehouseApp.getIMEI(mContext)).
                append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is added only on API 29 (Q) and later. In this packet it comes before APP, CT and
        // AV.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            loginPacketBuilder.append("ANDID").
                    append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).
                    append(PCWarehouseApp.getAndroidId(mContext)).
                    append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        loginPacketBuilder.append("APP").
                append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).
                append("MW").
                append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        loginPacketBuilder.append("CT").
                append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).
                append("A").
                append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        loginPacketBuilder.append("AV").
                append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).
                append(Utils.getAppVersion(mContext)).
                append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // MAIN_PACKET_END must be followed by MAIN_PACKET_END_END.
        loginPacketBuilder.append(Constants.TcpHandler.MAIN_PACKET_END);
        loginPacketBuilder.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        Logger.log(loginPacketBuilder.toString());
        return loginPacketBuilder.toString();
    }
}
