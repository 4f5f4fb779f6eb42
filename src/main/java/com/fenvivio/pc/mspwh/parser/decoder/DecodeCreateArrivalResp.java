/*
 * Turns a server reply to a create-arrival request into a ModelArrival. The reply is cut at the
 * outer end marker, split into records and fields, and the value of the first field of each record
 * picks the branch. A normal create returns status, arrival id and season. A duplicate-arrival
 * reply fills the whole model from about two dozen positional fields and also stores each listed
 * arrival image in the local database as already synced. An error code or an unknown code stores
 * only a message. Each record writes into the same model, and a failure outside the inner handlers
 * yields INCORRECT_RESPONSE.
 */
package com.fenvivio.pc.mspwh.parser.decoder;

import android.content.Context;
import android.text.TextUtils;

import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.manager.file.FileManager;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.models.ModelLandImageItem;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.io.File;
import java.io.IOException;

public class DecodeCreateArrivalResp {

    /**
     * These are the positions of fields inside one record. Each field's value sits at position 1
     * after the key/value split.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_STTS = 1;
    private static final int INDEX_AID = 2;
    private static final int INDEX_SNID = 3;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    private static final int INDEX_OBJECT_VALUE = 1;

    /**
     * Checks that filePath, once canonical, lies under directoryPath. Canonical paths resolve ".."
     * and links. A separator is appended to the base, so a base of /a/img does not match
     * /a/imgs/x. For example, the image name "../x.jpg" resolves outside the directory and returns
     * false. An IOException also returns false, so the image is skipped.
     */
    private static boolean isInsideDirectory(String directoryPath, String filePath) {
        try {
            String base = new File(directoryPath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The context is needed only in the duplicate-arrival branch, for the file directory and the
     * database writes.
     */
    public static ModelArrival decode(Context applicationContext, String response) {
        ModelArrival model = new ModelArrival();
        try {
            String[] records;
            // Only the text before the first outer end marker is kept. The leading backslash
            // escapes the marker's first character, so split matches it literally and not as a
            // regex symbol.
            records = response.trim().split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            if (records.length > 0)
                records = records[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            for (int i = 0, len = records.length; i < len; i++) {
                String[] keyValue = records[i].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                // A missing or non-numeric code throws here and sends the whole result to the
                // outer catch.
                int transCode = Integer.parseInt(keyValue[INDEX_TC].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                model.setTransCode(transCode);
                // Status, arrival id and season id are read from fields 1 to 3. If one of them is
                // missing, the reply is logged and the model keeps only the trans code.
                if (transCode == Constants.API.TC_CREATE_ARRIVAL) {
                    try {
                        String responseStatus = keyValue[INDEX_STTS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        String aid = keyValue[INDEX_AID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        String seasonId = keyValue[INDEX_SNID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        model.setStatus(responseStatus);
                        model.setAID(aid);
                        model.setSeasonID(seasonId);
                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(response));
                    }
                } else if (transCode == Constants.API.TC_DUPLICATE_ARRIVAL) {
                    try {
                        // The message at field 1 is split on the other separator constant,
                        // KEY_VALUE_SEPERATER, not MAIN_VALUE_SEPARATOR.
                        String errorMsg = keyValue[INDEX_STTS].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[1];
                        String arid = keyValue[INDEX_AID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String referenceNo = keyValue[INDEX_SNID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String dispatchId = keyValue[4].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String destinationCommodity = keyValue[5].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String sourceCommodity = keyValue[5].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String bagType = keyValue[6].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String agencyCode = keyValue[7].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String vehicleNo = keyValue[8].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        double nqty = Double.parseDouble(keyValue[9].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1]);
                        int noOfBags = Integer.parseInt(keyValue[10].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1]);
                        double aqty = Double.parseDouble(keyValue[11].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1]);
                        String anob = keyValue[12].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        double rqty = Double.parseDouble(keyValue[13].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1]);
                        String rnob = keyValue[14].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String stype = keyValue[15].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String centerCode = keyValue[16].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String warehouseCode = keyValue[17].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String seasonId = keyValue[18].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String imageDetails = keyValue[19].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String sampleCode = keyValue[20].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String status = keyValue[21].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String arrivalDate = keyValue[22].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String millCenterCode = keyValue[23].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];
                        String createdDate = keyValue[24].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1];

                        FileManager fileManager = new FileManager(applicationContext);
                        // Image file names arrive as one delimited list
                        if(!TextUtils.isEmpty(imageDetails.trim())) {
                            String[] imageNames = imageDetails.split("\u00b1");
                            String imageDirectoryPath = fileManager.getArrivalImageDirectoryPath();
                            for(String image : imageNames){
                                // Each name is joined to the arrival image directory. A name that
                                // resolves outside that directory is skipped and gets no database
                                // row.
                                String localPath = imageDirectoryPath + File.separator+image;
                                if (!isInsideDirectory(imageDirectoryPath, localPath)) {
                                    continue;
                                }
                                // Each row is marked as synced and already sent, with type "AR"
                                // and the duplicate's arrival id, so it counts as an image that is
                                // already on the server.
                                ModelLandImageItem modelLandImageItem = new ModelLandImageItem();
                                modelLandImageItem.setImageType("AR");
                                modelLandImageItem.setSynced(true);
                                modelLandImageItem.setArrivalID(arid);
                                modelLandImageItem.setIsSentToServer(true);

                                modelLandImageItem.setLocalPath(localPath);
                                // If one image's database write fails, it is ignored and the loop
                                // goes on with the remaining names.
                                try {
                                    DatabaseUtils.insertOrUpdateDownloadedArrivalImages(applicationContext, modelLandImageItem);
                                } catch (Exception e) {
                                }
                            }
                        }
                        // Rejected quantity with rejected bags still needs a download transaction
                        boolean isDownload = (Double.doubleToLongBits(rqty) > 0
                                && !rnob.equals("0")
                                && !rnob.isEmpty());
                        // doubleToLongBits is positive only when the sign bit is clear and the
                        // value isn't +0.0. So the test passes for positive quantities and NaN,
                        // and fails for 0.0, -0.0 and negatives. For example, rqty 2.5 with rnob
                        // "3" adds the download hint to the message.
                        if (isDownload) {
                            errorMsg += " Please do Download transaction";
                        }
                        model.setAID(arid);
                        model.setReferenceNo(referenceNo);
                        // An empty dispatch id or one made of a single space counts as absent, and
                        // the model's dispatch id is left as it was.
                        if (dispatchId != null && !TextUtils.isEmpty(dispatchId) && !dispatchId.equalsIgnoreCase(" ")) {
                            model.setDispatchId(dispatchId);
                        }
                        model.setSourceCommodity(sourceCommodity);
                        model.setDestinationCommodity(destinationCommodity);
                        model.setBagType(bagType);
                        model.setAgn_code(agencyCode);
                        model.setVehicleNo(vehicleNo);
                        model.setNetQty(nqty);
                        model.setNoOfBags(noOfBags);
                        model.setAQty(aqty);
                        model.setStype(stype);
                        model.setAcceptedNoOfBags(anob);
                        model.setRQty(rqty);
                        model.setRejectedNoOfBags(rnob);
                        model.setCenterCode(centerCode);
                        model.setSeasonID(seasonId);
                        model.setSampleCode(sampleCode);
                        model.setStatus(status);
                        model.setArrivalDate(arrivalDate);
                        model.setCreatedDate(createdDate);
                        // This message may carry the download hint added above.
                        model.setErrorMsg(errorMsg);
                        // The model is marked synced because this data came from the server's
                        // stored copy of the arrival.
                        model.setSynced(true);
                        model.setMillCenterCode(millCenterCode);
                        model.setWarehouseCode(warehouseCode);
                    } catch (NumberFormatException e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(response));
                    }
                } else if (Utils.isErrorTC(transCode)) {
                    try {
                        // For an error code, the message is at field 1. A failed read is ignored,
                        // which leaves the model with only the code.
                        String errorMsg = keyValue[INDEX_STTS].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[1];
                        model.setErrorMsg(errorMsg);
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        // For an unknown code, the value of field 1 becomes the error message,
                        // split with the escaped separator like the trans code.
                        String errorMsg = keyValue[INDEX_STTS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        model.setErrorMsg(errorMsg);
                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(response));
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e);
            Logger.log(Utils.encodePackets(response));
            // Overwrites the trans code and message set in the loop with a fixed error code and a
            // user-facing message.
            model.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            model.setErrorMsg("Incorrect response. Please try again later.");
        }
        return model;
    }
}
