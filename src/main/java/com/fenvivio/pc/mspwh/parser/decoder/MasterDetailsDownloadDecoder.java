/*
 * Turns the text of a master-data download response into a MasterModel, and saves some of the
 * received settings to app preferences and the local database along the way. decode splits the
 * response into packets and each packet into key/value fields, then reads the trans code from
 * field 0. For master-download packets it dispatches on the object type in field 3 to a branch
 * that reads fields at positions set by one of the nested index interfaces. Most branches append
 * rows to local lists that are handed to the model after every packet, while the user role,
 * configuration, image buckets, warehouse-commodity maps and agencies go straight to preferences
 * or the database. The app version lives in a static field, so it outlasts a single call.
 */
package com.fenvivio.pc.mspwh.parser.decoder;

import android.content.Context;

import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.exceptions.NoRoleFoundException;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.MasterModel;
import com.fenvivio.pc.mspwh.models.ModelAssayMethodology;
import com.fenvivio.pc.mspwh.models.ModelAssayer;
import com.fenvivio.pc.mspwh.models.ModelCommodity;
import com.fenvivio.pc.mspwh.models.ModelCommodityConversionMap;
import com.fenvivio.pc.mspwh.models.ModelMasterCommodity;
import com.fenvivio.pc.mspwh.models.ModelMillMaster;
import com.fenvivio.pc.mspwh.models.ModelPCMaster;
import com.fenvivio.pc.mspwh.models.ModelRejectionType;
import com.fenvivio.pc.mspwh.models.ModelWHCommodityMap;
import com.fenvivio.pc.mspwh.models.ModelWarehose;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.util.ArrayList;

public class MasterDetailsDownloadDecoder {
    /**
     * Written only by the AV branch and copied into the model after each packet; because it is
     * static, a response with no AV packet reports the version seen by an earlier call, or null if
     * none has been seen.
     */
    private static String appVersion;

    /**
     * Positions used after splitting one "key<separator>value" field, where element 1 is the
     * value. INDEX_ERROR_MESSAGE serves both as the field position of an error message in the
     * packet and as the value position inside that field, so an error text comes from field 1,
     * element 1.
     */
    public interface TransCode {
        int INDEX_OBJECT_VALUE = 1;
        int INDEX_ERROR_MESSAGE = 1;
    }

    /**
     * Values repeat across object types because each type has its own field layout; for example 4
     * is the warehouse id in WH packets but the commodity in CMDT packets. In every packet, field
     * 0 carries the trans code and field 3 the object type. INDEX_RT_CODE and INDEX_RT_TYPE are
     * positions inside one rejection item, not packet fields.
     */
    private interface IndexCodes {
        int INDEX_TC = 0;
        int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
        int INDEX_PACK_TYPE = 0;
        int INDEX_RT_CODE = 0;
        int INDEX_RT_TYPE = 1;
        int INDEX_TYPE = 3;
        int INDEX_COMMODITY = 4;
        int INDEX_WHID = 4;
        int INDEX_WHNAME = 5;
        int INDEX_ENTITY_TYPE = 6;
        int INDEX_IS_AGRO = 6;
        int INDEX_ENTITY_NAME = 8;
        int INDEX_ENTITY_CODE = 7;
        int INDEX_DTL = 5;
        int INDEX_QCIF = 9;
        int INDEX_RT_DTL = 4;
        int INDEX_SEASON_ID = 8;
        int INDEX_ASSAYING_REQ = 7;
        int INDEX_ENTITY_AGENCY_NAME = 10;
        int INDEX_ENTITY_AGENCY_CODE = 9;
    }

    /**
     * CAP packet layout: market, commodity, assay key, data type and allowed values, each a
     * key/value field at positions 4 to 8.
     */
    private interface AssayingMethodology {
        int INDEX_MKT = 4;
        int INDEX_COMM = 5;
        int INDEX_KEYS_DTL = 6;
        int INDEX_ASSAY_DATA_TYPE = 7;
        int INDEX_ASSAY_VALUES = 8;
    }

