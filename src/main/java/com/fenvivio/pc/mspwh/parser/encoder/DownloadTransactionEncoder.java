package com.fenvivio.pc.mspwh.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

/**
 * Builds the transaction download request (9061). Besides the identity fields of the master
 * download it carries, per record type, the sync date DownloadTransactionDecoder stored from the
 * last download, so the server only sends what is newer:
 * CDSDATE (CDL), CDADATE (CDA), MDSDATE (MDL), MDADATE (MDA), ARADATE (ARAD/MARAD), ARLDATE (ARL)
 * and ARRDATE (ARRD, no key constant exists for it).
 */
public class DownloadTransactionEncoder {

    /**
     * Key for the rejection sync date (LastRejectionDate); Constants.LabelKeys has none.
     */
    private static final String SYNC_ARR_DATE = "ARRDATE";

    public static String encode(Context mContext) {

        AppPreferences mPref = new AppPreferences(mContext);
        StringBuilder mBuilder = new StringBuilder();

        mBuilder.append("TC" + Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(Constants.API.TC_DWNLD_TXN_DATA).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("INID" + Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mPref.getInstanceID()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // Each date is the one the decoder stored for that record type. A date never stored
        // (first download) is sent as a single space, so the key still carries a value.
        EncoderArrivalRejection.appendValue(mBuilder, Constants.LabelKeys.SYNC_CDS_DATE, mPref.getLastReceiptListSyncDate());
        EncoderArrivalRejection.appendValue(mBuilder, Constants.LabelKeys.SYNC_CDA_DATE, mPref.getCDADate());
        EncoderArrivalRejection.appendValue(mBuilder, Constants.LabelKeys.SYNC_MDS_DATE, mPref.getLastMillReceiptListSyncDate());
        EncoderArrivalRejection.appendValue(mBuilder, Constants.LabelKeys.SYNC_MDA_DATE, mPref.getMDADate());
        EncoderArrivalRejection.appendValue(mBuilder, Constants.LabelKeys.SYNC_ARA_DATE, mPref.getArrivalAssayingSyncDate());
        EncoderArrivalRejection.appendValue(mBuilder, Constants.LabelKeys.SYNC_ARL_DATE, mPref.getArrivalSyncDate());
        EncoderArrivalRejection.appendValue(mBuilder, SYNC_ARR_DATE, mPref.getLastRejectionDate());

        mBuilder.append("APP" + Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append("MW").
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("CT" + Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append("A").
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("AV" + Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(Utils.getAppVersion(mContext)).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("IMEI").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(PCWarehouseApp.getIMEI(mContext)).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // ANDID is added only on API 29 (Q) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mBuilder.append("ANDID").
                    append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                    append(PCWarehouseApp.getAndroidId(mContext)).
                    append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);
        }

        // Both terminators follow the last field's separator, in this order.
        mBuilder.append(Constants.TcpPacketHandler.END_OF_PACKET);
        mBuilder.append(Constants.TcpPacketHandler.END_OF_REQ_RESP);

        return mBuilder.toString();
    }
}
