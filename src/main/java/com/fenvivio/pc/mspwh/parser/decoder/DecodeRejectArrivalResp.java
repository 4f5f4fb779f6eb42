/*
 * Decodes the reply to an arrival rejection into a ModelRejectionDetails, framed like the other
 * TcpHandler decoders. The text before MAIN_PACKET_END_END is split into packets on
 * MAIN_PACKET_END and into fields on MAIN_PACKET_SEPARATOR, with values at position 1 of each
 * field. One details object is updated by every packet, so values set by an earlier packet remain
 * unless a later one overwrites them.
 */
package com.fenvivio.pc.mspwh.parser.decoder;

import android.content.Context;

import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelRejectionDetails;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

public class DecodeRejectArrivalResp {
    /**
     * Positions in a rejection packet: field 1 goes to setDispatchID, field 2 to setLotID and
     * field 3 to setStatus. Field 1 also holds the message for error codes.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    private static final int INDEX_OBJECT_VALUE = 1;
    private static final int INDEX_ARID = 1;
    private static final int INDEX_LOTID = 2;
    private static final int INDEX_STTS = 3;
    private static final int INDEX_SNID = 4;

    /**
     * Returns the details carrying the last packet's code. It returns
     * Constants.ErrorCode.INCORRECT_RESPONSE instead when framing or the code parse fails, which
     * includes a null response.
     */
    public static ModelRejectionDetails decode(Context context, String response) {
        ModelRejectionDetails rejectionDetails = new ModelRejectionDetails();
        String[] commandPackets = null;
        try {
            String[] packets = response.trim().split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            if (packets != null && packets.length > 0) {
                commandPackets = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            }
            if (commandPackets != null) {
                for (String commandPacket : commandPackets) {
                    String[] keyValuePair = commandPacket.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                    // Get transaction code from index INDEX_TC
                    int tc = Integer.parseInt(keyValuePair[INDEX_TC].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                    rejectionDetails.setTc(tc);
                    if (tc == Constants.API.TC_ARRIVAL_REJECTION) {
                        // All four fields are read before any is stored. A packet with fewer than
                        // five fields therefore stores none of them, and it keeps the code set
                        // above.
                        try {
                            String arid = keyValuePair[INDEX_ARID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String lotId = keyValuePair[INDEX_LOTID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String status = keyValuePair[INDEX_STTS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String snId = keyValuePair[INDEX_SNID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            rejectionDetails.setStatus(status);
                            rejectionDetails.setDispatchID(arid);
                            rejectionDetails.setLotID(lotId);
                        } catch (Exception e) {
                            Logger.log(e);
                            Logger.log(Utils.encodePackets(response));
                        }
                    } else if (Utils.isErrorTC(tc)) {
                        // Error codes take their message from field 1. A failure here is ignored
                        // and leaves the message unset.
                        try {
                            String errorMsg = keyValuePair[INDEX_OBJECT_VALUE].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[INDEX_OBJECT_VALUE];
                            rejectionDetails.setErrorMsg(errorMsg);
                        } catch (Exception e) {

                        }
                    } else {
                        // Other codes take the message from field 3, the status position, not from
                        // field 1.
                        try {
                            String errorMsg = keyValuePair[INDEX_STTS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            rejectionDetails.setErrorMsg(errorMsg);
                        } catch (Exception e) {
                            Logger.log(e);
                            Logger.log(Utils.encodePackets(response));
                        }
                    }

                }

            }

        } catch (Exception e) {
            Logger.log(e);
            Logger.log(Utils.encodePackets(response));
            rejectionDetails.setTc(Constants.ErrorCode.INCORRECT_RESPONSE);
            rejectionDetails.setErrorMsg("Incorrect response. Please try again later.");
        }
        return rejectionDetails;
    }
}
