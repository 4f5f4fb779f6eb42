package com.fenvivio.pc.mspwh.networkmanager;

import android.content.Context;
import android.text.TextUtils;

import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.listeners.ConnectionListener;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.networkmanager.utils.NetworkUtils;
import com.fenvivio.pc.mspwh.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

/**
 * Sends one request over the shared sockets of NetworkUtils and reads the answer up to
 * END_OF_REQ_RESP on a thread of its own, then reports through the listener.
 * Requests made before a business server is known (10001 routing, 10014/10015 OTP) go to the
 * primary host, then to the secondary one; every other request goes to the business server that
 * registration stored (BusinessServerIP/Port). The sockets stay open for the next request.
 * notifySocketError(true) means the server is down: no address is stored, the connection was
 * refused, or no full answer came within Constants.TIME_OUT; callers re-route on it (-9999).
 * notifySocketError(false) is any other failure (no network, unknown host, connection lost).
 */
public class ConnectionManager {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    // U+00B0 is two bytes in UTF-8 (C2 B0); C2 is a lead byte, so the pair cannot occur inside
    // another character.
    private static final byte[] END_OF_REQ_RESP = Constants.TcpPacketHandler.END_OF_REQ_RESP.getBytes(UTF_8);
    private static final int SOCKET_BUSINESS = 0;
    private static final int SOCKET_PRIMARY = 1;
    private static final int SOCKET_SECONDARY = 2;
    // One exchange at a time on the shared sockets.
    private static final Object LOCK = new Object();

    private Context m_context;
    private ConnectionListener m_listener;

    public ConnectionManager(Context context, ConnectionListener listener) {
        this.m_context = context;
        this.m_listener = listener;
    }

