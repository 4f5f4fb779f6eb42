/*
 * Serialises one ModelArrival into the text request that creates an arrival, as KEY,
 * KEY_VALUE_SEPERATER, value, INDIVISUAL_SEPERATOR runs closed by END_OF_PACKET and
 * END_OF_REQ_RESP. encode gets the instance ID from AppPreferences, the arrival's stored images
 * from DatabaseUtils and the device identifiers from PCWarehouseApp. It then appends every field
 * in a fixed order. Missing optional values become a single space, or 0 for the rejected bag
 * count, so each key still carries a value. The finished string is logged and returned; nothing is
 * sent or stored here.
 */
package com.fenvivio.pc.mspwh.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.models.ModelImageItem;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class EncoderCreateArrival {

    /**
     * Values taken straight from the model are appended as they are. If such a getter returns a
     * null reference, StringBuilder writes the four letters null into the packet.
     */
    public static String encode(Context mContext, ModelArrival mArrival) throws Exception {
        StringBuilder mBuilder = new StringBuilder();
        AppPreferences mPref = new AppPreferences(mContext);

        mBuilder.append("TC").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(Constants.API.TC_CREATE_ARRIVAL).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("INID").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mPref.getInstanceID()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("SNID").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mArrival.getSeasonID()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // RID carries the arrival's own ID from getAID. The same ID is used below to look up the
        // arrival's images.
        mBuilder.append("RID").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mArrival.getAID()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // Joining the key and separator with + before appending gives the same text as the chained
        // form used for the other keys.
        mBuilder.append("WHID" + Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mArrival.getWarehouseCode()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("MKT").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mArrival.getCenterCode()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("QTY").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mArrival.getNetQty()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("NOB").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mArrival.getNoOfBags()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("AAQTY").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mArrival.getAQty()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("AANOB").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mArrival.getAcceptedNoOfBags()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("ARQTY").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mArrival.getRQty()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("ARNOB").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER);

        // A null or empty rejected-bag count is sent as 0 rather than a space, so ARNOB never goes
        // out blank. For example, an empty value gives ARNOB, the separator, then 0.
        if (TextUtils.isEmpty(mArrival.getRejectedNoOfBags())) {
            mBuilder.append("0");
        } else {
            mBuilder.append(mArrival.getRejectedNoOfBags());
        }

        mBuilder.append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("VNO").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mArrival.getVehicleNo()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("COM").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mArrival.getCommodity()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("DESTCOM").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER);

        // Null or empty sends one space, so DESTCOM is never followed directly by the field
        // separator. REFNO, QRCODE, DID and SRCCOM below use the same rule.
        if (mArrival.getDestinationCommodity() != null && !TextUtils.isEmpty(mArrival.getDestinationCommodity())) {
            mBuilder.append(mArrival.getDestinationCommodity());
        } else {
            mBuilder.append(" ");
        }
        mBuilder.append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("PT").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mArrival.getBagType()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("REFNO");
        mBuilder.append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER);

        if(!TextUtils.isEmpty(mArrival.getReferenceNo())) {
            mBuilder.append(mArrival.getReferenceNo());
        } else {
            mBuilder.append(" ");
        }
        mBuilder.append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("ARDATE").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(mArrival.getArrivalDate()).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // CDATE is the created date after passing through Utils.getSyncDate, while ARDATE above
        // goes out unchanged.
        mBuilder.append("CDATE").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(Utils.getSyncDate(mArrival.getCreatedDate())).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("IMGDTLS").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER);

        // Only images stored under this arrival's ID with type AR are listed. The order of this
        // list decides the order of names in IMGDTLS.
        ArrayList<ModelImageItem> images = DatabaseUtils.getArrivalImagesByType(mContext,
                mArrival.getAID(), "AR");

        // File names of the arrival images, joined by the details separator
        StringBuilder imageNames = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            ModelImageItem image = images.get(i);
            // File.getName keeps only the last path segment, so device directories never reach the
            // packet. For example, /x/a.jpg and /y/b.jpg become a.jpg, the details separator, then
            // b.jpg.
            File file = new File(image.getLocalPath());

            // The separator goes after every name except the last, so n images give n-1 separators
            // and no trailing one.
            if (i == images.size() - 1) {
                imageNames.append(file.getName());
            } else {
                imageNames.append(file.getName()).append(Constants.TcpPacketHandler.DETAILS_SEPERATOR);
            }
        }

        // With no images the builder stays empty and a single space is sent. Because of trim,
        // names made only of whitespace are handled the same way.
        if(TextUtils.isEmpty(imageNames.toString().trim())) {
            mBuilder.append(" ");
        } else {
            mBuilder.append(imageNames.toString());
        }

        mBuilder.append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("QRCODE").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER);
        if(TextUtils.isEmpty(mArrival.getSampleCode())) {
            mBuilder.append(" ");
        } else {
            mBuilder.append(mArrival.getSampleCode());
        }
        mBuilder.append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("DID");
        mBuilder.append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER);
        if(TextUtils.isEmpty(mArrival.getDispatchId())) {
            mBuilder.append(" ");
        } else {
            mBuilder.append(mArrival.getDispatchId());
        }
        mBuilder.append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);
        
        mBuilder.append("STYPE");
        mBuilder.append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER);
        // STYPE and MR test only for null. An empty string is therefore appended as is and leaves
        // the key with no value, unlike the isEmpty checks around them.
        if(mArrival.getStype() != null) {
            mBuilder.append(mArrival.getStype());
        } else {
            mBuilder.append(" ");
        }
        mBuilder.append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);
        
        mBuilder.append("MR");
        mBuilder.append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER);
        if(mArrival.getMillCenterCode() != null) {
            mBuilder.append(mArrival.getMillCenterCode());
        } else {
            mBuilder.append(" ");
        }
        mBuilder.append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("SRCCOM");
        mBuilder.append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER);
        if (TextUtils.isEmpty(mArrival.getSourceCommodity())) {
            mBuilder.append(" ");
        } else {
            mBuilder.append(mArrival.getSourceCommodity());
        }
        mBuilder.append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // CT and APP are the fixed literals A and MW, the same in every encoder here.
        mBuilder.append("CT").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append("A").
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("APP").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append("MW").
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        mBuilder.append("IMEI").
                append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                append(PCWarehouseApp.getIMEI(mContext)).
                append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);

        // ANDID is appended only on Android 10 (API 29) and later. On older devices the packet
        // ends right after the IMEI field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mBuilder.append("ANDID").
                    append(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER).
                    append(PCWarehouseApp.getAndroidId(mContext)).
                    append(Constants.TcpPacketHandler.INDIVISUAL_SEPERATOR);
        }

        // The last field keeps its INDIVISUAL_SEPERATOR, and the two terminators follow it in this
        // order.
        mBuilder.append(Constants.TcpPacketHandler.END_OF_PACKET);
        mBuilder.append(Constants.TcpPacketHandler.END_OF_REQ_RESP);

        // The whole packet, IMEI and Android ID included, goes to the log at error level under the
        // tag arrival req.
        Log.e("arrival req", mBuilder.toString());

        return mBuilder.toString();
    }
}
