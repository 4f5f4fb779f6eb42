package com.fenvivio.pc.mspwh.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.networkmanager.ConnectionManager;
import com.fenvivio.pc.mspwh.utils.Constants;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * Opens the shared business-server socket (NetworkUtils.m_Socket) to the address registration
 * stored, so the next request over ConnectionManager finds it open and reuses it. No request is
 * sent. With isForceReconnect false an open socket to that address is kept as it is; with true it
 * is closed and opened again. onComplete(Boolean.TRUE) when the socket is open; otherwise
 * onError(-9999, message) when the server cannot be reached (no stored address, refused, no answer
 * within Constants.TIME_OUT), and onError(0, "Connection Error.") for any other failure.
 */
public class ConnectSocketTask extends AsyncTask<Object, Void, Boolean> {

	private Context 	 m_context;
	private RequestCallback 	 m_callback;
	private boolean 	 isForceReconnect;

	private boolean isConnectionError = false;
	private boolean isServerDown      = false;

	public ConnectSocketTask(Context context, RequestCallback callback, boolean isForceReconnect) {
		this.m_context = context;
		this.m_callback = callback;
		this.isForceReconnect = isForceReconnect;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		m_callback.onStart();
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			new ConnectionManager(m_context, null).connectBusinessSocket(isForceReconnect);
			return true;
		} catch (Exception e) {
			Logger.log(e);
			// Same split as ConnectionManager's notifySocketError flag.
			if (e instanceof SocketTimeoutException || e instanceof ConnectException)
				isServerDown = true;
			else
				isConnectionError = true;
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean response) {
		if(isServerDown) {
			m_callback.onError(Constants.ErrorCode.TC_ERROR_SERVER_DOWN, "Server is not reachable. Please try again later.");
		} else if(isConnectionError || response == null || !response) {
			m_callback.onError(0, "Connection Error.");
		} else {
			m_callback.onComplete(response);
			super.onPostExecute(response);
		}
	}
}