    /**
     * MAP packets take the season id from field 5 and the assay key, data type and values from
     * fields 6 to 8 through these constants.
     */
    private interface MillAssayingMethodology {
        int INDEX_SOURCE_COMM = 4;
        int INDEX_MKT = 4;
        int INDEX_SEASON_ID = 5;
        int INDEX_COMM = 4;
        int INDEX_KEYS_DTL = 6;
        int INDEX_ASSAY_DATA_TYPE = 7;
        int INDEX_ASSAY_VALUES = 8;
    }

    /**
     * AO packet layout; decode reads field 4, whose value is a list of assayer ids.
     */
    private interface AssayerMaster {
        int INDEX_ASSAYER_ID = 4;
        int INDEX_ASSAYER_NAME = 5;
        int INDEX_ASSAYER_MARKET = 6;
        int INDEX_ASSAYER_SUB_MARKET = 7;
        int INDEX_CENTRE = 8;
        int INDEX_SOCIETY = 9;
        int INDEX_AGENCY = 10;
    }

    /**
     * UR packets carry the user role in field 4 and the user name in field 5.
     */
    private interface UserRole {
        int INDEX_KEYS_ROLE1 = 0;
        int INDEX_KEYS_ROLE2 = 1;
        int INDEX_KEYS_DTL = 4;
        int INDEX_USER_NAME = 5;
    }

    /**
     * Shared by CFG and AV packets: field 4 is the arrival-sample flag in a CFG packet but the
     * version text in an AV packet, and fields 5 to 8 are the CFG source market, source mill, ARC
     * and ARS values.
     */
    private interface AvDtl {
        int INDEX_APP_VERSION = 4;
        int INDEX_ARL_SOUCE_MKT = 5;
        int INDEX_ARL_SOUCE_MILL = 6;
        int INDEX_ARC = 7;
        int INDEX_ARS = 8;
    }

    /**
     * MKT packets: code, name, agency code and agency name at fields 4 to 7.
     */
    private interface PC {
        int INDEX_CODE = 4;
        int INDEX_NAME = 5;
        int INDEX_AGNC = 6;
        int INDEX_AGNN = 7;
    }

    /**
     * ML packets: field 4 becomes the mill code and field 5 the mill name.
     */
    private interface Mill {
        int INDEX_RT_MILL_DTL = 4;
        int INDEX_SYNC_DATE = 5;
    }

    private interface Commodity {
        int INDEX_COMM = 0;
        int INDEX_ARRIVED_FROM = 4;
        int INDEX_COMM_DTL = 4;
        int INDEX_PACK_TYPE = 1;
        int INDEX_IS_AGRO = 2;
        int INDEX_RATE = 3;
    }

    /**
     * BKT packets keep the bucket list in field 4; inside each list entry, position 0 is the image
     * type and position 1 the bucket text.
     */
    private interface FarmerImageBucketDetails {
        int INDEX_IMAGE_TYPE = 0;
        int INDEXT_BKT = 0;
        int INDEX_DETAIL_BUCKET_NAME = 1;
        int INDEX_BUCKET = 1;
        int INDEX_DTL = 4;
    }

    /**
     * MMM packets: mill id at field 4 and centre code at field 5.
     */
    private interface MarketMillMappedDetails {
        int MILL_ID = 4;
        int CNETER_CODE = 5;
    }

    /**
     * CCM packets: mill code, source commodity, destination commodity and conversion factor at
     * fields 4 to 7.
     */
    private interface ConvertedCommodityMap {
        int MILL_CODE = 4;
        int SOURCE_COMMODITY = 5;
        int DESTINATION_COMMODITY = 6;
        int CONVERSION_FACTOR = 7;
    }

    /**
     * AGS packets: agency code at field 4 and agency name at field 5.
     */
    private interface AGSlist {
        int AGENCY_CODE = 4;
        int AGENCY_NAME = 5;
    }

