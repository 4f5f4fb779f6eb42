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
import com.fenvivio.pc.mspwh.parser.decoder.DecoderSubmitOtp;
import com.fenvivio.pc.mspwh.parser.encoder.EncoderSubmitOtp;

import java.nio.charset.Charset;

/**
 * Submits the OTP the user typed for the mobile number of the given ModelOtp (10015) and waits
 * for the reply. On code 10015 (the device is bound to the number again) the reply goes to
 * onComplete.
 */
public class SendOtpTask extends AsyncTask<ModelOtp, Void, ModelOtp> {

	private Context 	 m_context;
	private RequestCallback 	 m_callback;
	private ModelOtp 		 otpResponse, otpRequest;

	private boolean isConnectionError = false;
	private boolean isServerDown      = false;
	private boolean isAnswered        = false;

	public SendOtpTask(Context context, RequestCallback obj) {
		this.m_context = context;
		this.m_callback = obj;
		// A null callback is replaced by a no-op, so later calls need no null checks.
		if (m_callback == null) {
			m_callback = new RequestCallback() {

				@Override
				public void onStart() {

				}

				@Override
				public void onProgress(int min, int max) {

				}

				@Override
				public void onError(int errCode, String errMsg) {

				}

				@Override
				public void onComplete(Object response) {

				}
			};
		}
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
				&& otpResponse.getTc() == -45632) {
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
					10015+"", "SUBMIT_OTP", 0+"", "Connection Error."));
		} else if (response.getTc() != 10015) {
			m_callback.onError(response.getTc(), response.getErrorMessage());
			SMSHandler.reportError(m_context,
					new ModelReportIssue(10015+"", "SUBMIT_OTP",
							response.getTc()+"", response.getErrorMessage()));
		} else {
			m_callback.onComplete(response);
			super.onPostExecute(response);
		}
	}

	private void transactionNetworkCall() {
		isAnswered = false;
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
				answered();
			}

			@Override
			public void notifyReadCompleted(String response) {
				try {
					otpResponse = DecoderSubmitOtp.decode(m_context, response);
				} catch (Exception e) {
					isConnectionError = true;
					Logger.log(e);
				}
				answered();
			}
		};

		ConnectionManager modifiedConnectionManager = new ConnectionManager(m_context, listener);
		try {
			modifiedConnectionManager.modifiedHandleRequest(EncoderSubmitOtp.encode(m_context, otpRequest)
					.getBytes(Charset.forName("UTF-8")));
		} catch (Exception e) {
			isConnectionError = true;
			Logger.log(e);
			return;
		}
		synchronized (this) {
			try {
				// Blocks until the listener reports a read or a socket error.
				while (!isAnswered)
					this.wait();
			} catch (Exception e) {
				Logger.log(e);
			}
		}
	}

	private void answered() {
		synchronized (SendOtpTask.this) {
			isAnswered = true;
			SendOtpTask.this.notify();
		}
	}
}