    /**
     * Returns at once. The exchange runs on a new thread, which calls the listener when it ends.
     */
    public void handleRequestAsync(final byte[] request) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                handleRequest(request);
            }
        }, "ConnectionManager");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Blocks: the exchange runs on the calling (background) thread, and the listener has been
     * called when this returns.
     */
    public void handleRequest(byte[] request) {
        String response = null;
        boolean isServerDown = false;
        try {
            response = exchange(request);
        } catch (Exception e) {
            Logger.log(e);
            isServerDown = e instanceof SocketTimeoutException || e instanceof ConnectException;
        }
        if (response != null) {
            m_listener.notifyReadCompleted(response);
        } else {
            m_listener.notifySocketError(isServerDown);
        }
    }

    private String exchange(byte[] request) throws IOException {
        int tc = getTransCode(request);
        synchronized (LOCK) {
            if (tc == Constants.TransCodes.TC_REGISTRATION || tc == Constants.TransCodes.TC_FETCH_OTP
                    || tc == Constants.TransCodes.TC_SUBMIT_OTP) {
                try {
                    return exchange(SOCKET_PRIMARY, NetworkUtils.getPrimaryHostIPAddress(m_context),
                            NetworkUtils.getPrimaryHostPortNumber(m_context), request);
                } catch (IOException e) {
                    String secondaryHost = NetworkUtils.getSecondaryHostIPAddress(m_context);
                    int secondaryPort = NetworkUtils.getSecondaryHostPortNumber(m_context);
                    // Without a secondary address the primary's failure is the answer.
                    if (TextUtils.isEmpty(secondaryHost) || secondaryPort <= 0)
                        throw e;
                    Logger.log("Primary host failed for TC " + tc + ", trying the secondary: " + e);
                    return exchange(SOCKET_SECONDARY, secondaryHost, secondaryPort, request);
                }
            }
            AppPreferences preferences = new AppPreferences(m_context);
            return exchange(SOCKET_BUSINESS, preferences.getBusinessServerIP(),
                    preferences.getBusinessServerPort(), request);
        }
    }

    /**
     * Uses the shared socket when it is open to the same address, else opens a new one. A kept
     * socket the server has closed meanwhile fails at once: then one more try on a new socket.
     */
    private String exchange(int slot, String host, int port, byte[] request) throws IOException {
        if (TextUtils.isEmpty(host) || port <= 0)
            throw new ConnectException("No server address for socket " + slot + ".");
        Socket socket = getSocket(slot);
        boolean isReused = isOpenTo(socket, host, port);
        if (!isReused) {
            socket = connect(slot, host, port);
        }
        try {
            return sendAndRead(socket, request);
        } catch (IOException e) {
            close(slot, socket);
            if (!isReused || e instanceof SocketTimeoutException)
                throw e;
            Logger.log("Kept socket failed (" + e + "), reconnecting to " + host + ":" + port);
            socket = connect(slot, host, port);
            try {
                return sendAndRead(socket, request);
            } catch (IOException e2) {
                close(slot, socket);
                throw e2;
            }
        }
    }

    /**
     * Opens the shared business-server socket to the address registration stored, so the next
     * request finds it open; no request is sent. One already open to that address is kept unless
     * isForceReconnect.
     */
    public void connectBusinessSocket(boolean isForceReconnect) throws IOException {
        AppPreferences preferences = new AppPreferences(m_context);
        String host = preferences.getBusinessServerIP();
        int port = preferences.getBusinessServerPort();
        if (TextUtils.isEmpty(host) || port <= 0)
            throw new ConnectException("No business server address.");
        synchronized (LOCK) {
            if (isForceReconnect || !isOpenTo(getSocket(SOCKET_BUSINESS), host, port))
                connect(SOCKET_BUSINESS, host, port);
        }
    }

    private static boolean isOpenTo(Socket socket, String host, int port) {
        return socket != null && socket.isConnected() && !socket.isClosed()
                && socket.getPort() == port
                && (host.equals(socket.getInetAddress().getHostAddress())
                || host.equalsIgnoreCase(socket.getInetAddress().getHostName()));
    }

    private Socket connect(int slot, String host, int port) throws IOException {
        close(slot, getSocket(slot));
        Logger.log("Connecting to " + host + ":" + port);
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), Constants.TIME_OUT);
        setSocket(slot, socket);
        return socket;
    }

    /**
     * Writes the request and reads until END_OF_REQ_RESP, giving up after Constants.TIME_OUT in
     * all. An answer the server ends by closing the connection is taken as it is.
     */
    private String sendAndRead(Socket socket, byte[] request) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(request);
        out.flush();

        InputStream in = socket.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        long deadline = System.currentTimeMillis() + Constants.TIME_OUT;
        int searchFrom = 0;
        while (true) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0)
                throw new SocketTimeoutException("No full answer within " + Constants.TIME_OUT + " ms.");
            socket.setSoTimeout((int) left);
            int read = in.read(chunk);
            if (read < 0) {
                socket.close();
                if (buffer.size() == 0)
                    throw new EOFException("Connection closed by the server.");
                break;
            }
            int start = buffer.size();
            buffer.write(chunk, 0, read);
            m_listener.onReceivePacket(start, buffer.size());
            if (indexOfEnd(buffer.toByteArray(), searchFrom) >= 0)
                break;
            // The terminator's first byte may be the last byte read so far.
            searchFrom = Math.max(0, buffer.size() - END_OF_REQ_RESP.length + 1);
        }
        return new String(buffer.toByteArray(), UTF_8);
    }

    private static int indexOfEnd(byte[] data, int from) {
        for (int i = from; i <= data.length - END_OF_REQ_RESP.length; i++) {
            int j = 0;
            while (j < END_OF_REQ_RESP.length && data[i + j] == END_OF_REQ_RESP[j])
                j++;
            if (j == END_OF_REQ_RESP.length)
                return i;
        }
        return -1;
    }

    /**
     * The value of the first field ("TCµ10001ß…"), or -1 when it cannot be read.
     */
    private static int getTransCode(byte[] request) {
        try {
            String firstField = new String(request, UTF_8).split(Constants.TcpHandler.MAIN_PACKET_SEPARATOR)[0];
            return Integer.parseInt(firstField.split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[1].trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static Socket getSocket(int slot) {
        if (slot == SOCKET_PRIMARY)
            return NetworkUtils.mPrimarySocket;
        if (slot == SOCKET_SECONDARY)
            return NetworkUtils.mSecondarySocket;
        return NetworkUtils.m_Socket;
    }

    private static void setSocket(int slot, Socket socket) {
        if (slot == SOCKET_PRIMARY)
            NetworkUtils.mPrimarySocket = socket;
        else if (slot == SOCKET_SECONDARY)
            NetworkUtils.mSecondarySocket = socket;
        else
            NetworkUtils.m_Socket = socket;
    }

    /**
     * Closes the socket and clears the shared field if it still holds it.
     */
    private static void close(int slot, Socket socket) {
        if (socket == null)
            return;
        try {
            socket.close();
        } catch (Exception e) {
            Logger.log(e);
        }
        if (getSocket(slot) == socket)
            setSocket(slot, null);
    }
}
