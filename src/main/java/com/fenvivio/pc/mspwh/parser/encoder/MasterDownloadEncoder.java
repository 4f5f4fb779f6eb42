/*
 * Builds the master download request from stored state alone. The instance ID and two sync dates
 * come from AppPreferences, the app version from Utils and the device identifiers from
 * PCWarehouseApp. Each field is KEY, KEY_VALUE_SEPERATER, value, INDIVISUAL_SEPERATOR, and
 * END_OF_PACKET then END_OF_REQ_RESP close the packet.
 */
package com.fenvivio.pc.mspwh.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

public class MasterDownloadEncoder {

    public static String encode(Context mContext) {

        AppPreferences mPref = new AppPreferences(mContext);
        StringBuilder mBuilder = new StringBuilder();

        mBuilder.append("TC" + Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(Constants.API.TC_MASTER_DOWNLOAD).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("INID" + Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mPref.getInstanceID()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // MSDATE and CSDATE send whatever AppPreferences returns for the mill and center sync
        // dates; no blank or default is substituted here.
        mBuilder.append("MSDATE" + Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mPref.getMillSyncDate()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("CSDATE" + Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mPref.getCenterSyncDate()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("APP" + Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append("MW").
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("CT" + Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append("A").
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // AV carries the app version from Utils.getAppVersion, a field the arrival packet does not
        // include.
        mBuilder.append("AV" + Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(Utils.getAppVersion(mContext)).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("IMEI").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(PCWarehouseApp.getIMEI(mContext)).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // ANDID is added only from Android 10 (API 29) on. Unlike the arrival and report packets,
        // this one is returned without being logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mBuilder.append("ANDID").
                    append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                    append(PCWarehouseApp.getAndroidId(mContext)).
                    append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);
        }

        mBuilder.append(Constants.TcpPacketHandler.END_OF_PACKET);
        mBuilder.append(Constants.TcpPacketHandler.END_OF_REQ_RESP);

        return mBuilder.toString();
    }
}
