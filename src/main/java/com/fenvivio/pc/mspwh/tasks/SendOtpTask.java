package com.fenvivio.pc.mspwh.tasks;

import android.content.Context;

import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.models.ModelOtp;
import com.fenvivio.pc.mspwh.parser.decoder.DecoderSubmitOtp;
import com.fenvivio.pc.mspwh.parser.encoder.EncoderSubmitOtp;
import com.fenvivio.pc.mspwh.utils.Constants;

/**
 * Submits the OTP the user typed for the mobile number of the given ModelOtp (10015) and waits
 * for the reply, the way FetchOtpTask asks for one. On code 10015 (the device is bound to the
 * number again) the reply goes to onComplete.
 */
public class SendOtpTask extends FetchOtpTask {

	public SendOtpTask(Context context, RequestCallback callback) {
		super(context, callback, Constants.TransCodes.TC_SUBMIT_OTP, "SUBMIT_OTP");
	}

	@Override
	String encode(Context context, ModelOtp request) {
		return EncoderSubmitOtp.encode(context, request);
	}

	@Override
	ModelOtp decode(Context context, String response) {
		return DecoderSubmitOtp.decode(context, response);
	}
}
