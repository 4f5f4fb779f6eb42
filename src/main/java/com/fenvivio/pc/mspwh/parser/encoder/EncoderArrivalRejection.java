package com.fenvivio.pc.mspwh.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.models.ModelRejectionDetails;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.util.ArrayList;

/**
 * Builds the arrival rejection request (9064) for the rejected lots of one arrival. All lots go in
 * one request: one packet per lot, each a complete set of fields (key, KEY_VALUE_SEPERATER, value,
 * INDIVISUAL_SEPERATOR) closed by END_OF_PACKET, and END_OF_REQ_RESP after the last packet.
 * A rejection row's dispatch ID holds the arrival's AID (CreateArrivalsAgainstDispatch stamps it
 * in performSave), so it is sent as ARID; DID is the dispatch the arrival belongs to.
 */
public class EncoderArrivalRejection {

    /**
     * Reads the instance ID from AppPreferences and the arrival (season and dispatch) from the
     * database. Declared to throw Exception, so callers have to handle a failed build.
     */
    public static String encode(Context mContext, ArrayList<ModelRejectionDetails> rejectionList) throws Exception {
        StringBuilder mBuilder = new StringBuilder();
        AppPreferences mPref = new AppPreferences(mContext);

        ModelArrival arrival = null;
        String arrivalID = null;

        for (int i = 0; i < rejectionList.size(); i++) {
            ModelRejectionDetails details = rejectionList.get(i);

            // The arrival is read once for every different arrival ID in the list.
            if (details.getDispatchID() != null && !details.getDispatchID().equals(arrivalID)) {
                arrivalID = details.getDispatchID();
                arrival = DatabaseUtils.getArrivalDetailsByID(mContext, arrivalID);
            }

            // The transaction code field comes first in every packet.
            mBuilder.append("TC").
                    append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                    append(Constants.API.TC_ARRIVAL_REJECTION).
                    append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

            mBuilder.append(Constants.LabelKeys.INSTANCE_ID).
                    append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                    append(mPref.getInstanceID()).
                    append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

            appendValue(mBuilder, Constants.LabelKeys.ARRIVAL_ID, details.getDispatchID());
            appendValue(mBuilder, Constants.LabelKeys.DID, arrival != null ? arrival.getDispatchId() : null);
            appendValue(mBuilder, Constants.LabelKeys.SEASON_ID, arrival != null ? arrival.getSeasonID() : null);

            // Sequence numbers are zero-based; a row without one is numbered by its position.
            appendValue(mBuilder, "SEQ", TextUtils.isEmpty(details.getSequenceNo())
                    ? String.valueOf(i) : details.getSequenceNo());
            // NOP is the number of lots in this request.
            appendValue(mBuilder, "NOP", String.valueOf(rejectionList.size()));

            appendValue(mBuilder, Constants.LabelKeys.LOTID, details.getLotID());
            appendValue(mBuilder, Constants.LabelKeys.QUANTITY, String.valueOf(details.getQuantity()));
            appendValue(mBuilder, Constants.LabelKeys.NOB, details.getNoOfBags());
            appendValue(mBuilder, "REJTYPE", details.getRejectionType());
            appendValue(mBuilder, Constants.LabelKeys.REMARK, details.getRemark());

            mBuilder.append("CT").
                    append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                    append("A").
                    append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

            mBuilder.append("APP").
                    append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                    append("MW").
                    append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

            mBuilder.append("AV").
                    append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                    append(Utils.getAppVersion(mContext)).
                    append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

            mBuilder.append("IMEI").
                    append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                    append(PCWarehouseApp.getIMEI(mContext)).
                    append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

            // ANDID is added only on Android 10 (API 29, Q) and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mBuilder.append("ANDID").
                        append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                        append(PCWarehouseApp.getAndroidId(mContext)).
                        append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);
            }

            // Every lot ends its own packet.
            mBuilder.append(Constants.TcpPacketHandler.END_OF_PACKET);
        }

        // The request ends once, after the last lot.
        mBuilder.append(Constants.TcpPacketHandler.END_OF_REQ_RESP);

        return mBuilder.toString();
    }

    /**
     * Missing or blank text is sent as a single space, so the key still carries a non-empty value.
     * DownloadTransactionEncoder sends its sync dates the same way.
     */
    static void appendValue(StringBuilder mBuilder, String key, String value) {
        mBuilder.append(key).
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER);
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            mBuilder.append(" ");
        } else {
            mBuilder.append(value);
        }
        mBuilder.append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);
    }
}
