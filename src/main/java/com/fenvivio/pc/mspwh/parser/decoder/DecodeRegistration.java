/*
 * Turns a registration reply string into a UserModel. The reply is cut at the first
 * MAIN_PACKET_END_END marker. The rest is split into command packets on MAIN_PACKET_END, each
 * packet into fields on MAIN_PACKET_SEPARATOR, and each field into key and value on
 * MAIN_VALUE_SEPARATOR, with the value at position 1. Packets are handled in order and each one
 * overwrites the transaction code, so the last packet decides the result. The caller passes the
 * model it already holds so that the mobile number and IMEI carry over into the new model.
 */
package com.fenvivio.pc.mspwh.parser.decoder;

import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.UserModel;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

public class DecodeRegistration {

    /**
     * Field positions within one packet. Several share position 1 because field 1 is the user id
     * in a registration packet and the message in other packets. INDEX_OBJECT_VALUE is the
     * position of the value inside a single key-value field.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    private static final int INDEX_STATUS = 1;
    private static final int INDEX_INID = 2;
    private static final int INDEX_IP_ADDRESS = 3;
    private static final int INDEX_PORT_NO = 4;
    private static final int INDEX_OBJECT_VALUE = 1;
    private static final int INDEX_STATE = 6;
    private static final int INDEX_MAP_ID = 7;
    private static final int INDEX_OWNER = 5;
    private static final int INDEX_MARKET = 8;
    private static final int INDEX_SUB_MARKET = 9;
    private static final int INDEX_USER_ID = 1;

    /**
     * Returns a model whose transaction code is either the last packet's code or
     * Constants.ErrorCode.INCORRECT_RESPONSE. Parse failures, including a null response failing at
     * trim, are caught here rather than passed to the caller.
     */
    public static UserModel decodeResponse(String response, UserModel oldResponse) throws Exception {

        UserModel userModel = new UserModel();
        String[] commandPackets = null;
        try {
            // split takes a regular expression, so the leading backslash escapes the marker. Only
            // the text before the first end-of-reply marker is decoded.
            String[] packets = response.trim().split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            if (packets != null && packets.length > 0) {
                commandPackets = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            }
            if (commandPackets != null) {
                for (String commandPacket : commandPackets) {
                    String[] keyValuePair = commandPacket.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                    // Get transaction code from index INDEX_TC
                    int tc = Integer
                            .parseInt(keyValuePair[INDEX_TC].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                    // The code is set before branching so that a packet whose details fail to read
                    // still reports its own code. A missing or non-numeric code above throws to
                    // the outer catch, which abandons any remaining packets.
                    userModel.setTransCode(tc);
                    // A registration packet replaces the whole model, so anything set by an
                    // earlier packet in the same reply is discarded.
                    if (tc == Constants.TransCodes.TC_REGISTRATION) {
                        // Successful login: read the connection and user details
                        try {
                            // A 10001 packet must carry at least 10 fields (positions 0 to 9). All
                            // fields are read before the model is replaced; a short packet is
                            // marked -45632 below.
                            String userId = keyValuePair[INDEX_USER_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String instanceId = keyValuePair[INDEX_INID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String ipAddress = keyValuePair[INDEX_IP_ADDRESS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            int portNo = Integer.parseInt(keyValuePair[INDEX_PORT_NO].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            String market = keyValuePair[INDEX_MARKET].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String subMarket = keyValuePair[INDEX_SUB_MARKET].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String state = keyValuePair[INDEX_STATE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String memberId = keyValuePair[INDEX_MAP_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String owner = keyValuePair[INDEX_OWNER].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            // Mobile and IMEI are not in the packet; they are carried over from
                            // oldResponse. If oldResponse is null, the result is the same -45632.
                            String mobile = oldResponse.getMobile();
                            String imei = oldResponse.getIMEI();
                            // The constructor takes market, instance id, mobile and IMEI, and the
                            // setters fill the rest. The code is set again because it was set
                            // earlier on the object that is now dropped.
                            userModel = new UserModel(market, instanceId, mobile, imei);
                            userModel.setTransCode(tc);
                            userModel.setState(state);
                            userModel.setIPAddress(ipAddress);
                            userModel.setPort(portNo);
                            userModel.setMarket(market);
                            userModel.setSubMarket(subMarket);
                            userModel.setMemberID(memberId);
                            userModel.setOwner(owner);
                            userModel.setUserId(userId);
                        } catch (Exception e) {
                            Logger.log(e);
                            Logger.log(Utils.encodePackets(response));
                            // Without its details the login is not taken as a success.
                            userModel.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
                            userModel.setErrorMsg("Incorrect response. Please try again later.");
                        }
                    } else if (Utils.isErrorTC(tc)) {
                        try {
                            String errorMsg = keyValuePair[INDEX_OBJECT_VALUE].split(Constants.TcpPacketHandler.KEY_VALUE_SEPERATER)[INDEX_OBJECT_VALUE];
                            userModel.setErrorMsg(errorMsg);

                        } catch (Exception e) {
                        }
                    } else {
                        // Any other code yields a fresh model holding only the code and the
                        // message from field 1. A registration read from an earlier packet is
                        // therefore lost.
                        try {
                            String errorMsg = keyValuePair[INDEX_OBJECT_VALUE].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            userModel = new UserModel();
                            userModel.setTransCode(tc);
                            userModel.setErrorMsg(errorMsg);
                        } catch (Exception e) {
                            Logger.log(e);
                            Logger.log(Utils.encodePackets(response));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reached when framing or the code parse fails, including on a null response. The
            // packet loop stops, and the model is marked INCORRECT_RESPONSE with a fixed user
            // message.
            Logger.log(e);
            Logger.log(Utils.encodePackets(response));
            userModel.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            userModel.setErrorMsg("Incorrect response. Please try again later.");
        }
        return userModel;
    }
}
