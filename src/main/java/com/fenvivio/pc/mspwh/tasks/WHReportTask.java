/*
 * Sends a warehouse report request through ConnectionManager on a background thread, stores a good
 * reply in the database and reports the outcome through a RequestCallback. doInBackground calls
 * transactionNetworkCall, which encodes the request, starts it asynchronously and blocks on the
 * task's monitor until the listener reports a read or a socket error; the call runs again when the
 * reply code is INCORRECT_RESPONSE. The listener fills whReport and the error flags that
 * onPostExecute then reads in a fixed order: server down, connection error or no reply, missing
 * role, unexpected transaction code, and otherwise success.
 */
package com.fenvivio.pc.mspwh.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.listeners.ConnectionListener;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.manager.sms.SMSHandler;
import com.fenvivio.pc.mspwh.models.ModelReportIssue;
import com.fenvivio.pc.mspwh.models.ModelWHReport;
import com.fenvivio.pc.mspwh.networkmanager.ConnectionManager;
import com.fenvivio.pc.mspwh.parser.decoder.WHReportDecoder;
import com.fenvivio.pc.mspwh.parser.encoder.WHReportEncoder;
import com.fenvivio.pc.mspwh.utils.Constants;

public class WHReportTask extends AsyncTask<Object, Void, ModelWHReport> {
	
	private Context 	 m_context;
	private RequestCallback 	 m_callback;
	/**
	 * whReport holds the latest decoded reply, so a retry replaces the first one.
	 */
	private ModelWHReport 		 whReport, whReportRequest;
	
	private boolean isConnectionError = false;
	private boolean isServerDown      = false;
	private boolean isRoleNotFoundError = false;
	// Set under the lock once a call has its outcome, so a notify that comes before the wait is
	// not lost.
	private boolean isCallDone = false;
	
	public WHReportTask(Context context,RequestCallback callback) {
		whReportRequest = new ModelWHReport();
		this.m_context = context;
		this.m_callback = callback;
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
	protected ModelWHReport doInBackground(Object... params) {
		// params[0] must be a ModelWHReport; it replaces the empty request made in the
		// constructor.
		whReportRequest = (ModelWHReport) params[0];
		transactionNetworkCall();
		// The request is sent once more when the server answers with code -45632
		if(whReport != null
				&& whReport.getTc() == Constants.ErrorCode.INCORRECT_RESPONSE) {
			transactionNetworkCall();
		}
		return whReport;
	}
	
	@Override
	protected void onPostExecute(ModelWHReport response) {
		if(isServerDown) {
			// Server down is checked first, so a timeout reports TC_ERROR_SERVER_DOWN whatever
			// else was set.
			m_callback.onError(Constants.ErrorCode.TC_ERROR_SERVER_DOWN, "");
		} else if(isConnectionError || response == null) {
			m_callback.onError(0, "Connection Error.");
			// Connection errors and unexpected reply codes are also sent to SMSHandler, while
			// server-down and role errors are not.
			SMSHandler.reportError(m_context, new ModelReportIssue(
					Constants.API.TC_WH_REPORT+"",
					"WH REPORT", 0+"", "Connection Error."));
		} else if(isRoleNotFoundError) {
			m_callback.onError(Constants.ErrorCode.TC_ERROR_USER_ROLE_NOT_FOUND, "User role not found.");
		} else if(response.getTc() != Constants.API.TC_WH_REPORT) {
			m_callback.onError(response.getTc(), response.getErrMsg());
			SMSHandler.reportError(m_context,
					new ModelReportIssue(Constants.API.TC_WH_REPORT+"", "WH_REPORT",
							response.getTc()+"", response.getErrMsg()));
		} else {
			m_callback.onComplete(response);
			super.onPostExecute(response);
		}
	}
	
	private void transactionNetworkCall() {
		// Cleared on each call, so the retry waits for its own reply.
		isCallDone = false;
		ConnectionListener 		 listener 		= new ConnectionListener() {
			
			@Override
			public void onReceivePacket(int offset, int totalSize) {
				// totalSize is passed as the first argument and offset as the second.
				m_callback.onProgress(totalSize, offset);
			}
			
			@Override
			public void notifySocketError(boolean isTimeout) {
				if(!isTimeout)
					isConnectionError = true;
				// A timeout counts as server down and any other socket error as a connection
				// error; isServerDown is overwritten on every socket error.
				isServerDown = isTimeout;
				synchronized (WHReportTask.this) {
					isCallDone = true;
					WHReportTask.this.notify();
				}
			}
			
			@Override
			public void notifyReadCompleted(String response) {
				
				try {
					whReport = WHReportDecoder.decode(m_context, response);
					// Only a reply carrying TC_WH_REPORT replaces the stored master data, by
					// deleting the old rows before the new ones are inserted.
					if(whReport != null
							&& whReport.getTc() == Constants.API.TC_WH_REPORT) {

						DatabaseUtils.DeleteWHReportMasterData(m_context);
						DatabaseUtils.insertDataForWHReport(m_context, whReport);
					}
				} catch (Exception e) {
					// A decode or database failure is treated as a connection error, and the
					// finally block still releases the waiting worker.
					isConnectionError = true;
					Logger.log(e);
				} finally {
					synchronized (WHReportTask.this) {
						isCallDone = true;
						WHReportTask.this.notify();
					}
				}
			}
		};
		
		ConnectionManager connectionManager = new ConnectionManager(m_context, listener);
		try {
			connectionManager.handleRequestAsync(WHReportEncoder.encode(m_context, whReportRequest).getBytes());
		} catch (Exception e) {
			isConnectionError = true;
			// No request went out, so no listener call will come.
			isCallDone = true;
			e.printStackTrace();
		}
		synchronized (this) {
			try {
				// Blocks until the listener has reported a read or a socket error, even when its
				// notify came before this wait.
				while (!isCallDone)
					this.wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