    /**
     * Decodes the master details download response packets.
     *
     * @param context       context used for preferences and database access
     * @param partialPacket received response packets
     * @return the decoded <i>MasterModel</i>; on a malformed response its trans code is -45632
     * @throws NoRoleFoundException when the user role could not be found
     */
    public static MasterModel decode(Context context, String partialPacket) throws NoRoleFoundException {
        // Created up front so the outer catch has an object to mark even when the very first
        // packet fails; it is replaced by a fresh model when a packet carries a trans code that is
        // neither master download nor error.
        MasterModel model = new MasterModel();

        // Accumulators for the whole response: rows from every packet go into the same lists, and
        // these same list objects are passed to the model's setters after each packet.
        ArrayList<ModelWarehose> mappedWarehouseList = new ArrayList<>();
        ArrayList<ModelMasterCommodity> _masterDownloaded = new ArrayList<>();
        ArrayList<ModelPCMaster> _pcmodel = new ArrayList<>();
        ArrayList<ModelPCMaster> _millmodel = new ArrayList<>();
        ArrayList<ModelRejectionType> _rejectionTypeModel = new ArrayList<>();
        ArrayList<ModelAssayMethodology> _assayingMethodology = new ArrayList<>();
        ArrayList<ModelAssayMethodology> _Millassayingmodel = new ArrayList<>();
        ArrayList<ModelAssayer> _assyerListMaster = new ArrayList<>();
        ArrayList<ModelMillMaster> _millMasterList = new ArrayList<>();
        ArrayList<ModelCommodityConversionMap> _modelCommodityConversionMap = new ArrayList<>();
        ArrayList<ModelCommodity> _modelCommodity = new ArrayList<>();

        // Agency rows collected by the AGS branch, which also writes each one to the database.
        ArrayList<ModelWarehose> _modelAGSlist = new ArrayList<>();


        // Written by the UR, CFG and BKT branches as packets are read, so values stored before a
        // later failure stay stored.
        AppPreferences mPref = new AppPreferences(context);
        try {
            // When the end-of-request marker is present, everything from the first
            // partial-end-transaction separator onward is cut off, so the trailer is not split
            // into packets.
            if (partialPacket.contains(Constants.TcpPacketHandler.END_OF_REQ_RESP)) {
                partialPacket = partialPacket.split(Constants.TcpPacketHandler.PARTIAL_END_TRANSACTION)[0];
            }
            // One element per packet, decoded in order; String.split drops trailing empty strings,
            // so a separator at the very end does not yield an empty last packet.
            String[] decodedPackets = partialPacket.split(Constants.TcpPacketHandler.END_OF_PACKET);

            for (String packet : decodedPackets) {
                String[] packetDetailes = packet.split(Constants.TcpPacketHandler.PARTIAL_OBJECT_SEPERATER);
                String objResult = "";
                // A non-numeric value or a field without the separator throws here; the outer
                // catch then stops the loop and marks the model as an incorrect response, so any
                // later packets are not decoded.
                int transcode = Integer.parseInt(packetDetailes[IndexCodes.INDEX_TC].
                        split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE]);
                model.setTransCode(transcode);
                // Only master-download packets read an object type; for any other trans code
                // objResult stays empty and none of the branches below match, so the packet adds
                // just its trans code and perhaps a message.
                if (transcode == Constants.API.TC_MASTER_DOWNLOAD) {
                    // The object type is matched case-insensitively against the codes below; an
                    // unknown type adds nothing.
                    objResult = packetDetailes[IndexCodes.INDEX_TYPE].
                            split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                } else {
                    // Error trans codes keep the current model and attach the message from field
                    // 1; if there is no message the packet is quietly accepted with only its trans
                    // code set.
                    if (Utils.isErrorTC(transcode)) {
                        try {
                            String errMsg = packetDetailes[TransCode.INDEX_ERROR_MESSAGE].
                                    split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_ERROR_MESSAGE];
                            model.setErrMsg(errMsg);
                        } catch (Exception e) {

                        }

                    } else {
                        // Any other trans code replaces the model with a new one holding this code
                        // and message, but only when the message can be read; the accumulated
                        // lists are attached again at the end of this iteration, so rows from
                        // earlier packets survive the replacement.
                        try {
                            String errMsg = packetDetailes[TransCode.INDEX_ERROR_MESSAGE].
                                    split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_ERROR_MESSAGE];
                            model = new MasterModel().setTransCode(transcode).setErrMsg(errMsg);
                        } catch (Exception e) {
                            Logger.log(e);
                            Logger.log(Utils.encodePackets(partialPacket));
                        }
                    }

                }

