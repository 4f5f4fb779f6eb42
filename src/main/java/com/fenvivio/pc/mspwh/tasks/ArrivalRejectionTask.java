package com.fenvivio.pc.mspwh.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.listeners.ConnectionListener;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.manager.sms.SMSHandler;
import com.fenvivio.pc.mspwh.models.ModelRejectionDetails;
import com.fenvivio.pc.mspwh.models.ModelReportIssue;
import com.fenvivio.pc.mspwh.networkmanager.ConnectionManager;
import com.fenvivio.pc.mspwh.parser.decoder.DecodeRejectArrivalResp;
import com.fenvivio.pc.mspwh.parser.encoder.EncoderArrivalRejection;
import com.fenvivio.pc.mspwh.utils.Constants;

import java.util.ArrayList;

/**
 * Sends the rejected lots of an arrival (9064) and waits for the reply. On code 9064 the arrival's
 * rejection rows are marked COMPLETED and the decoded model goes to onComplete. It runs after
 * every accepted arrival, also with no rejected lots: then nothing is sent and onComplete gets a
 * 9064 model at once, which is all the caller needs to finish. Params are Object, because
 * RouteTask executes a handed task raw: the list is params[0] when given, else the constructor's.
 */
public class ArrivalRejectionTask extends AsyncTask<Object, Void, ModelRejectionDetails> {

	private Context 	 m_context;
	private RequestCallback 	 m_callback;
	private ModelRejectionDetails 		 rejectionResponse;
	private ArrayList<ModelRejectionDetails> rejectionRequest;

	private boolean isConnectionError = false;
	private boolean isServerDown      = false;

	public ArrivalRejectionTask(Context context, RequestCallback callback, ArrayList<ModelRejectionDetails> rejectionList) {
		this.m_context = context;
		this.m_callback = callback;
		this.rejectionRequest = rejectionList;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		m_callback.onStart();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected ModelRejectionDetails doInBackground(Object... params) {
		// Executed with the list (executeOnExecutor(exec, list)) or raw by RouteTask with the
		// data it was handed; without a usable parameter the constructor's list is sent.
		if (params != null && params.length > 0 && params[0] instanceof ArrayList) {
			rejectionRequest = (ArrayList<ModelRejectionDetails>) params[0];
		}
		// No rejected lots: nothing to send, the arrival is complete as it is.
		if (rejectionRequest == null || rejectionRequest.isEmpty()) {
			return new ModelRejectionDetails().setTc(Constants.API.TC_ARRIVAL_REJECTION).setStatus("COMPLETED");
		}
		rejectionNetworkCall();
		// The request is sent once more when the response could not be decoded (-45632)
		if(!isConnectionError && !isServerDown
				&& rejectionResponse != null
				&& rejectionResponse.getTc() == Constants.ErrorCode.INCORRECT_RESPONSE) {
			// The second call sends the same request and overwrites rejectionResponse.
			rejectionNetworkCall();
		}
		return rejectionResponse;
	}

	@Override
	protected void onPostExecute(ModelRejectionDetails response) {
		if(isServerDown) {
			m_callback.onError(Constants.ErrorCode.TC_ERROR_SERVER_DOWN, "");
		} else if(isConnectionError || response == null) {
			m_callback.onError(0, "Connection Error.");
			SMSHandler.reportError(m_context, new ModelReportIssue(
					Constants.API.TC_ARRIVAL_REJECTION+"",
					"ARRIVAL REJECTION", 0+"", "Connection Error."));
		} else if(response.getTc() != Constants.API.TC_ARRIVAL_REJECTION) {
			m_callback.onError(response.getTc(), response.getErrorMsg());
			SMSHandler.reportError(m_context,
					new ModelReportIssue(Constants.API.TC_ARRIVAL_REJECTION+"", "ARRIVAL_REJECTION",
							response.getTc()+"", response.getErrorMsg()));
		} else {
			m_callback.onComplete(response);
			super.onPostExecute(response);
		}
	}

	private void rejectionNetworkCall() {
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
					rejectionResponse = DecodeRejectArrivalResp.decode(m_context, response);
					if(rejectionResponse != null
							&& rejectionResponse.getTc() == Constants.API.TC_ARRIVAL_REJECTION) {
						// The reply names the arrival (ARID) as dispatch ID; when it does not, the
						// arrival that was sent is meant.
						if (rejectionResponse.getDispatchID() == null) {
							rejectionResponse.setDispatchID(rejectionRequest.get(0).getDispatchID());
						}
						try {
							// Marks every rejection row of the arrival COMPLETED. The server has
							// the rows already, so a local failure is only logged.
							if (rejectionResponse.getDispatchID() != null) {
								DatabaseUtils.UpdateDispatchRejectionStatus(m_context, rejectionResponse);
							}
						} catch (Exception e) {
							Logger.log(e);
						}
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
			connectionManager.handleRequest(EncoderArrivalRejection.encode(m_context, rejectionRequest).getBytes("UTF-8"));
		} catch (Exception e) {
			isConnectionError = true;
			e.printStackTrace();
		}
	}
}
