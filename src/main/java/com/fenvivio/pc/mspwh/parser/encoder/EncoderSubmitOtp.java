package com.fenvivio.pc.mspwh.parser.encoder;

import android.content.Context;

import com.fenvivio.pc.mspwh.models.ModelOtp;
import com.fenvivio.pc.mspwh.utils.Constants;

/**
 * Builds the OTP submission for the mobile number and the OTP held in otpModel: the EncoderFetchOtp
 * packet (TcpHandler separators and terminators) with TC 10015 and the OTP in PWD.
 */
public class EncoderSubmitOtp {

    //Method to create the data packet
    public static String encode(Context mContext, ModelOtp otpModel) {
        return EncoderFetchOtp.encode(mContext, otpModel, Constants.TransCodes.TC_SUBMIT_OTP, otpModel.getOtp());
    }
}
