/*
 * Turns the text payload of a transaction-download response into a ModelTxnData by cutting it into
 * packets, each packet into fields, and each field into a key and a value. The transaction code in
 * each packet decides whether the packet holds a data record, an error or a plain message. Data
 * records are routed by their record type into one of several model lists, reading fields at the
 * positions declared in the nested interfaces. While decoding, downloaded image rows are written
 * straight to the database and per-type sync dates are stored in AppPreferences. Those side
 * effects stay in place even when the returned object reports a failure.
 */
package com.fenvivio.pc.mspwh.parser.decoder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.manager.file.FileManager;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.models.ModelDispatchAssaying;
import com.fenvivio.pc.mspwh.models.ModelLandImageItem;
import com.fenvivio.pc.mspwh.models.ModelReceiptDetail;
import com.fenvivio.pc.mspwh.models.ModelRejectionDetails;
import com.fenvivio.pc.mspwh.models.ModelTxnData;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.io.File;

/**
 * Holds no instance state: every call to decode builds its own ModelTxnData and AppPreferences, so
 * calls share nothing except the database and preference storage they write to.
 */
public class DownloadTransactionDecoder {
    //region declarations
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    /**
     * Field 0 of every packet carries the transaction code, written as key, value separator,
     * value, like all other fields.
     */
    private static final int INDEX_TC = 0;
    /**
     * Position of the field holding error or message text in packets whose code is not the
     * data-download code.
     */
    private static final int INDEX_ERROR_VALUE = 1;
    /**
     * Position of the value inside a field once it is split on the value separator, with the key
     * at position 0. It has the same number as INDEX_ERROR_VALUE but indexes a different array.
     */
    private static final int INDEX_OBJECT_VALUE = 1;
    /**
     * Field 3 holds the record type that picks the branch for data packets, so a data packet needs
     * at least four fields before any record-specific field is read.
     */
    private static final int INDEX_RTYPE = 3;
    //endregion

