package com.fenvivio.pc.mspwh.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.models.ModelImageItem;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds the arrival assaying request (TC 9065) as one packet: key, KEY_VALUE_SEPERATER, value and
 * INDIVISUAL_SEPERATOR per field, then END_OF_PACKET and END_OF_REQ_RESP. Assay keys and values
 * go as the DETAILS_SEPERATOR-joined strings stored with the arrival.
 */
public class EncoderArrivalAssaying {

    public static String encode(Context mContext, ModelArrival mArrival) throws Exception {
        StringBuilder mBuilder = new StringBuilder();
        AppPreferences mPref = new AppPreferences(mContext);

        append(mBuilder, Constants.LabelKeys.TRANSCODE, String.valueOf(Constants.API.TC_ARRIVAL_ASSAYING));
        append(mBuilder, Constants.LabelKeys.INSTANCE_ID, mPref.getInstanceID());
        append(mBuilder, Constants.LabelKeys.ARRIVAL_ID, mArrival.getAID());
        // RID carries the assaying id here, while 9063 uses it for the arrival id.
        append(mBuilder, Constants.LabelKeys.RID, mArrival.getAssayingID());
        append(mBuilder, Constants.LabelKeys.DID, mArrival.getDispatchId());
        append(mBuilder, Constants.LabelKeys.COMMODITY, mArrival.getCommodity());
        append(mBuilder, Constants.LabelKeys.SEASON_ID, mArrival.getSeasonID());
        append(mBuilder, Constants.LabelKeys.APM, mArrival.getAssayParamKeys());
        append(mBuilder, Constants.LabelKeys.APMV, mArrival.getAssayParamValues());
        append(mBuilder, Constants.LabelKeys.QCI, mArrival.getQCI());

        // File names of the arrival's assaying ("AA") images, joined by the details separator.
        ArrayList<ModelImageItem> images = DatabaseUtils.getArrivalImagesByType(mContext,
                mArrival.getAID(), Constants.ImageTypePrefix.ARRIVAL_ASSAYING);
        StringBuilder imageNames = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            if (i > 0) {
                imageNames.append(Constants.TcpPacketHandler.DETAILS_SEPERATOR);
            }
            imageNames.append(new File(images.get(i).getLocalPath()).getName());
        }
        append(mBuilder, Constants.LabelKeys.IMAGE_DETAILS, imageNames.toString());

        // dd-MM-yyyy HH:mm:ss, the wire format of CDATE.
        append(mBuilder, Constants.LabelKeys.CDATE, Utils.getDate());
        append(mBuilder, Constants.LabelKeys.APPTYPE, Constants.LabelValues.APPTYPEVALUE);
        append(mBuilder, Constants.LabelKeys.APP, Constants.API.APP);
        append(mBuilder, Constants.LabelKeys.IMEI, PCWarehouseApp.getIMEI(mContext));

        // ANDID only on Android 10 (API 29) and later, as in the other requests.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            append(mBuilder, "ANDID", PCWarehouseApp.getAndroidId(mContext));
        }

        mBuilder.append(Constants.TcpPacketHandler.END_OF_PACKET);
        mBuilder.append(Constants.TcpPacketHandler.END_OF_REQ_RESP);

        Logger.log(Utils.encodePackets(mBuilder.toString()));
        return mBuilder.toString();
    }

    /**
     * Appends one field; a null or empty value goes as a single space, so the value is never
     * empty on the wire.
     */
    private static void append(StringBuilder mBuilder, String key, String value) {
        mBuilder.append(key).
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(TextUtils.isEmpty(value) ? " " : value).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);
    }
}
