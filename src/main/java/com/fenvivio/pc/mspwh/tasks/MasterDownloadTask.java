package com.fenvivio.pc.mspwh.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.exceptions.NoRoleFoundException;
import com.fenvivio.pc.mspwh.listeners.ConnectionListener;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.manager.sms.SMSHandler;
import com.fenvivio.pc.mspwh.models.MasterModel;
import com.fenvivio.pc.mspwh.models.ModelReportIssue;
import com.fenvivio.pc.mspwh.networkmanager.ConnectionManager;
import com.fenvivio.pc.mspwh.parser.decoder.MasterDetailsDownloadDecoder;
import com.fenvivio.pc.mspwh.parser.encoder.MasterDownloadEncoder;
import com.fenvivio.pc.mspwh.utils.Constants;

/**
 * Sends the master download request (9060) and waits for the reply. The decoder already stores the
 * user role, configuration, buckets, warehouse-commodity mapping and agencies; on code 9060 this
 * task stores the rest of the master data and the master sync dates, then reports the outcome on
 * the UI thread. Params are Object, because RouteTask executes a handed task raw; they are not
 * read.
 */
public class MasterDownloadTask extends AsyncTask<Object, Void, MasterModel> {

	private Context 	 m_context;
	private RequestCallback 	 m_callback;
	private MasterModel 		 masterModel;

	private boolean isConnectionError = false;
	private boolean isServerDown      = false;
	private boolean isRoleNotFoundError = false;

	public MasterDownloadTask(Context context, RequestCallback callback) {
		this.m_context = context;
		this.m_callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		m_callback.onStart();
	}

	@Override
	protected MasterModel doInBackground(Object... params) {
		masterNetworkCall();
		// The request is sent once more when the response could not be decoded (-45632)
		if(!isConnectionError && !isServerDown && !isRoleNotFoundError
				&& masterModel != null
				&& masterModel.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
			// The second call sends the same request and overwrites masterModel.
			masterNetworkCall();
		}
		return masterModel;
	}

	@Override
	protected void onPostExecute(MasterModel response) {
		if(isServerDown) {
			m_callback.onError(Constants.ErrorCode.TC_ERROR_SERVER_DOWN, "");
		} else if(isConnectionError || response == null) {
			m_callback.onError(0, "Connection Error.");
			SMSHandler.reportError(m_context, new ModelReportIssue(
					Constants.API.TC_MASTER_DOWNLOAD+"",
					"MASTER DOWNLOAD", 0+"", "Connection Error."));
		} else if(isRoleNotFoundError) {
			m_callback.onError(Constants.ErrorCode.TC_ERROR_USER_ROLE_NOT_FOUND, "User role not found.");
		} else if(response.getTransCode() != Constants.API.TC_MASTER_DOWNLOAD) {
			m_callback.onError(response.getTransCode(), response.getErrMsg());
			SMSHandler.reportError(m_context,
					new ModelReportIssue(Constants.API.TC_MASTER_DOWNLOAD+"", "MASTER_DOWNLOAD",
							response.getTransCode()+"", response.getErrMsg()));
		} else {
			m_callback.onComplete(response);
			super.onPostExecute(response);
		}
	}

	private void masterNetworkCall() {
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
					// Only this reply's UR record may set the role, not a previous user's.
					AppPreferences appPreferences = new AppPreferences(m_context);
					appPreferences.setUserRole(null);
					masterModel = MasterDetailsDownloadDecoder.decode(m_context, response);
					if(masterModel != null
							&& masterModel.getTransCode() == Constants.API.TC_MASTER_DOWNLOAD) {

						// The UR record stores the role while decoding; a reply without one
						// leaves the app without a role.
						if(TextUtils.isEmpty(appPreferences.getUserRole())) {
							isRoleNotFoundError = true;
						}
						// Everything the decoder only collected in the model goes to the database.
						DatabaseUtils.insertMasterWithValidDetail(m_context, masterModel);

						// The master sync dates the next request sends (MSDATE, CSDATE).
						appPreferences.setMillSyncDate(masterModel.getMillSyncDate());
						appPreferences.setCenterSyncDate(masterModel.getCenterSyncDate());
					}
				} catch (NoRoleFoundException e) {
					isRoleNotFoundError = true;
					Logger.log(e);
				} catch (Exception e) {
					isConnectionError = true;
					Logger.log(e);
				}
			}
		};

		ConnectionManager connectionManager = new ConnectionManager(m_context, listener);
		try {
			// UTF-8 as on Android, whatever the JVM's default charset is.
			connectionManager.handleRequest(MasterDownloadEncoder.encode(m_context).getBytes("UTF-8"));
		} catch (Exception e) {
			isConnectionError = true;
			e.printStackTrace();
		}
	}
}
