/*
 * Builds the warehouse report request for one ModelWHReport. It holds the instance ID from
 * AppPreferences, fixed app and client markers and the app version. Then come the report's
 * warehouse, commodity, season and agency, and the device identifiers. Fields are KEY,
 * KEY_VALUE_SEPERATER, value, INDIVISUAL_SEPERATOR, ended by END_OF_PACKET and END_OF_REQ_RESP.
 * The packet goes to Logger before it is returned.
 */
package com.fenvivio.pc.mspwh.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelWHReport;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

public class WHReportEncoder {

    public static String encode(Context mContext, ModelWHReport report) {

        AppPreferences mPreferences = new AppPreferences(mContext);

        StringBuilder mBuilder = new StringBuilder();
        mBuilder.append("TC").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(Constants.API.TC_WH_REPORT).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("INID").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mPreferences.getInstanceID()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("APP").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append("MW").
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("AV").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(Utils.getAppVersion(mContext)).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("CT").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append("A").
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // WHCODE and AGS pass through Utils.isValueValid before they are appended. COM and SNID
        // are appended straight from the report, so if those getters return null the packet holds
        // the text null.
        mBuilder.append("WHCODE").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(Utils.isValueValid(report.getWhID())).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("COM").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(report.getCommodity()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("SNID").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(report.getSeasonID()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("AGS").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(Utils.isValueValid(report.getAgency())).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // IMEI is the device value from PCWarehouseApp, not a field of the report.
        mBuilder.append("IMEI" + Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(PCWarehouseApp.getIMEI(mContext)).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // ANDID is added only from Android 10 (API 29) on. On older devices END_OF_PACKET follows
        // the IMEI separator directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mBuilder.append("ANDID").
                    append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                    append(PCWarehouseApp.getAndroidId(mContext)).
                    append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);
        }

        mBuilder.append(Constants.TcpPacketHandler.END_OF_PACKET);
        mBuilder.append(Constants.TcpPacketHandler.END_OF_REQ_RESP);

        // Logger receives the complete packet, device identifiers included, before it is returned.
        Logger.log(mBuilder.toString());

        return mBuilder.toString();
    }

}