    public static ModelTxnData decode(Context context, String packets) {
        // Packets are processed in payload order, each one adding at most one record to a list of
        // this object. The transaction code and error message are overwritten per packet, so the
        // returned object reflects the last packet decoded unless the outer catch replaces them.
        ModelTxnData modelTxnData = new ModelTxnData();
        // Starts empty so the outer catch can log it even if the failure happens before the loop
        // has reached any packet.
        String currentPacket = "";
        try {
            // A null or empty payload returns a fresh model with no code, message or records set,
            // and nothing is read from or written to preferences.
            if (TextUtils.isEmpty(packets))
                return modelTxnData;

            // One instance per call; every record branch stores its sync date through it as soon
            // as that record is decoded.
            AppPreferences appPreferences = new AppPreferences(context);

            // String.split treats the marker as a regular expression. Only the text before its
            // first occurrence is kept, and the logging calls below then record this shortened
            // payload rather than the received one.
            if (packets.contains(Constants.TcpHandler.MAIN_PACKET_END_END)) {
                packets = packets.split(Constants.TcpHandler.MAIN_PACKET_END_END)[0];
            }

            // String.split drops trailing empty strings, so a payload ending in the packet marker
            // gives no empty last packet. An empty packet elsewhere fails when the code is read
            // and ends decoding in the outer catch.
            String packetList[] = packets.split(Constants.TcpHandler.MAIN_PACKET_END);

            for (String packet : packetList) {
                // Kept outside the loop so the outer catch can log exactly the packet that failed.
                currentPacket = packet;
                String values[] = packet
                        .split(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

                // For a field that splits into a key and "9061", this yields 9061. A non-numeric
                // code, or a field with no value after the separator, throws outside every inner
                // try and ends the whole decode.
                int tc = Integer.parseInt(values[INDEX_TC]
                        .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                // Set before any branch runs, so even a packet whose record type matches no case
                // leaves its code here.
                modelTxnData.setTransCode(tc);
                // 9061 carries data records; any other code carries a message
                if (tc == Constants.API.TC_DWNLD_TXN_DATA) {
                    // A missing field 3, or one with an empty value, throws before any branch is
                    // chosen and is handled only by the outer catch.
                    String rType = values[INDEX_RTYPE].split(Constants.TcpHandler
                            .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    // This branch catches only NumberFormatException, so any other failure in it
                    // leaves the loop and ends decoding of all remaining packets.
                    if (rType.equals("ARL")) {
                        try {
                            // Every field read follows this pattern. When a field has nothing
                            // after the value separator, split drops the trailing empty string and
                            // index 1 throws ArrayIndexOutOfBoundsException, which this branch
                            // does not catch.
                            String inid = values[ArrivalDetailsList.INID]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String aid = values[ArrivalDetailsList.INDEX_AID]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String rno = values[ArrivalDetailsList.INDEX_RNO]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String did =
                                    values[ArrivalDetailsList.INDEX_DID].split(Constants.TcpHandler
                                            .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String com =
                                    values[ArrivalDetailsList.INDEX_COM].split(Constants.TcpHandler
                                            .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String sco =
                                    values[ArrivalDetailsList.INDEX_SCOM].split(Constants.TcpHandler
                                            .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String pt =
                                    values[ArrivalDetailsList.INDEX_PT].split(Constants.TcpHandler
                                            .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String agc =
                                    values[ArrivalDetailsList.INDEX_AGNCODE]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String vno =
                                    values[ArrivalDetailsList.INDEX_VNO]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String nqty =
                                    values[ArrivalDetailsList.INDEX_QTY]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            // The numeric fields are parsed before any database write, so a bad
                            // number such as "abc" drops the record with no image rows stored;
                            // "12.5" parses to 12.5.
                            double qty = Double.parseDouble(nqty);
                            String nob =
                                    values[ArrivalDetailsList.INDEX_NOB]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            // Parsed as an int, so a bag count sent as "10.0" fails here and drops
                            // the record.
                            int noOfBags = Integer.parseInt(nob);
                            String aqty =
                                    values[ArrivalDetailsList.INDEX_AQTY]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            double acceptedQty = Double.parseDouble(aqty);
                            // The accepted and rejected bag counts stay strings and are not
                            // checked, unlike the total bag count above.
                            String aanob =
                                    values[ArrivalDetailsList.INDEX_AANOB]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String rqty =
                                    values[ArrivalDetailsList.INDEX_RQTY]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            double rejectedQty = Double.parseDouble(rqty);
                            String arnob =
                                    values[ArrivalDetailsList.INDEX_ARNOB]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String stype =
                                    values[ArrivalDetailsList.INDEX_STYPE]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String srccd =
                                    values[ArrivalDetailsList.INDEX_SRCCD]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String dstcd =
                                    values[ArrivalDetailsList.INDEX_DSTCD]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String snid =
                                    values[ArrivalDetailsList.INDEX_SNID]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            // May list several image file names in one value, separated by the
                            // character used in the split below.
                            String img =
                                    values[ArrivalDetailsList.INDEX_IMGDTLS]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String qcode =
                                    values[ArrivalDetailsList.INDEX_QRCODE]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String stts =
                                    values[ArrivalDetailsList.INDEX_STTS]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String ardate =
                                    values[ArrivalDetailsList.INDEX_ARDATE]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String mr =
                                    values[ArrivalDetailsList.INDEX_MR]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String cdate =
                                    values[ArrivalDetailsList.INDEX_CDATE]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String sdate =
                                    values[ArrivalDetailsList.INDEX_SDATE]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            // Supplies only the directory that downloaded arrival image names are
                            // resolved against.
                            FileManager mFileManager = new FileManager(context);
                            // A value made only of spaces is treated as no images, so no rows are
                            // written for this arrival.
                            if (!TextUtils.isEmpty(img.trim())) {
                                // A value "a.jpg±b.jpg" gives two names and so two image rows,
                                // both linked to this arrival's ID.
                                String images[] = img.split("±");
                                for (String imageItemUrl : images) {
                                    ModelLandImageItem imageItem = new ModelLandImageItem();
                                    imageItem.setImageType("AR");
                                    // Both flags are set, just as the arrival itself is later
                                    // marked synced, since these rows come from the server
                                    // download.
                                    imageItem.setSynced(true);
                                    imageItem.setArrivalID(aid);
                                    imageItem.setIsSentToServer(true);
                                    // With "a.jpg" this resolves to the arrival image directory,
                                    // the platform file separator, then "a.jpg"; only the path is
                                    // recorded here and no file is read.
                                    imageItem.setLocalPath(mFileManager.getArrivalImageDirectoryPath()
                                            + File.separator + imageItemUrl);
                                    try {
                                        // Written to the database immediately, before the arrival
                                        // is added to the result list. Any failure is dropped
                                        // without logging and the remaining images of the list are
                                        // still tried.
                                        DatabaseUtils.insertOrUpdateDownloadedArrivalImages(context, imageItem);
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                            ModelArrival Arrival = new ModelArrival();
                            Arrival.setInstanceId(inid);
                            Arrival.setAID(aid);
                            Arrival.setReferenceNo(rno);
                            // A dispatch ID that is empty or exactly one space, for example " ",
                            // leaves the arrival's dispatch ID unset instead of storing the blank.
                            if (did != null) {
                                if (!TextUtils.isEmpty(did) && !did.equalsIgnoreCase(" ")) {
                                    Arrival.setDispatchId(did);
                                }
                            }
                            // The source commodity comes from position 28; the destination
                            // commodity and the plain commodity set further down both take the
                            // value at position 8.
                            Arrival.setSourceCommodity(sco);
                            Arrival.setDestinationCommodity(com);
                            Arrival.setBagType(pt);
                            Arrival.setAgn_code(agc);
                            Arrival.setVehicleNo(vno);
                            Arrival.setNetQty(qty);
                            Arrival.setNoOfBags(noOfBags);
                            Arrival.setAQty(acceptedQty);
                            Arrival.setAcceptedNoOfBags(aanob);
                            Arrival.setRQty(rejectedQty);
                            Arrival.setRejectedNoOfBags(arnob);
                            // The source code becomes the center code and the destination code
                            // becomes the warehouse code set further down.
                            Arrival.setCenterCode(srccd);
                            Arrival.setSeasonID(snid);
                            Arrival.setSampleCode(qcode);
                            Arrival.setStatus(stts);
                            Arrival.setArrivalDate(ardate);
                            Arrival.setCreatedDate(cdate);
                            Arrival.setSDATE(sdate);
                            Arrival.setSynced(true);
                            Arrival.setStype(stype);
                            Arrival.setMillCenterCode(mr);
                            Arrival.setWarehouseCode(dstcd);
                            Arrival.setCommodity(com);

                            // Only collected here; saving the arrival is left to whoever receives
                            // the returned object.
                            modelTxnData.getArrivalAssayList().add(Arrival);
                            // Writes the arrival's string form to the platform log at error level
                            // for each decoded record.
                            Log.e("arrival resp", String.valueOf(Arrival));

                            // Written once per decoded arrival, so after the loop it holds the
                            // sync date of the last arrival in packet order, which need not be the
                            // latest date.
                            appPreferences.setArrivalSyncDate(sdate);

                        } catch (NumberFormatException ne) {
                            // The record is dropped, the exception and payload are logged, and the
                            // loop carries on with the next packet.
                            Logger.log(ne);
                            Logger.log(Utils.encodePackets(packets));
                        }
                    } else {
                        // A record type matching none of these cases adds nothing; apart from its
                        // transaction code the packet is ignored.
                        switch (rType) {
                            // This case has no inner try, so any missing or empty field ends
                            // decoding of all remaining packets through the outer catch.
                            case "ARAD": {
                                String arid = values[ArrivalAssayingDetailsList.INDEX_ARID]
                                        .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                if (arid.equalsIgnoreCase("AR111549619561919"))
                                    System.out.print("assay");
                                // Assay keys and values are kept as the raw strings received, with
                                // no splitting or pairing here.
                                String apm =
                                        values[ArrivalAssayingDetailsList.INDEX_APM].split(Constants.TcpHandler
                                                .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                String apmv = values[ArrivalAssayingDetailsList.INDEX_APMV]
                                        .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                String imgdts =
                                        values[ArrivalAssayingDetailsList.INDEX_IMGDTLS].split(Constants.TcpHandler
                                                .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                String did = values[ArrivalAssayingDetailsList.INDEX_DID].split(Constants.TcpHandler
                                        .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                // The status field must still be present and non-empty, because
                                // reading it can throw just as any other field.
                                String assayingStatus =
                                        values[ArrivalAssayingDetailsList.INDEX_ASSAYING_STATUS].split(Constants.TcpHandler
                                                .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                String sdate =
                                        values[ArrivalAssayingDetailsList.INDEX_SDATE].split(Constants.TcpHandler
                                                .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                FileManager mFileManager = new FileManager(context);
                                // Images here are typed "AA" and linked to the arrival ID from
                                // position 4, so they share the table of arrival images with type
                                // "AR".
                                if (!TextUtils.isEmpty(imgdts.trim())) {
                                    String images[] = imgdts.split("±");
                                    for (String imageItemUrl : images) {
                                        ModelLandImageItem imageItem = new ModelLandImageItem();
                                        imageItem.setImageType("AA");
                                        imageItem.setSynced(true);
                                        imageItem.setArrivalID(arid);
                                        imageItem.setIsSentToServer(true);
                                        imageItem.setLocalPath(mFileManager.getArrivalImageDirectoryPath()
                                                + File.separator + imageItemUrl);
                                        // a failed image insert is logged and the rest go on
                                        try {
                                            DatabaseUtils.insertOrUpdateDownloadedArrivalImages(context, imageItem);
                                        } catch (Exception ex) {
                                            Logger.log(ex);
                                            Logger.log(Utils.encodePackets(packets));
                                        }
                                    }
                                }

                                // Links the assay to both the arrival ID and the dispatch ID, and
                                // uses the sync date as its created date.
                                ModelDispatchAssaying dass = new ModelDispatchAssaying();
                                dass.setArrivalID(arid);
                                dass.setAssayKeys(apm);
                                dass.setAssayValues(apmv);
                                dass.setDispatchID(did);
                                dass.setCreatedDate(sdate);

                                modelTxnData.getDispatchAssayList().add(dass);

                                // Stored per record, so the last assay decoded sets the value.
                                appPreferences.setArrivalAssayingSyncDate(sdate);
                                break;
                            }
                            // Reads the same positions, fills the same list and sets the same
                            // preference as the ARAD case, so the two record types look the same
                            // in the result.
                            case "MARAD": {
                                String arid = values[ArrivalAssayingDetailsList.INDEX_ARID].split(Constants.TcpHandler
                                        .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                if (arid.equalsIgnoreCase("AR111549619561919"))
                                    System.out.print("assay");
                                String apm =
                                        values[ArrivalAssayingDetailsList.INDEX_APM].split(Constants.TcpHandler
                                                .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                String apmv = values[ArrivalAssayingDetailsList.INDEX_APMV]
                                        .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                String imgdts =
                                        values[ArrivalAssayingDetailsList.INDEX_IMGDTLS].split(Constants.TcpHandler
                                                .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                String did = values[ArrivalAssayingDetailsList.INDEX_DID].split(Constants.TcpHandler
                                        .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                String assayingStatus =
                                        values[ArrivalAssayingDetailsList.INDEX_ASSAYING_STATUS].split(Constants.TcpHandler
                                                .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                String sdate =
                                        values[ArrivalAssayingDetailsList.INDEX_SDATE].split(Constants.TcpHandler
                                                .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                FileManager mFileManager = new FileManager(context);
                                if (!TextUtils.isEmpty(imgdts.trim())) {
                                    String images[] = imgdts.split("±");
                                    for (String imageItemUrl : images) {
                                        ModelLandImageItem imageItem = new ModelLandImageItem();
                                        imageItem.setImageType("AA");
                                        imageItem.setSynced(true);
                                        imageItem.setArrivalID(arid);
                                        imageItem.setIsSentToServer(true);
                                        imageItem.setLocalPath(mFileManager.getArrivalImageDirectoryPath()
                                                + File.separator + imageItemUrl);
                                        // a failed image insert is logged and the rest go on
                                        try {
                                            DatabaseUtils.insertOrUpdateDownloadedArrivalImages(context, imageItem);
                                        } catch (Exception ex) {
                                            Logger.log(ex);
                                            Logger.log(Utils.encodePackets(packets));
                                        }
                                    }
                                }
                                ModelDispatchAssaying dass = new ModelDispatchAssaying();
                                dass.setArrivalID(arid);
                                dass.setAssayKeys(apm);
                                dass.setAssayValues(apmv);
                                dass.setDispatchID(did);
                                dass.setCreatedDate(sdate);

                                modelTxnData.getDispatchAssayList().add(dass);

                                appPreferences.setArrivalAssayingSyncDate(sdate);
                                break;
                            }
                            // Any exception in this case drops only this rejection record; the
                            // exception and payload are logged and the loop goes on.
                            case "ARRD":
                                try {
                                    String arid = values[ArrivalAssayingRejectionDetailsList.INDEX_ARID].split(Constants.TcpHandler
                                            .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String rejId =
                                            values[ArrivalAssayingRejectionDetailsList.INDEX_RJID].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String dtl =
                                            values[ArrivalAssayingRejectionDetailsList.INDEX_DTL].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String sdt =
                                            values[ArrivalAssayingRejectionDetailsList.INDEX_SDATE].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                                    // The detail value holds five parts in a fixed order. With
                                    // parts type, 3.5, 10, remark and lot, the quantity becomes
                                    // 3.5 and the bag count stays the string "10"; fewer than five
                                    // parts throws and is caught below.
                                    String[] details = dtl.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                    String rejectionType = details[0];
                                    double quantity = Double.parseDouble(details[1]);
                                    String noOfBags = details[2];
                                    String remark = details[3];
                                    String lotId = details[4];

                                    // The arrival ID read from position 4 is stored as the
                                    // rejection's dispatch ID.
                                    ModelRejectionDetails detail =
                                            new ModelRejectionDetails().setDispatchID(arid).setLotID(lotId).setQuantity(quantity).setRejectionType(rejectionType).setRemark(remark).setRejId(rejId).setNoOfBags(noOfBags);
                                    modelTxnData.getArrivalRejectionList().add(detail);

                                    // Reached only after the record was added, so a failed record
                                    // never moves the stored rejection date.
                                    appPreferences.setLastRejectionDate(sdt);

                                } catch (Exception ex) {
                                    Logger.log(ex);
                                    Logger.log(Utils.encodePackets(packets));
                                }
                                break;
                            // Uses the same field layout as the CDL case plus the center code and
                            // source commodity at positions 22 and 23, so these packets need at
                            // least 24 fields.
                            case "MDL":
                                try {
                                    String com =
                                            values[ArrivalCDLDetailsList.INDEX_COM].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    if (com.equalsIgnoreCase("MOCK RICE A")) {
                                        System.out.print("11");
                                    }
                                    String sourceCommodity =
                                            values[ArrivalCDLDetailsList.INDEX_SOURCE_COMMODITY].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String inid =
                                            values[ArrivalCDLDetailsList.INDEX_INID].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String did =
                                            values[ArrivalCDLDetailsList.INDEX_DID].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String snid =
                                            values[ArrivalCDLDetailsList.INDEX_SNID].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    // The quantity and bag count are passed on as strings and are
                                    // not parsed here.
                                    String qty = values[ArrivalCDLDetailsList.INDEX_QTY].split(Constants.TcpHandler
                                            .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String nob =
                                            values[ArrivalCDLDetailsList.INDEX_NOB].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String vno =
                                            values[ArrivalCDLDetailsList.INDEX_VNO].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String stts =
                                            values[ArrivalCDLDetailsList.INDEX_DSTTS].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String challanNo =
                                            values[ArrivalCDLDetailsList.INDEX_CHALLAN_NO].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String pt =
                                            values[ArrivalCDLDetailsList.INDEX_PT].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String cdat =
                                            values[ArrivalCDLDetailsList.INDEX_CDATE].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String srcCode =
                                            values[ArrivalCDLDetailsList.INDER_SRCCD].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String dstCode =
                                            values[ArrivalCDLDetailsList.INDEX_DSTCD].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String sdate =
                                            values[ArrivalCDLDetailsList.INDEX_SDATE].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String rno =
                                            values[ArrivalCDLDetailsList.INDEX_RO_NO].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String centerCode =
                                            values[ArrivalCDLDetailsList.INDEX_CENTER_CODE].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                                    ModelReceiptDetail receipt = new ModelReceiptDetail();
                                    receipt.setINID(inid);
                                    receipt.setSourceCode(srcCode);
                                    receipt.setDestinationCode(dstCode);
                                    receipt.setDestinationCommodity(com);
                                    receipt.setDID(did);
                                    receipt.setRONO(rno);
                                    receipt.setReference_no(challanNo);
                                    receipt.setNo_Of_Bags(nob);
                                    receipt.setQTY(qty);
                                    receipt.setVehicle_No(vno);
                                    receipt.setStatus(stts);
                                    receipt.setPackType(pt);
                                    // The modified date is the device's current time when the
                                    // packet is decoded, formatted by the project's date helper,
                                    // not a value from the packet.
                                    receipt.setModified_Date(Utils.getSQLiteDate(Utils.getDate()));
                                    receipt.setCreated_Date(cdat);
                                    // This source type "ML", against "MKT" in the CDL case, is the
                                    // only field that tells these receipts apart from center
                                    // receipts.
                                    receipt.setSourceType("ML");
                                    receipt.setSeasonId(snid);
                                    receipt.setMillCenterCode(centerCode);
                                    receipt.setSourceCommodity(sourceCommodity);

                                    modelTxnData.getSyncMillReceiptList().add(receipt);

                                    // Stored per decoded mill receipt, so the last one in packet
                                    // order sets the value.
                                    appPreferences.setLastMillReceiptListSyncDate(sdate);
                                } catch (Exception ex) {
                                    Logger.log(ex);
                                    Logger.log(Utils.encodePackets(packets));
                                }
                                break;
                            // Same positions as the MDL case without center code and source
                            // commodity; the highest index read is 21, so at least 22 fields are
                            // needed.
                            case "CDL":
                                try {
                                    String nob = values[ArrivalCDLDetailsList.INDEX_NOB].split(Constants.TcpHandler
                                            .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String com =
                                            values[ArrivalCDLDetailsList.INDEX_COM].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String inid =
                                            values[ArrivalCDLDetailsList.INDEX_INID].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String srcCode =
                                            values[ArrivalCDLDetailsList.INDER_SRCCD].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String dstCode =
                                            values[ArrivalCDLDetailsList.INDEX_DSTCD].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String did =
                                            values[ArrivalCDLDetailsList.INDEX_DID].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String snid =
                                            values[ArrivalCDLDetailsList.INDEX_SNID].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String qty =
                                            values[ArrivalCDLDetailsList.INDEX_QTY].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String vno =
                                            values[ArrivalCDLDetailsList.INDEX_VNO].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String stts =
                                            values[ArrivalCDLDetailsList.INDEX_DSTTS].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String challanNo =
                                            values[ArrivalCDLDetailsList.INDEX_CHALLAN_NO].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String pt =
                                            values[ArrivalCDLDetailsList.INDEX_PT].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String cdat =
                                            values[ArrivalCDLDetailsList.INDEX_CDATE].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String sdate =
                                            values[ArrivalCDLDetailsList.INDEX_SDATE].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String ro =
                                            values[ArrivalCDLDetailsList.INDEX_RO_NO].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];


                                    ModelReceiptDetail receipt = new ModelReceiptDetail();
                                    receipt.setINID(inid);
                                    receipt.setSourceCode(srcCode);
                                    receipt.setDestinationCode(dstCode);
                                    receipt.setDestinationCommodity(com);
                                    receipt.setDID(did);
                                    receipt.setRONO(ro);
                                    receipt.setNo_Of_Bags(nob);
                                    receipt.setQTY(qty);
                                    receipt.setVehicle_No(vno);
                                    receipt.setStatus(stts);
                                    receipt.setReference_no(challanNo);
                                    receipt.setPackType(pt);
                                    receipt.setModified_Date(Utils.getSQLiteDate(Utils.getDate()));
                                    receipt.setCreated_Date(cdat);
                                    // Marks the receipt as coming from the center-receipt record
                                    // type rather than the mill type above.
                                    receipt.setSourceType("MKT");
                                    receipt.setSeasonId(snid);
                                    modelTxnData.getSyncCenterReceiptList().add(receipt);

                                    // Written only after the receipt is in the list, so a failed
                                    // packet leaves the stored date as it was.
                                    appPreferences.setLastReceiptListSyncDate(sdate);
                                } catch (Exception ex) {
                                    Logger.log(ex);
                                    Logger.log(Utils.encodePackets(packets));
                                }
                                break;
                            // The values at positions 7 and 8 are read but not stored; they must
                            // still exist, or the record is dropped by the catch below.
                            case "CDA":
                                try {
                                    String did = values[CenterDispatchAassayList.INDEX_DID].split(Constants.TcpHandler
                                            .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    if (did.equalsIgnoreCase("RDW1008021903281617"))
                                        System.out.print("center");
                                    String akeys = values[CenterDispatchAassayList.INDEX_AKEYS]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String apvalues = values[CenterDispatchAassayList.INDEX_APVALUES]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String ao =
                                            values[CenterDispatchAassayList.INDEX_AO].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String dcode =
                                            values[CenterDispatchAassayList.INDEX_DCODE].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String sdate =
                                            values[CenterDispatchAassayList.INDEX_SDATE].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                                    ModelDispatchAssaying assaying = new ModelDispatchAssaying();
                                    assaying.setDispatchID(did);
                                    assaying.setAssayKeys(akeys);
                                    assaying.setAssayValues(apvalues);
                                    assaying.setCreatedDate(sdate);

                                    // Center dispatch assays go to their own list, separate from
                                    // the arrival assays filled by the ARAD and MARAD cases.
                                    modelTxnData.getCenterDispatchArrivalAssayList().add(assaying);

                                    appPreferences.setCDADate(sdate);
                                } catch (Exception ex) {
                                    Logger.log(ex);
                                    Logger.log(Utils.encodePackets(packets));
                                }
                                break;
                            // Same layout as the CDA case; only the target list and the preference
                            // key differ.
                            case "MDA":
                                try {
                                    String did = values[CenterDispatchAassayList.INDEX_DID].split(Constants.TcpHandler
                                            .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    if (did.equalsIgnoreCase("RDW1008021903281617"))
                                        System.out.print("mill");
                                    String akeys = values[CenterDispatchAassayList.INDEX_AKEYS]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String apvalues = values[CenterDispatchAassayList.INDEX_APVALUES]
                                            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String ao =
                                            values[CenterDispatchAassayList.INDEX_AO].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String dcode =
                                            values[CenterDispatchAassayList.INDEX_DCODE].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                    String sdate =
                                            values[CenterDispatchAassayList.INDEX_SDATE].split(Constants.TcpHandler
                                                    .MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                                    ModelDispatchAssaying assaying = new ModelDispatchAssaying();
                                    assaying.setDispatchID(did);
                                    assaying.setAssayKeys(akeys);
                                    assaying.setAssayValues(apvalues);
                                    assaying.setCreatedDate(sdate);

                                    // Mill dispatch assays are kept apart from center ones so the
                                    // caller can tell their origin.
                                    modelTxnData.getMillDispatchArrivalAssayList().add(assaying);

                                    appPreferences.setMDADate(sdate);
                                } catch (Exception ex) {
                                    Logger.log(ex);
                                    Logger.log(Utils.encodePackets(packets));
                                }
                                break;
                        }

                    }
                } else if (Utils.isErrorTC(tc)) {
                    // For error codes, as decided by Utils.isErrorTC, field 1 is split on the
                    // packet handler's key-value separator, a separate constant from the one used
                    // elsewhere here, and its second part becomes the message.
                    try {
                        String error = values[INDEX_ERROR_VALUE].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[1];
                        modelTxnData.setErrorMsg(error);
                    } catch (Exception e) {
                        // a missing error text is ignored
                    }
                } else {
                    // Any other code carries its message as the value of field 1. Because the
                    // message is overwritten per packet, the last such packet's text is what the
                    // caller sees.
                    try {
                        modelTxnData.setErrorMsg(values[INDEX_ERROR_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(packets));
                    }
                }
            }
        } catch (Exception e) {
            // Reached from any failure not caught by an inner handler; it logs the exception, the
            // failing packet and the payload, and no later packet is decoded.
            Logger.log(e);
            Logger.log(Utils.encodePackets(currentPacket));
            Logger.log(Utils.encodePackets(packets));
            // Replaces the code and message with a fixed incorrect-response pair, but records
            // already added, image rows written and sync dates stored all remain.
            modelTxnData.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            modelTxnData.setErrorMsg("Incorrect response. Please try again later.");
        }
        // Always returns an object, never null, whether decoding finished, stopped early or had
        // nothing to read.
        return modelTxnData;
    }

    /**
     * Positions 0 to 3 hold the packet header, so arrival fields start at 4. The source commodity
     * sits at 28 between the created date at 27 and the sync date at 29, so an arrival packet
     * needs at least 30 fields.
     */
    public interface ArrivalDetailsList {
        //region index declarations
        int INID = 4;
        int INDEX_AID = 5;
        int INDEX_RNO = 6;
        int INDEX_DID = 7;
        int INDEX_COM = 8;
        int INDEX_SCOM = 28;
        int INDEX_PT = 9;
        int INDEX_AGNCODE = 10;
        int INDEX_VNO = 11;
        int INDEX_QTY = 12;
        int INDEX_NOB = 13;
        int INDEX_AQTY = 14;
        int INDEX_AANOB = 15;
        int INDEX_RQTY = 16;
        int INDEX_ARNOB = 17;
        int INDEX_STYPE = 18;
        int INDEX_SRCCD = 19;
        int INDEX_DSTCD = 20;
        int INDEX_SNID = 21;
        int INDEX_IMGDTLS = 22;
        int INDEX_QRCODE = 23;
        int INDEX_STTS = 24;
        int INDEX_ARDATE = 25;
        int INDEX_MR = 26;
        int INDEX_CDATE = 27;
        int INDEX_SDATE = 29;
        //endregion index declarations


    }

    /**
     * Carries the arrival field order shifted down by three, with an error message at 1 in place
     * of the header and the instance ID. It ends with the created date at 24 and has no source
     * commodity or sync date.
     */
    public interface ArrivalDuplicateRecordDetailsList {
        //region index declarations
        int INDEX_ERROR_MSG = 1;
        int INDEX_AID = 2;
        int INDEX_RNO = 3;
        int INDEX_DID = 4;
        int INDEX_COM = 5;
        int INDEX_PT = 6;
        int INDEX_AGNCODE = 7;
        int INDEX_VNO = 8;
        int INDEX_QTY = 9;
        int INDEX_NOB = 10;
        int INDEX_AQTY = 11;
        int INDEX_AANOB = 12;
        int INDEX_RQTY = 13;
        int INDEX_ARNOB = 14;
        int INDEX_STYPE = 15;
        int INDEX_SRCCD = 16;
        int INDEX_DSTCD = 17;
        int INDEX_SNID = 18;
        int INDEX_IMGDTLS = 19;
        int INDEX_QRCODE = 20;
        int INDEX_STTS = 21;
        int INDEX_ARDATE = 22;
        int INDEX_MR = 23;
        int INDEX_CDATE = 24;
        //endregion index declarations


    }

    /**
     * Layout shared by the ARAD and MARAD record types, from position 4 to 10, so these packets
     * need at least 11 fields.
     */
    public interface ArrivalAssayingDetailsList {
        //region index declarations
        int INDEX_ARID = 4;
        int INDEX_APM = 5;
        int INDEX_APMV = 6;
        int INDEX_IMGDTLS = 7;
        int INDEX_DID = 8;
        int INDEX_ASSAYING_STATUS = 9;
        int INDEX_SDATE = 10;
        //endregion index declarations

    }

    /**
     * The detail field at position 6 packs five values behind the internal details separator,
     * which the ARRD case splits further.
     */
    public interface ArrivalAssayingRejectionDetailsList {
        //region index declarations
        int INDEX_ARID = 4;
        int INDEX_RJID = 5;
        int INDEX_DTL = 6;

        int INDEX_SDATE = 7;
        //endregion index declarations

    }

    /**
     * Layout shared by the CDA and MDA record types, from position 4 to 9, so these packets need
     * at least 10 fields.
     */
    public interface CenterDispatchAassayList {
        int INDEX_DID = 4;
        int INDEX_AKEYS = 5;
        int INDEX_APVALUES=6;
        int INDEX_AO=7;
        int INDEX_DCODE=8;
        int INDEX_SDATE=9;
    }


    /**
     * Layout shared by the MDL and CDL record types. Positions 6, 9 and 13 are not listed and so
     * are never read by either case.
     */
    public interface ArrivalCDLDetailsList {
        int INDEX_DID = 4;
        int INDEX_INID = 5;
        int INDEX_COM = 7;
        int INDEX_SNID = 8;
        int INDEX_QTY = 10;
        int INDEX_VNO = 11;
        int INDEX_NOB = 12;
        int INDEX_PT = 14;
        int INDEX_CHALLAN_NO = 15;
        int INDEX_DSTTS = 16;
        int INDEX_CDATE = 17;
        int INDER_SRCCD = 18;
        int INDEX_DSTCD = 19;
        int INDEX_SDATE = 20;
        int INDEX_RO_NO = 21;
        int INDEX_CENTER_CODE = 22;
        int INDEX_SOURCE_COMMODITY = 23;

    }

}
