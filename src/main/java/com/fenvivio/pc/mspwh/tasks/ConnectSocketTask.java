package com.fenvivio.pc.mspwh.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.networkmanager.utils.NetworkUtils;
import com.fenvivio.pc.mspwh.utils.Constants;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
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

	public ConnectSocketTask(Context context, RequestCallback obj, boolean isForceReconnect) {
		this.m_context = context;
		this.m_callback = obj;
		this.isForceReconnect = isForceReconnect;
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
	protected Boolean doInBackground(Object... params) {
		AppPreferences preferences = new AppPreferences(m_context);
		String host = preferences.getBusinessServerIP();
		int port = preferences.getBusinessServerPort();
		try {
			if (TextUtils.isEmpty(host) || port <= 0)
				throw new ConnectException("No business server address.");

			if (isForceReconnect) {
				NetworkUtils.resetBusinessSocket();
			}
			Socket socket = NetworkUtils.m_Socket;
			// An open socket to the same address is what ConnectionManager reuses, so it is kept.
			if (socket != null && socket.isConnected() && !socket.isClosed()
					&& socket.getPort() == port
					&& (host.equals(socket.getInetAddress().getHostAddress())
					|| host.equalsIgnoreCase(socket.getInetAddress().getHostName()))) {
				return true;
			}
			NetworkUtils.resetBusinessSocket();
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), Constants.TIME_OUT);
			NetworkUtils.m_Socket = socket;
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
			m_callback.onError(-9999, "Server is not reachable. Please try again later.");
		} else if(isConnectionError || response == null || !response) {
			m_callback.onError(0, "Connection Error.");
		} else {
			m_callback.onComplete(response);
			super.onPostExecute(response);
		}
	}
}
