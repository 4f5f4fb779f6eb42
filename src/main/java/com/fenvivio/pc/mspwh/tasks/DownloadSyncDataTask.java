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
import com.fenvivio.pc.mspwh.models.ModelTxnData;
import com.fenvivio.pc.mspwh.networkmanager.ConnectionManager;
import com.fenvivio.pc.mspwh.parser.decoder.DownloadTransactionDecoder;
import com.fenvivio.pc.mspwh.parser.encoder.DownloadTransactionEncoder;
import com.fenvivio.pc.mspwh.utils.Constants;

import java.util.ArrayList;

/**
 * Sends the transaction download request (9061) with the stored sync dates and waits for the
 * reply. The decoder already stores the sync dates and the downloaded image rows; on code 9061
 * this task stores the dispatches, arrivals, assaying and rejection rows, then reports the outcome
 * on the UI thread. Params are Object, because RouteTask executes a handed task raw; they are not
 * read.
 */
public class DownloadSyncDataTask extends AsyncTask<Object, Void, ModelTxnData> {

	private Context 	 m_context;
	private RequestCallback 	 m_callback;
	private ModelTxnData 		 txnData;

	private boolean isConnectionError = false;
	private boolean isServerDown      = false;

	public DownloadSyncDataTask(Context context, RequestCallback callback) {
		this.m_context = context;
		this.m_callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		m_callback.onStart();
	}

	@Override
	protected ModelTxnData doInBackground(Object... params) {
		transactionNetworkCall();
		// The request is sent once more when the response could not be decoded (-45632)
		if(!isConnectionError && !isServerDown
				&& txnData != null
				&& txnData.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
			// The second call sends the same request and overwrites txnData.
			transactionNetworkCall();
		}
		return txnData;
	}

	@Override
	protected void onPostExecute(ModelTxnData response) {
		if(isServerDown) {
			m_callback.onError(Constants.ErrorCode.TC_ERROR_SERVER_DOWN, "");
		} else if(isConnectionError || response == null) {
			m_callback.onError(0, "Connection Error.");
			SMSHandler.reportError(m_context, new ModelReportIssue(
					Constants.API.TC_DWNLD_TXN_DATA+"",
					"DOWNLOAD TRANSACTIONS", 0+"", "Connection Error."));
		} else if(response.getTransCode() != Constants.API.TC_DWNLD_TXN_DATA) {
			m_callback.onError(response.getTransCode(), response.getErrorMsg());
			SMSHandler.reportError(m_context,
					new ModelReportIssue(Constants.API.TC_DWNLD_TXN_DATA+"", "DOWNLOAD_TRANSACTIONS",
							response.getTransCode()+"", response.getErrorMsg()));
		} else {
			m_callback.onComplete(response);
			super.onPostExecute(response);
		}
	}

	/**
	 * Stores every list of a 9061 reply. Dispatches go first, so the arrivals and assaying that
	 * refer to them find them. A dispatch's assaying is stored before its arrivals' assaying: it
	 * updates every row of the dispatch, so stored later it would overwrite the arrivals' values.
	 */
	private void storeTransactions(ModelTxnData data) throws Exception {
		DatabaseUtils.insertOrUpdateViewDispachesDetails(m_context, data.getSyncCenterReceiptList());
		DatabaseUtils.insertOrUpdateViewDispachesDetails(m_context, data.getSyncMillReceiptList());
		DatabaseUtils.insertOrUpdateArrivalDetails(m_context, data.getArrivalAssayList());
		DatabaseUtils.insertOrUpdateDispatchArrivalAssayingDetails(m_context, data.getCenterDispatchArrivalAssayList());
		DatabaseUtils.insertOrUpdateDispatchArrivalAssayingDetails(m_context, data.getMillDispatchArrivalAssayList());
		DatabaseUtils.insertOrUpdateArrivalAssayingDetails(m_context, data.getDispatchAssayList());

		// The server sends all rejection rows of an arrival together and the insert only adds
		// rows, so the arrival's stored rows are replaced, not repeated on every download.
		ArrayList<String> arrivalIDs = new ArrayList<>();
		for (ModelRejectionDetails details : data.getArrivalRejectionList()) {
			if (details.getDispatchID() != null && !arrivalIDs.contains(details.getDispatchID())) {
				arrivalIDs.add(details.getDispatchID());
				DatabaseUtils.deleteSavedRejecList(m_context, details);
			}
		}
		// Rows the server sends are already submitted.
		DatabaseUtils.insertOrUpdatetrxnRejectionDetails(m_context, data.getArrivalRejectionList(), "COMPLETED");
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
				// onPostExecute checks isServerDown first.
				isServerDown = isTimeout;
			}

			@Override
			public void notifyReadCompleted(String response) {

				try {
					txnData = DownloadTransactionDecoder.decode(m_context, response);
					if(txnData != null
							&& txnData.getTransCode() == Constants.API.TC_DWNLD_TXN_DATA) {
						storeTransactions(txnData);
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
			connectionManager.handleRequest(DownloadTransactionEncoder.encode(m_context).getBytes("UTF-8"));
		} catch (Exception e) {
			isConnectionError = true;
			e.printStackTrace();
		}
	}
}
