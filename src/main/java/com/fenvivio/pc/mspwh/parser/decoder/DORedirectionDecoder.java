/*
 * Turns a server reply to a DO redirection request into a ModelReceiptDetail. The reply is
 * optionally cut at the partial-end marker, split into records, then into fields, and each field
 * is read as key and value. The value of the first field is the transaction code, which picks the
 * branch. For the redirection code, the DID and status are stored. For an error code, only a
 * message is stored. For any other code, the DID is stored and the status is kept as the error
 * message. Each record writes into the same model, so the last record wins. Any failure outside
 * the inner handlers yields INCORRECT_RESPONSE.
 */
package com.fenvivio.pc.mspwh.parser.decoder;

import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelReceiptDetail;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

public class DORedirectionDecoder {

    public static ModelReceiptDetail decode(String response) {
        ModelReceiptDetail model = new ModelReceiptDetail();
        try {
            String[] records;
            // The reply is cut only when the end-of-request marker appears; otherwise the whole
            // reply is split into records.
            if(response.contains(Constants.TcpPacketHandler.END_OF_REQ_RESP))
                response = response.split(Constants.TcpPacketHandler.PARTIAL_END_TRANSACTION)[0];
            records = response.split(Constants.TcpPacketHandler.END_OF_PACKET);
            for (int i = 0, len = records.length; i < len; i++) {
                String[] keyValue = records[i].split(Constants.TcpPacketHandler.PARTIAL_OBJECT_SEPERATER);
                // The value after the separator in field 0 must parse as an int. Otherwise the
                // outer catch turns the whole result into INCORRECT_RESPONSE.
                int transCode = Integer.parseInt(keyValue[IndexCodes.INDEX_TC].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE]);
                model.setTrancCode(transCode);
                // On success the model is replaced, so earlier records leave nothing behind. If
                // field 1 or field 2 is missing, the catch logs the reply and the model keeps only
                // the trans code.
                if(transCode == Constants.API.TC_DO_REDIRECTION) {
                    try {
                        String did = keyValue[IndexCodes.INDEX_DID].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[1];
                        String responseStatus = keyValue[IndexCodes.INDEX_STTS].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[1];
                        model = new ModelReceiptDetail();
                        model.setDID(did);
                        model.setStatus(responseStatus);
                        model.setTrancCode(transCode);
                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(response));
                    }
                }  else if(Utils.isErrorTC(transCode)) {
                    try {
                        // For an error code, the message is read from field 1, the same position
                        // as the DID. A failed read is ignored, which leaves the message unset.
                        String errorMsg = keyValue[IndexCodes.INDEX_DID].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[1];
                        model.setErrorMsg(errorMsg);
                    } catch (Exception e) {
                    }
                } else {
                    // Any other code builds a fresh model whose error message is the status field,
                    // for example a record whose field 2 holds a server-side reason.
                    try {
                        String did = keyValue[IndexCodes.INDEX_DID].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[1];
                        String errorMsg = keyValue[IndexCodes.INDEX_STTS].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[1];
                        model = new ModelReceiptDetail();
                        model.setErrorMsg(errorMsg);
                        model.setDID(did);
                        model.setTrancCode(transCode);
                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(response));
                    }
                }
            }
        } catch(Exception e) {
            Logger.log(e);
            Logger.log(Utils.encodePackets(response));
            // Overwrites whatever the loop set with a fixed code and a user-facing message.
            model.setTrancCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            model.setErrorMsg("Incorrect response. Please try again later.");
        }
        return model;
    }

    private interface TransCode {
        int INDEX_OBJECT_VALUE = 1;
    }

    /**
     * Field positions inside one record. Status here is at 2, one earlier than in the assaying
     * decoder.
     */
    private interface IndexCodes {

        int INDEX_TC = 0;
        int INDEX_DID = 1;
        int INDEX_STTS = 2;
        int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    }
}