                // One warehouse per packet. Id and entity type, code and name are required: if any
                // of them is missing, the outer catch of this branch drops the whole warehouse and
                // logs the packet text.
                if (objResult.equalsIgnoreCase("WH")) {
                    try {
                        String _WHID = packetDetailes[IndexCodes.INDEX_WHID].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String _WHName;
                        try {
                            _WHName = packetDetailes[IndexCodes.INDEX_WHNAME].
                                    split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        } catch (Exception e) {
                            Logger.log(e);
                            // the warehouse id stands in for a missing name
                            _WHName = _WHID;
                        }
                        String _EntityType = packetDetailes[IndexCodes.INDEX_ENTITY_TYPE].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String _EntityCode = packetDetailes[IndexCodes.INDEX_ENTITY_CODE].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String _EntityName = packetDetailes[IndexCodes.INDEX_ENTITY_NAME].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];

                        // Starts empty so a missing agency code leaves it "", while a code that
                        // reads followed by a missing name keeps the code and sets the name to "".
                        String _entityAgencyCode = "";
                        String _entityAgencyName;

                        try {
                            _entityAgencyCode = packetDetailes[IndexCodes.INDEX_ENTITY_AGENCY_CODE].
                                    split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                            _entityAgencyName = packetDetailes[IndexCodes.INDEX_ENTITY_AGENCY_NAME].
                                    split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        } catch (Exception e) {
                            Logger.log(e);
                            _entityAgencyName = "";
                        }

                        ModelWarehose modelWarehose = new ModelWarehose(_WHID, _WHName);

                        modelWarehose.setEntityCode(_EntityCode);
                        modelWarehose.setEntityName(_EntityName);
                        modelWarehose.setEntityType(_EntityType);

                        modelWarehose.setEntityAgencyCode(_entityAgencyCode);
                        modelWarehose.setEntityAgencyName(_entityAgencyName);

                        mappedWarehouseList.add(modelWarehose);
                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(partialPacket));
                    }
                } else if (objResult.equalsIgnoreCase("CMDT")) {
                    try {
                        String commodity = packetDetailes[IndexCodes.INDEX_COMMODITY].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String agroCommodity = packetDetailes[IndexCodes.INDEX_IS_AGRO].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String assayCommodity = packetDetailes[IndexCodes.INDEX_ASSAYING_REQ].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String _QCIF = packetDetailes[IndexCodes.INDEX_QCIF].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String seasonId = packetDetailes[IndexCodes.INDEX_SEASON_ID].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];

                        String commodityDetails = packetDetailes[IndexCodes.INDEX_DTL].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];

                        // One row per pack type. Example: details "P1<sep>P2" for commodity X give
                        // two rows, both X with the same season, agro, assaying and QCI values,
                        // one with pack type P1 and one with P2. split always returns at least one
                        // element, so an empty details field still yields one row with an empty
                        // pack type.
                        String[] commDetails = commodityDetails.split(Constants.TcpPacketHandler.DETAILS_SEPERATOR);
                        if (commDetails != null && commDetails.length > 0) {
                            for (int i = 0; i < commDetails.length; i++) {
                                String packType = commDetails[i];
                                ModelMasterCommodity commodityDTL = new ModelMasterCommodity();
                                commodityDTL.setTransCode(transcode);
                                commodityDTL.setSeasonId(seasonId);
                                commodityDTL.setCOMMODTITY(commodity);
                                commodityDTL.setPackType(packType);
                                commodityDTL.setIsAgro(agroCommodity);
                                commodityDTL.setIsAssayingReq(assayCommodity);
                                commodityDTL.setQCI(_QCIF);
                                _masterDownloaded.add(commodityDTL);
                            }
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(partialPacket));
                    }
                } else if (objResult.equalsIgnoreCase("RT")) {
                    try {
                        String rejectionDetail = packetDetailes[IndexCodes.INDEX_RT_DTL].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        // Items are split by INTERNAL_DETAIL_SEPERATOR and each item by
                        // DETAILS_SEPERATOR into code (position 0) and description (position 1).
                        // An item lacking its second part throws; since the catch sits outside the
                        // loop, later items in the same packet are lost while earlier ones remain
                        // in the list.
                        String[] rejItems = rejectionDetail.split(Constants.TcpPacketHandler.INTERNAL_DETAIL_SEPERATOR);
                        if (rejItems != null && rejItems.length > 0) {
                            for (int i = 0; i < rejItems.length; i++) {
                                String item = rejItems[i];
                                String[] rejObj = item.split(Constants.TcpPacketHandler.DETAILS_SEPERATOR);
                                String typeCode, typeDes;
                                typeCode = rejObj[IndexCodes.INDEX_RT_CODE];
                                typeDes = rejObj[IndexCodes.INDEX_RT_TYPE];
                                _rejectionTypeModel.add(new ModelRejectionType().setCode(typeCode).setType(typeDes));
                            }
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(partialPacket));
                    }
                } else if (objResult.equalsIgnoreCase("CAP")) {
                    // One methodology row per packet, keyed by commodity and market; the second
                    // constructor argument is a single space.
                    try {
                        String market = packetDetailes[AssayingMethodology.INDEX_MKT].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String commodity = packetDetailes[AssayingMethodology.INDEX_COMM].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String assayKey = packetDetailes[AssayingMethodology.INDEX_KEYS_DTL].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String assayDataType = packetDetailes[AssayingMethodology.INDEX_ASSAY_DATA_TYPE].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String assayValues = packetDetailes[AssayingMethodology.INDEX_ASSAY_VALUES].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        _assayingMethodology.add(new ModelAssayMethodology(commodity, " ", assayKey, market)
                                .setAssayDataType(assayDataType).setAssayKeyValues(assayValues));
                    } catch (Exception ap) {
                        Logger.log("Ap error" + ap);
                        Logger.log(Utils.encodePackets(partialPacket));
                    }
                } else if (objResult.equalsIgnoreCase("MAP")) {

                    try {
                        // Commodity and source commodity are both read from field 4, so the row's
                        // commodity and source commodity carry the same text.
                        String commodity = packetDetailes[IndexCodes.INDEX_COMMODITY].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String sourceCommodity = packetDetailes[IndexCodes.INDEX_COMMODITY].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];

                        if (sourceCommodity.equalsIgnoreCase("MOCK RICE A")) {
                            System.out.print("test");
                        }
                        String assayKey = packetDetailes[MillAssayingMethodology.INDEX_KEYS_DTL].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String assayDataType = packetDetailes[MillAssayingMethodology.INDEX_ASSAY_DATA_TYPE].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String assayValues = packetDetailes[MillAssayingMethodology.INDEX_ASSAY_VALUES].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];

                        String seasonId = packetDetailes[MillAssayingMethodology.INDEX_SEASON_ID].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];


                        // Built like a CAP row but with an empty market and with source commodity
                        // and season id set; it goes to the mill assaying list, not the CAP list.
                        ModelAssayMethodology assayMethodology = new ModelAssayMethodology(commodity, " ", assayKey, "").setAssayDataType(assayDataType)
                                .setAssayKeyValues(assayValues);
                        assayMethodology.setSourceCommodity(sourceCommodity);
                        assayMethodology.setSeasonId(seasonId);
                        _Millassayingmodel.add(assayMethodology);
                    } catch (Exception ap) {
                        Logger.log("Ap error" + ap);
                        Logger.log(Utils.encodePackets(partialPacket));
                    }
                } else if (objResult.equalsIgnoreCase("UR")) {
                    // Role and name go straight to preferences rather than into the model, so
                    // callers read them from AppPreferences.
                    try {
                        String userRole = packetDetailes[UserRole.INDEX_KEYS_DTL].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String userName = packetDetailes[UserRole.INDEX_USER_NAME].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        mPref.setUserRole(userRole);
                        mPref.setUserName(userName);
                        Logger.log("UserName" + mPref.getUserName());
                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(partialPacket));
                        // A NoRoleFoundException raised in this block is rethrown as a new one;
                        // the outer catch then marks the model as an incorrect response and
                        // rethrows again, so decode ends with the exception instead of returning.
                        if (e instanceof NoRoleFoundException) {
                            throw new NoRoleFoundException("User role not found.");
                        }
                    }
                } else if (objResult.equalsIgnoreCase("AO")) {
                    try {
                        String assayerIds = packetDetailes[AssayerMaster.INDEX_ASSAYER_ID].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];

                        // One ModelAssayer per id with only its id set; for example "A1<sep>A2"
                        // gives two assayers, and an empty value gives one assayer with an empty
                        // id.
                        String[] finalDetails = assayerIds.split(Constants.TcpPacketHandler.PARTIAL_DETAILS_SEPERATER);
                        if (finalDetails != null && finalDetails.length > 0) {
                            for (int i = 0; i < finalDetails.length; i++) {
                                String assayerId = finalDetails[i];
                                ModelAssayer assayerMaster = new ModelAssayer();

                                assayerMaster.setAssayerID(assayerId);
                                _assyerListMaster.add(assayerMaster);
                            }
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(partialPacket));
                    }
                } else if (objResult.equalsIgnoreCase("MKT")) {
                    // All four fields are required; if any is missing the market is skipped and
                    // only the exception is logged, without the packet text.
                    try {
                        String code = packetDetailes[PC.INDEX_CODE].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String name = packetDetailes[PC.INDEX_NAME].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String agencyCode = packetDetailes[PC.INDEX_AGNC].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String agencyName = packetDetailes[PC.INDEX_AGNN].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        ModelPCMaster pcMaster = new ModelPCMaster();
                        pcMaster.setCODE(code);
                        pcMaster.setNAME(name);
                        pcMaster.setAgencyCode(agencyCode);
                        pcMaster.setAgencyName(agencyName);
                        _pcmodel.add(pcMaster);
                    } catch (Exception e) {
                        Logger.log(e);
                    }

                } else if (objResult.equalsIgnoreCase("ML")) {
                    // Rows go to _millmodel, kept apart from the mill-to-centre rows that MMM
                    // packets add to _millMasterList.
                    try {
                        String code = packetDetailes[Mill.INDEX_RT_MILL_DTL].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String name = packetDetailes[Mill.INDEX_SYNC_DATE].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        ModelPCMaster millMaster = new ModelPCMaster();
                        millMaster.setCODE(code);
                        millMaster.setNAME(name);
                        _millmodel.add(millMaster);
                    } catch (Exception e) {
                        Logger.log(e);

                    }

                } else if (objResult.equalsIgnoreCase("CFG")) {
                    // CFG fields are split with TcpHandler.MAIN_VALUE_SEPARATOR rather than
                    // TcpPacketHandler.KEY_VALUE_SEPERATER. The arrival-sample flag is read first;
                    // if it fails, none of the other settings are read.
                    try {
                        mPref.setIsArrivalSampleRequired(Utils.convStringToBoolean(packetDetailes[AvDtl.INDEX_APP_VERSION].
                                split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE]));
                        // Stored in order, so a failure on one field keeps the values already
                        // stored in this block and leaves the later settings at whatever they held
                        // before.
                        try {
                            mPref.setSourceMKT(packetDetailes[AvDtl.INDEX_ARL_SOUCE_MKT].
                                    split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE]);
                            mPref.setSourceML(packetDetailes[AvDtl.INDEX_ARL_SOUCE_MILL].
                                    split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE]);
                            mPref.setARC(packetDetailes[AvDtl.INDEX_ARC].
                                    split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE]);
                            mPref.setARSC(packetDetailes[AvDtl.INDEX_ARS].
                                    split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE]);
                        } catch (Exception e) {
                            Logger.log(e);
                        }

                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(partialPacket));
                    }
                } else if (objResult.equalsIgnoreCase("AV")) {
                    try {
                        // Overwrites the static field; the value reaches the model when the lists
                        // are attached at the end of this iteration.
                        appVersion = packetDetailes[AvDtl.INDEX_APP_VERSION].
                                split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE];
                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(partialPacket));
                    }
                }else if (objResult.equalsIgnoreCase("MMM")) {
                    // One mill-to-centre mapping per packet.
                    try {
                        String millId = packetDetailes[MarketMillMappedDetails.MILL_ID].
                                split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE];
                        String centerCode = packetDetailes[MarketMillMappedDetails.CNETER_CODE].
                                split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE];

                        if(centerCode.equalsIgnoreCase("MCK8")){
                            System.out.print("");
                        }

                        ModelMillMaster mills = new ModelMillMaster();
                        mills.setMill_ID(millId);
                        mills.setCenterCode(centerCode);
                        _millMasterList.add(mills);

                    } catch (Exception e) {
                        Logger.log(e);
                    }
                } else if(objResult.equalsIgnoreCase("CCM")){
                    // The conversion factor is kept as the received text and not parsed, so a
                    // non-numeric factor is not rejected here.
                    try {
                        String millCode = packetDetailes[ConvertedCommodityMap.MILL_CODE].
                                split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                                [TransCode.INDEX_OBJECT_VALUE];
                        String sourceCommodity = packetDetailes[ConvertedCommodityMap.SOURCE_COMMODITY].
                                split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                                [TransCode.INDEX_OBJECT_VALUE];
                        String destinationCommodity = packetDetailes[ConvertedCommodityMap.DESTINATION_COMMODITY].
                                split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                                [TransCode.INDEX_OBJECT_VALUE];
                        String conversionFactor = packetDetailes[ConvertedCommodityMap.CONVERSION_FACTOR].
                                split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                                [TransCode.INDEX_OBJECT_VALUE];
                        ModelCommodityConversionMap map=new ModelCommodityConversionMap();
                        map.setMillCode(millCode);
                        map.setSourceCommodity(sourceCommodity);
                        map.setDestinationCommodity(destinationCommodity);
                        map.setConversionFactor(conversionFactor);
                        _modelCommodityConversionMap.add(map);
                    }catch (Exception e){
                        Logger.log(e);
                    }
                }else if(objResult.equalsIgnoreCase("WC")){

                    try {
                        // The mapping is written to the database at once and never added to the
                        // model; a database failure is caught and logged the same way as a parse
                        // failure. The warehouse name comes from field 6 and the commodity from
                        // field 5.
                        ModelWHCommodityMap map=new ModelWHCommodityMap();
                        String whCode = packetDetailes[IndexCodes.INDEX_WHID].
                                split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE];
                        String whName = packetDetailes[6].
                                split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE];
                        String commodity = packetDetailes[5].
                                split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE];
                        map.setWhCode(whCode);
                        map.setWhName(whName);
                        map.setCommodity(commodity);
                        DatabaseUtils.insertOrUpdateWHCommodityMapping(context, map);
                    }catch (Exception e){
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(partialPacket));
                    }
                }else if(objResult.equalsIgnoreCase("AGS")){

                    try {
                        // The agency is written to the database before it is added to
                        // _modelAGSlist, so if the database call throws the agency is left out of
                        // the list as well.
                        String agnCode = packetDetailes[AGSlist.AGENCY_CODE].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        String agnName = packetDetailes[AGSlist.AGENCY_NAME].
                                split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];

                        // ModelWarehose serves here as an agency holder, with only the agency code
                        // and name set.
                        ModelWarehose modelWarehose=new ModelWarehose();
                        modelWarehose.setEntityAgencyCode(agnCode);
                        modelWarehose.setEntityAgencyName(agnName);

                        DatabaseUtils.insertOrUpdateAGSlist(modelWarehose, context);
                        _modelAGSlist.add(modelWarehose);

                    }catch (Exception e){
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(partialPacket));
                    }
                }else if (objResult.equalsIgnoreCase("BKT")) {

                    try {
                        // Field 4's value is split into entries by INTERNAL_DETAILS_SEPARATOR and
                        // each entry by INTERNAL_PACKET_DETAILS_SEPARATOR into image type and
                        // bucket text; entries with fewer than two parts are skipped.
                        String[] imageDTLS = packetDetailes[FarmerImageBucketDetails.INDEX_DTL].
                                split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE].
                                split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                        for (String detail : imageDTLS) {
                            String[] imageDet = detail.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                            if (imageDet != null && imageDet.length > 1) {
                                String imageType = imageDet[FarmerImageBucketDetails.INDEX_IMAGE_TYPE];
                                String imageBucket = imageDet[FarmerImageBucketDetails.INDEX_BUCKET];

                                if (imageBucket != null) {
                                    // bucket value is "<upload bucket name>#<bucket>"
                                    try {
                                        // Example: "up#arr" stores "up" as the upload bucket name
                                        // and keeps "arr" as the bucket. Text with no "#" is
                                        // stored whole as the upload bucket name, reading element
                                        // 1 then throws and is logged, and the whole text is used
                                        // as the bucket too.
                                        String[] bktDetails = imageBucket.split("#");
                                        mPref.setImageUploadBucketName(bktDetails[0]);
                                        imageBucket = bktDetails[1];
                                    } catch (Exception e) {
                                        Logger.log(e);
                                    }

                                    // Only the ARRIVAL and ARRIVAL_REJECTION types, matched
                                    // case-insensitively, store a bucket; other types change just
                                    // the upload bucket name.
                                    if (imageType.equalsIgnoreCase("ARRIVAL")) {
                                        mPref.setArrivalBucket(imageBucket);
                                    } else if (imageType.equalsIgnoreCase("ARRIVAL_REJECTION")) {
                                        mPref.setArrivalRejectionBucket(imageBucket);
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }

                if (model == null) {
                    model = new MasterModel().setTransCode(transcode).set_masterDownloaded(_masterDownloaded).set_pcmodel(_pcmodel).set_rejectionTypeModel(_rejectionTypeModel).set_assayingMethodology(_assayingMethodology).setAppVersion(appVersion);
                    model.set_millmodel(_millmodel);
                    model.setMillModel(_millMasterList);
                    model.set_millassayingMethodology(_Millassayingmodel);
                } else {
                    // Runs after every packet, not once at the end: it sets the trans code again
                    // and hands the model the same accumulating lists and the current appVersion.
                    // As a result the last decoded packet decides the trans code, and a model
                    // replaced partway through the response still gets every row collected so far.
                    // The sync dates are reset to "" on each pass.
                    model.setTransCode(transcode);
                    model.setMappedWarehouseList(mappedWarehouseList);
                    model.set_masterDownloaded(_masterDownloaded);
                    model.set_pcmodel(_pcmodel);
                    model.set_millmodel(_millmodel);
                    model.setMillModel(_millMasterList);
                    model.setModelCommodityConversionMap(_modelCommodityConversionMap);

                    model.setCenterSyncDate("");
                    model.setMillSyncDate("");
                    model.setCommodities(_modelCommodity);
                    model.set_rejectionTypeModel(_rejectionTypeModel);
                    model.set_assayingMethodology(_assayingMethodology);
                    model.set_millassayingMethodology(_Millassayingmodel);
                    model.setAppVersion(appVersion);
                    model.set_assayerList(_assyerListMaster);
                    model.set_agencyList(_modelAGSlist);
                }
            }
        } catch (Exception ex) {
            // Reached by failures outside the branches' own catches, such as a null response, an
            // unreadable trans code or a rethrown NoRoleFoundException. It overwrites the last
            // trans code with INCORRECT_RESPONSE and ends the loop; lists attached in earlier
            // iterations remain on the model.
            Logger.log(ex);
            Logger.log(Utils.encodePackets(partialPacket));
            model.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            model.setErrMsg("Incorrect response. Please try again later.");
            // Role failures reach the caller as an exception instead of returning the marked
            // model.
            if (ex instanceof NoRoleFoundException) {
                throw new NoRoleFoundException("User role not found.");
            }
        }
        // Holds the last packet's trans code with all rows collected, or the incorrect-response
        // code and message when decoding stopped early.
        return model;
    }
}
