package com.fenvivio.pc.mspwh.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.pc.mspwh.listeners.ConnectionListener;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.manager.sms.SMSHandler;
import com.fenvivio.pc.mspwh.models.ModelOtp;
import com.fenvivio.pc.mspwh.models.ModelReportIssue;
import com.fenvivio.pc.mspwh.networkmanager.ConnectionManager;
import com.fenvivio.pc.mspwh.parser.decoder.DecoderFetchOtp;
import com.fenvivio.pc.mspwh.parser.encoder.EncoderFetchOtp;
import com.fenvivio.pc.mspwh.utils.Constants;

import java.nio.charset.Charset;

/**
 * Asks the server to send an OTP to the mobile number of the given ModelOtp (10014) and waits for
 * the reply. On code 10014 the reply (its message says where the OTP went) goes to onComplete.
 */
public class FetchOtpTask extends AsyncTask<ModelOtp, Void, ModelOtp> {

	private Context 	 m_context;
	private RequestCallback 	 m_callback;
	private ModelOtp 		 otpResponse, otpRequest;
	private int 		 m_transCode;
	private String 		 m_reportName;

	private boolean isConnectionError = false;
	private boolean isServerDown      = false;

	public FetchOtpTask(Context context, RequestCallback callback) {
		this(context, callback, Constants.TransCodes.TC_FETCH_OTP, "FETCH_OTP");
	}

	/**
	 * For SendOtpTask, whose request goes and is answered the same way under its own code.
	 */
	FetchOtpTask(Context context, RequestCallback callback, int transCode, String reportName) {
		this.m_context = context;
		this.m_callback = callback;
		this.m_transCode = transCode;
		this.m_reportName = reportName;
	}

	String encode(Context context, ModelOtp request) {
		return EncoderFetchOtp.encode(context, request);
	}

	ModelOtp decode(Context context, String response) {
		return DecoderFetchOtp.decode(context, response);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		m_callback.onStart();
	}

	@Override
	protected ModelOtp doInBackground(ModelOtp... params) {
		otpRequest = params[0];
		transactionNetworkCall();
		// The request is sent once more when the reply could not be decoded (-45632).
		if (otpResponse != null
				&& otpResponse.getTc() == Constants.ErrorCode.INCORRECT_RESPONSE) {
			transactionNetworkCall();
		}
		return otpResponse;
	}

	@Override
	protected void onPostExecute(ModelOtp response) {
		// No caller re-routes on -9999 (the OTP goes to the routing server itself): a server that is
		// down is a connection error here.
		if (isServerDown || isConnectionError || response == null) {
			m_callback.onError(0, "Connection Error.");
			SMSHandler.reportError(m_context, new ModelReportIssue(
					m_transCode+"", m_reportName, 0+"", "Connection Error."));
		} else if (response.getTc() != m_transCode) {
			m_callback.onError(response.getTc(), response.getErrorMessage());
			SMSHandler.reportError(m_context,
					new ModelReportIssue(m_transCode+"", m_reportName,
							response.getTc()+"", response.getErrorMessage()));
		} else {
			m_callback.onComplete(response);
			super.onPostExecute(response);
		}
	}

	private void transactionNetworkCall() {
		ConnectionListener 		 listener 		= new ConnectionListener() {

			@Override
			public void onReceivePacket(int offset, int totalSize) {
				m_callback.onProgress(totalSize, offset);
			}

			@Override
			public void notifySocketError(boolean isTimeout) {
				if(!isTimeout)
					isConnectionError = true;
				isServerDown = isTimeout;
			}

			@Override
			public void notifyReadCompleted(String response) {
				try {
					otpResponse = decode(m_context, response);
				} catch (Exception e) {
					isConnectionError = true;
					Logger.log(e);
				}
			}
		};

		ConnectionManager connectionManager = new ConnectionManager(m_context, listener);
		try {
			connectionManager.handleRequest(encode(m_context, otpRequest)
					.getBytes(Charset.forName("UTF-8")));
		} catch (Exception e) {
			isConnectionError = true;
			Logger.log(e);
		}
	}
}
