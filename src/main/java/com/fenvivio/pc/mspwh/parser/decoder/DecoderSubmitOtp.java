/*
 * Reads the reply to an OTP submission into a ModelOtp, using only the first command packet. Its
 * code comes from field 0 and its message from the value of field 1 for every code, including
 * success. Framing happens outside the try, so a null response throws to the caller.
 */
package com.fenvivio.pc.mspwh.parser.decoder;

import android.content.Context;

import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelOtp;
import com.fenvivio.pc.mspwh.utils.Constants;

public class DecoderSubmitOtp {

    static int INDEX_TC = 0;
    static int INDEX_OBJECT_VALUE = 1;

    public static ModelOtp decode(Context context, String response) {
        ModelOtp modelOtp = new ModelOtp();
        String[] packets = response.trim().split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
        String[] commandPackets = null;
        if (packets != null && packets.length > 0) {
            commandPackets = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
        }

        if (commandPackets != null) {
            try {
                String[] keyValuePair = commandPackets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                int tc = Integer.parseInt(keyValuePair[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                modelOtp.setTc(tc);
                // On the success code, a missing field 1 marks the result INCORRECT_RESPONSE
                // through the outer catch. For any other code, the failure is only logged and the
                // server's code stays.
                if (tc == Constants.TransCodes.TC_SUBMIT_OTP) {
                    String message = keyValuePair[INDEX_OBJECT_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    modelOtp.setErrorMessage(message);
                }else {
                    try {
                        String message = keyValuePair[INDEX_OBJECT_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        modelOtp.setErrorMessage(message);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            } catch (Exception e) {
                Logger.log(e);
                Logger.log(response);
                modelOtp.setTc(Constants.ErrorCode.INCORRECT_RESPONSE);
                modelOtp.setErrorMessage("Incorrect response. Please try again later.");
            }
        }
        return modelOtp;
    }
}
