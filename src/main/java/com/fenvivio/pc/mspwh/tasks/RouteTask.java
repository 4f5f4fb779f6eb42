package com.fenvivio.pc.mspwh.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.listeners.ConnectionListener;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.manager.sms.SMSHandler;
import com.fenvivio.pc.mspwh.models.ModelReportIssue;
import com.fenvivio.pc.mspwh.models.UserModel;
import com.fenvivio.pc.mspwh.networkmanager.ConnectionManager;
import com.fenvivio.pc.mspwh.parser.decoder.DecodeRegistration;
import com.fenvivio.pc.mspwh.parser.encoder.RegistrationEncoder;
import com.fenvivio.pc.mspwh.utils.Constants;

import java.lang.reflect.Array;
import java.nio.charset.Charset;

/**
 * Sends the routing request (10001) and waits for the reply. With a UserModel (login) it routes
 * that user and hands the answer to onComplete. Without one it routes the registered user as the
 * preferences hold it, stores the business server address it gets, and then runs the task it was
 * handed with the data it was handed.
 */
public class RouteTask extends AsyncTask<Object, Void, UserModel> {

	private Context 	 m_context;
	private RequestCallback 	 m_callback;
	private UserModel 		 m_user, routeResponse;
	private AsyncTask 		 m_nextTask;
	private Object 		 m_nextData;
	private boolean 	 isReRoute;

	private boolean isConnectionError = false;
	private boolean isServerDown      = false;

	public RouteTask(Context context, UserModel user, RequestCallback callback, AsyncTask nextTask, Object nextData) {
		this.m_context = context;
		this.m_user = user;
		this.m_callback = callback;
		this.m_nextTask = nextTask;
		this.m_nextData = nextData;
		this.isReRoute = (user == null);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		m_callback.onStart();
	}

	@Override
	protected UserModel doInBackground(Object... params) {
		if (isReRoute) {
			// The registered user: the mobile stored at login (stored untrimmed) and this device.
			String mobile = new AppPreferences(m_context).getMobile();
			m_user = new UserModel(mobile == null ? null : mobile.trim(),
					PCWarehouseApp.getIMEI(m_context), PCWarehouseApp.getAndroidId(m_context));
		}
		transactionNetworkCall();
		// The request is sent once more when the reply could not be decoded (-45632).
		if (routeResponse != null
				&& routeResponse.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
			transactionNetworkCall();
		}
		if (isReRoute && routeResponse != null
				&& routeResponse.getTransCode() == Constants.TransCodes.TC_REGISTRATION
				&& !TextUtils.isEmpty(routeResponse.getIPAddress())) {
			AppPreferences preferences = new AppPreferences(m_context);
			preferences.setBusinessServerIP(routeResponse.getIPAddress());
			preferences.setBusinessServerPort(routeResponse.getPort());
		}
		return routeResponse;
	}

	@Override
	protected void onPostExecute(UserModel response) {
		if (!isReRoute && (isServerDown || isConnectionError || response == null)) {
			// No routing server answered the login: the login screen offers Retry for -45632.
			m_callback.onError(Constants.ErrorCode.INCORRECT_RESPONSE, "Unable to connect to the server. Please try again.");
			SMSHandler.reportError(m_context, new ModelReportIssue(
					Constants.TransCodes.TC_REGISTRATION+"", "ROUTING", 0+"", "Connection Error."));
		} else if (isServerDown) {
			m_callback.onError(Constants.ErrorCode.TC_ERROR_SERVER_DOWN, "Unable to connect to the server. Please try again.");
		} else if (isConnectionError || response == null) {
			m_callback.onError(0, "Connection Error.");
			SMSHandler.reportError(m_context, new ModelReportIssue(
					Constants.TransCodes.TC_REGISTRATION+"", "ROUTING", 0+"", "Connection Error."));
		} else if (response.getTransCode() != Constants.TransCodes.TC_REGISTRATION) {
			m_callback.onError(response.getTransCode(), response.getErrorMsg());
			SMSHandler.reportError(m_context,
					new ModelReportIssue(Constants.TransCodes.TC_REGISTRATION+"", "ROUTING",
							response.getTransCode()+"", response.getErrorMsg()));
		} else {
			m_callback.onComplete(response);
			super.onPostExecute(response);
			if (m_nextTask != null) {
				// executeOnExecutor belongs on the UI thread, which onPostExecute runs on.
				m_nextTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, toParams(m_nextData));
			}
		}
	}

	/**
	 * The handed data as the task's parameter array. An array (e.g. new Void[0]) is used as it
	 * is; any other object goes into a one-element array of its own class, which the task's
	 * doInBackground accepts whether its Params type is Object or that class.
	 */
	private static Object[] toParams(Object data) {
		if (data == null)
			return new Void[0];
		if (data instanceof Object[])
			return (Object[]) data;
		Object[] params = (Object[]) Array.newInstance(data.getClass(), 1);
		params[0] = data;
		return params;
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
					routeResponse = DecodeRegistration.decodeResponse(response, m_user);
				} catch (Exception e) {
					isConnectionError = true;
					Logger.log(e);
				}
			}
		};

		ConnectionManager connectionManager = new ConnectionManager(m_context, listener);
		try {
			connectionManager.handleRequest(RegistrationEncoder.encode(m_user, m_context)
					.getBytes(Charset.forName("UTF-8")));
		} catch (Exception e) {
			isConnectionError = true;
			Logger.log(e);
		}
	}
}
