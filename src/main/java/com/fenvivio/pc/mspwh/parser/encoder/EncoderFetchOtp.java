package com.fenvivio.pc.mspwh.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelOtp;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

/**
 * Builds the OTP request for the mobile number held in otpModel. Unlike the other encoders, this one
 * uses the Constants.TcpHandler separators and terminators rather than the TcpPacketHandler ones.
 * Keep every field of this packet on the TcpHandler constants.
 */
public class EncoderFetchOtp {

    //Method to create the data packet
    public static String encode(Context mContext, ModelOtp otpModel) {
        return encode(mContext, otpModel, Constants.TransCodes.TC_FETCH_OTP, " ");
    }

    // The same packet with another trans code and PWD: EncoderSubmitOtp sends 10015 and the OTP.
    static String encode(Context mContext, ModelOtp otpModel, int tc, String pwd) {

        StringBuilder loginPacketBuilder = new StringBuilder();

        loginPacketBuilder.append("TC" +
                Constants.TcpHandler.MAIN_VALUE_SEPARATOR).
                append(tc).
                append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        loginPacketBuilder.append("ID" +
                Constants.TcpHandler.MAIN_VALUE_SEPARATOR).
                append(otpModel.getMobileNumber()).
                append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        loginPacketBuilder.append("RTYPE").
                append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).
                append("M").
                append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // PWD is always present; the OTP request sends it as a single space.
        loginPacketBuilder.append("PWD").
                append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).
                append(pwd).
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
