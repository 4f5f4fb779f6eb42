/*
 * Turns a server reply to an arrival assaying request into a ModelArrival. The reply is optionally
 * cut at the partial-end marker, split into records, then into fields, and each field is read as
 * key and value. The value of the first field is the transaction code, which picks the branch: the
 * expected assaying code, an error code, or anything else. Every record writes into the same
 * model, so the last record decides the result. Any failure outside the inner handlers returns a
 * model marked INCORRECT_RESPONSE with a generic message.
 */
package com.fenvivio.pc.mspwh.parser.decoder;

import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

public class ArrivalAssayingDecoder {

    public static ModelArrival decode(String response) {
        ModelArrival model = new ModelArrival();
        try {
            String[] records;
            // The reply is cut only when the end-of-request marker appears; otherwise the whole
            // text is split as it is.
            if(response.contains(Constants.TcpPacketHandler.END_OF_REQ_RESP))
                response = response.split(Constants.TcpPacketHandler.PARTIAL_END_TRANSACTION)[0];
            records = response.split(Constants.TcpPacketHandler.END_OF_PACKET);
            // Each record sets the trans code on the shared model, so the code returned is the one
            // from the last record.
            for (int i = 0, len = records.length; i < len; i++) {
                String[] keyValue = records[i].split(Constants.TcpPacketHandler.PARTIAL_OBJECT_SEPERATER);
                // Takes the part after the key/value separator in field 0. A missing part or a
                // non-numeric value throws, the outer catch runs, and the whole result becomes
                // INCORRECT_RESPONSE.
                int transCode = Integer.parseInt(keyValue[IndexCodes.INDEX_TC].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE]);
                model.setTransCode(transCode);
                if(transCode == Constants.API.TC_ARRIVAL_ASSAYING) {
                    try {
                        // Reads the arrival id from field 1. Field 3 must also exist, otherwise
                        // the catch logs the reply and the model keeps only the trans code.
                        String arid = keyValue[IndexCodes.INDEX_ARID].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[1];
                        String responseStatus = keyValue[IndexCodes.INDEX_STTS].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[1];
                        model.setAID(arid);
                        model.setTransCode(transCode);
                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(response));
                    }
                } else if(Utils.isErrorTC(transCode)) {
                    try {
                        // For an error code, the message is read from field 1. If that read fails,
                        // the exception is swallowed and the model has the code but no message.
                        String errorMsg = keyValue[IndexCodes.INDEX_USER_NOT_LOGGED_IN_STATUS].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[1];
                        model.setErrorMsg(errorMsg);
                    } catch (Exception e) {
                    }
                } else {
                    // For any other code, the model is replaced with a fresh one, dropping
                    // anything earlier records set. Field 3 is stored as the error message and
                    // field 1 as the id.
                    try {
                        String aid = keyValue[IndexCodes.INDEX_ARID].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[1];
                        String errorMsg = keyValue[IndexCodes.INDEX_STTS].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[1];
                        model = new ModelArrival();
                        model.setTransCode(transCode);
                        model.setErrorMsg(errorMsg);
                        model.setAID(aid);
                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(response));
                    }
                }
            }
        } catch(Exception e) {
            Logger.log(e);
            Logger.log(Utils.encodePackets(response));
            // Replaces whatever the loop set with a fixed error code and a user-facing message.
            model.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            model.setErrorMsg("Incorrect response. Please try again later.");
        }
        return model;
    }

    /**
     * Within a field, the value comes after the key/value separator, at position 1.
     */
    private interface TransCode {
        int INDEX_OBJECT_VALUE = 1;
    }

    /**
     * Field positions inside one record. INDEX_USER_NOT_LOGGED_IN_STATUS and INDEX_ARID are both
     * 1, so the error branch reads the same position as the id.
     */
    private interface IndexCodes {

        int INDEX_TC = 0;
        int INDEX_ARID = 1;
        int INDEX_RID = 2;
        int INDEX_STTS = 3;
        int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    }
}
