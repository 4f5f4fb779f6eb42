/*
 * Decodes a user registration reply, framed with the TcpPacketHandler separators, into a
 * UserModel. If the reply holds END_OF_REQ_RESP, it is cut at the first PARTIAL_END_TRANSACTION.
 * It is then split into packets on END_OF_PACKET, fields on PARTIAL_OBJECT_SEPERATER and key-value
 * pairs on KEY_VALUE_SEPERATER. Each packet sets the transaction code, so the last one decides the
 * result. The mobile number comes from the caller, not from the reply.
 */
package com.fenvivio.pc.mspwh.parser.decoder;

import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.UserModel;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

public class UserDecoder {

    private interface TransCode {
        int INDEX_OBJECT_VALUE = 1;
    }

    /**
     * The instance id and status both sit at field 1, and the warehouse id is at field 2.
     */
    private interface IndexCodes {
        int INDEX_TC = 0;
        int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
        int INDEX_STTS = 1;
        int INDEX_INID = 1;
        int INDEX_MID = 2;
    }

    public static UserModel decode(String response, String mobile) {
        UserModel userModel = new UserModel();
        try {
            if (response.contains(Constants.TcpPacketHandler.END_OF_REQ_RESP))
                response = response.split(Constants.TcpPacketHandler.PARTIAL_END_TRANSACTION)[0];
            // split treats the marker as a regular expression and drops trailing empty strings, so
            // a reply ending in a packet end yields no empty packet.
            String[] packets = response.split(Constants.TcpPacketHandler.END_OF_PACKET);

            for (String packet : packets) {
                String[] keyValuePair = packet.split(Constants.TcpPacketHandler.PARTIAL_OBJECT_SEPERATER);
                int tc = Integer.parseInt(keyValuePair[IndexCodes.INDEX_TC].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE]);
                userModel.setTransCode(tc);
                // A register packet needs at least three fields. It builds a new model through
                // chained setters, discarding anything set by earlier packets.
                if (tc == Constants.API.TC_REGISTER) {
                    String instanceId = keyValuePair[IndexCodes.INDEX_INID].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                    String warehouseId = keyValuePair[IndexCodes.INDEX_MID].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                    userModel = new UserModel().setWarehouseID(warehouseId)
                            .setMobile(mobile)
                            .setInstanceID(instanceId)
                            .setTransCode(tc);
                } else if (Utils.isErrorTC(tc)) {
                    try {
                        String errorMsg = keyValuePair[TransCode.INDEX_OBJECT_VALUE].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                        userModel.setErrorMsg(errorMsg);
                    } catch (Exception e) {

                    }
                } else {
                    // Unlike the error branch, a missing field 1 here is not caught locally. It
                    // ends the loop, and the result becomes INCORRECT_RESPONSE.
                    String errorMsg = keyValuePair[TransCode.INDEX_OBJECT_VALUE].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[TransCode.INDEX_OBJECT_VALUE];
                    userModel = new UserModel()
                            .setTransCode(tc)
                            .setErrorMsg(errorMsg);
                }
            }

        } catch (Exception e) {
            Logger.log(e);
            Logger.log(Utils.encodePackets(response));
            userModel.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            userModel.setErrorMsg("Incorrect response. Please try again later.");
        }
        return userModel;
    }
}
