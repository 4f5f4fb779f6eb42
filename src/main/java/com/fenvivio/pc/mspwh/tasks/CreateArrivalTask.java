package com.fenvivio.pc.mspwh.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.pc.mspwh.listeners.ConnectionListener;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.manager.sms.SMSHandler;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.models.ModelReportIssue;
import com.fenvivio.pc.mspwh.networkmanager.ConnectionManager;
import com.fenvivio.pc.mspwh.parser.decoder.DecodeCreateArrivalResp;
import com.fenvivio.pc.mspwh.parser.encoder.EncoderCreateArrival;
import com.fenvivio.pc.mspwh.utils.Constants;

/**
 * Sends one arrival (9063) and waits for the reply. On code 9063 the decoded model goes to
 * onComplete; the caller updates the local arrival itself. Any other code, the duplicate answer
 * 888 included, goes to onError with the decoder's message. Params are Object, because RouteTask
 * executes a handed task raw: the arrival is params[0] when given, else the constructor's.
 */
public class CreateArrivalTask extends AsyncTask<Object, Void, ModelArrival> {

	private Context 	 m_context;
	private RequestCallback 	 m_callback;
	private ModelArrival 		 arrivalResponse, arrivalRequest;

	private boolean isConnectionError = false;
	private boolean isServerDown      = false;

	public CreateArrivalTask(Context context, RequestCallback callback, ModelArrival arrival) {
		this.m_context = context;
		this.m_callback = callback;
		this.arrivalRequest = arrival;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		m_callback.onStart();
	}

	@Override
	protected ModelArrival doInBackground(Object... params) {
		// Executed with the arrival (executeOnExecutor(exec, arrival)) or raw by RouteTask with
		// the data it was handed; without a usable parameter the constructor's arrival is sent.
		if (params != null && params.length > 0 && params[0] instanceof ModelArrival) {
			arrivalRequest = (ModelArrival) params[0];
		}
		createArrivalNetworkCall();
		// The request is sent once more when the response could not be decoded (-45632)
		if(!isConnectionError && !isServerDown
				&& arrivalResponse != null
				&& arrivalResponse.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
			// The second call sends the same request and overwrites arrivalResponse.
			createArrivalNetworkCall();
		}
		return arrivalResponse;
	}

	@Override
	protected void onPostExecute(ModelArrival response) {
		if(isServerDown) {
			m_callback.onError(Constants.ErrorCode.TC_ERROR_SERVER_DOWN, "");
		} else if(isConnectionError || response == null) {
			m_callback.onError(0, "Connection Error.");
			SMSHandler.reportError(m_context, new ModelReportIssue(
					Constants.API.TC_CREATE_ARRIVAL+"",
					"CREATE ARRIVAL", 0+"", "Connection Error."));
		} else if(response.getTransCode() != Constants.API.TC_CREATE_ARRIVAL) {
			// 888 (duplicate), 890, 891 and 892 make the caller delete the local arrival after
			// showing the message.
			m_callback.onError(response.getTransCode(), response.getErrorMsg());
			SMSHandler.reportError(m_context,
					new ModelReportIssue(Constants.API.TC_CREATE_ARRIVAL+"", "CREATE_ARRIVAL",
							response.getTransCode()+"", response.getErrorMsg()));
		} else {
			m_callback.onComplete(response);
			super.onPostExecute(response);
		}
	}

	private void createArrivalNetworkCall() {
		ConnectionListener 		 listener 		= new ConnectionListener() {

			@Override
			public void onReceivePacket(int offset, int totalSize) {
				// The values are passed as (totalSize, offset) into onProgress(min, max).
				m_callback.onProgress(totalSize, offset);
			}

			@Override
			public void notifySocketError(boolean isTimeout) {
				if(!isTimeout)
					isConnectionError = true;
				// A timeout sets isServerDown and any other socket error sets isConnectionError.
				// onPostExecute checks isServerDown first.
				isServerDown = isTimeout;
			}

			@Override
			public void notifyReadCompleted(String response) {

				try {
					// For 888 the decoder itself stores the image rows of the server's copy.
					arrivalResponse = DecodeCreateArrivalResp.decode(m_context, response);
				} catch (Exception e) {
					isConnectionError = true;
					Logger.log(e);
				}
			}
		};

		ConnectionManager connectionManager = new ConnectionManager(m_context, listener);
		try {
			// UTF-8 as on Android, whatever the JVM's default charset is.
			connectionManager.handleRequest(EncoderCreateArrival.encode(m_context, arrivalRequest).getBytes("UTF-8"));
		} catch (Exception e) {
			isConnectionError = true;
			e.printStackTrace();
		}
	}
}
