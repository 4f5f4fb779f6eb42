package com.fenvivio.pc.mspwh.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.listeners.ConnectionListener;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.manager.sms.SMSHandler;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.models.ModelReportIssue;
import com.fenvivio.pc.mspwh.networkmanager.ConnectionManager;
import com.fenvivio.pc.mspwh.parser.decoder.ArrivalAssayingDecoder;
import com.fenvivio.pc.mspwh.parser.encoder.EncoderArrivalAssaying;
import com.fenvivio.pc.mspwh.utils.Constants;

/**
 * Sends an arrival's assaying results (9065) and waits for the reply. On code 9065 the arrival's
 * assaying row is marked synced, then the outcome is reported on the UI thread. Params are Object,
 * because RouteTask executes a handed task raw; params[0] is the ModelArrival.
 */
public class ArrivalAssayingTask extends AsyncTask<Object, Void, ModelArrival> {

	private Context 	 m_context;
	private RequestCallback 	 m_callback;
	private ModelArrival 		 assayingResponse, assayingRequest;

	private boolean isConnectionError = false;
	private boolean isServerDown      = false;

	public ArrivalAssayingTask(Context context, RequestCallback callback) {
		this.m_context = context;
		this.m_callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		m_callback.onStart();
	}

	@Override
	protected ModelArrival doInBackground(Object... params) {
		assayingRequest = (ModelArrival) params[0];
		transactionNetworkCall();
		// The request is sent once more when the response could not be decoded (-45632)
		if(!isConnectionError && !isServerDown
				&& assayingResponse != null
				&& assayingResponse.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
			transactionNetworkCall();
		}
		return assayingResponse;
	}

	@Override
	protected void onPostExecute(ModelArrival response) {
		if(isServerDown) {
			m_callback.onError(Constants.ErrorCode.TC_ERROR_SERVER_DOWN, "");
		} else if(isConnectionError || response == null) {
			m_callback.onError(0, "Connection Error.");
			SMSHandler.reportError(m_context, new ModelReportIssue(
					Constants.API.TC_ARRIVAL_ASSAYING+"",
					"ARRIVAL ASSAYING", 0+"", "Connection Error."));
		} else if(response.getTransCode() != Constants.API.TC_ARRIVAL_ASSAYING) {
			m_callback.onError(response.getTransCode(), response.getErrorMsg());
			SMSHandler.reportError(m_context,
					new ModelReportIssue(Constants.API.TC_ARRIVAL_ASSAYING+"", "ARRIVAL_ASSAYING",
							response.getTransCode()+"", response.getErrorMsg()));
		} else {
			m_callback.onComplete(response);
			super.onPostExecute(response);
		}
	}

	private void transactionNetworkCall() {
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
				isServerDown = isTimeout;
			}

			@Override
			public void notifyReadCompleted(String response) {

				try {
					assayingResponse = ArrivalAssayingDecoder.decode(response);
					if(assayingResponse != null
							&& assayingResponse.getTransCode() == Constants.API.TC_ARRIVAL_ASSAYING) {
						// The local assaying row of this arrival is marked as sent.
						DatabaseUtils.updateStatusForArrivalAssayingDetails(m_context,
								assayingRequest.getAID(), true);
					}
				} catch (Exception e) {
					isConnectionError = true;
					Logger.log(e);
				}
			}
		};

		ConnectionManager connectionManager = new ConnectionManager(m_context, listener);
		try {
			// UTF-8 as on Android, whatever the JVM's default charset is.
			connectionManager.handleRequest(EncoderArrivalAssaying.encode(m_context, assayingRequest).getBytes("UTF-8"));
		} catch (Exception e) {
			isConnectionError = true;
			Logger.log(e);
		}
	}
}
