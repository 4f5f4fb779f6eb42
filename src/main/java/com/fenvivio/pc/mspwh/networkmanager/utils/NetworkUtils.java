/*
 * Keeps process-wide socket references in static fields and picks the server address, port and
 * mobile number for whichever environment flag is set in AppPreferences. Each getter builds a new
 * AppPreferences from the given context. It checks the UAT flag first, then the SIT flag, and
 * otherwise falls back to fixed default values. UAT addresses and ports come from manually stored
 * preferences. The reset methods close a shared socket and clear its field, so the next user has
 * to open a new connection.
 */
package com.fenvivio.pc.mspwh.networkmanager.utils;

import android.content.Context;

import com.fenvivio.pc.mspwh.database.AppPreferences;

import java.net.Socket;

public class NetworkUtils {
    /**
     * These are static, so every caller in the process sees the same socket. Each reset method
     * below closes one of these and sets it to null.
     */
    public static Socket m_Socket;
    public static Socket mPrimarySocket;
    public static Socket mSecondarySocket;
    public static Socket m_SocketRegistration;

    /**
     * Closes and clears m_Socket, and does nothing when the field is already null. The null
     * assignment comes after close(), so if close throws, the stack trace is printed and the field
     * still holds the old socket.
     */
    public static void resetBusinessSocket() {
        if(m_Socket != null) {
            try {
                m_Socket.close();
                m_Socket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works the same way as resetBusinessSocket, for mPrimarySocket: a null field is a no-op, and
     * a failing close leaves the reference in place.
     */
    public static void resetPrimarySocket() {
        if(mPrimarySocket != null) {
            try {
                mPrimarySocket.close();
                mPrimarySocket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works the same way as resetBusinessSocket, for mSecondarySocket.
     */
    public static void resetSecondarySocket() {
        if(mSecondarySocket != null) {
            try {
                mSecondarySocket.close();
                mSecondarySocket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * UAT is checked before SIT, so when both flags are set, the manually stored UAT address wins.
     */
    public static String getPrimaryHostIPAddress(Context applicationContext) {
        AppPreferences appPreferences = new AppPreferences(applicationContext);
        if(appPreferences.getIsUATConnected())
           return appPreferences.getManualUatPrimaryServerIP();
        else if(appPreferences.getIsSITConnected())
            return "203.0.113.10";
        else
            return "primary-host.example";
    }

    /**
     * Uses the same UAT, then SIT, then default order as the address getter, so an address and
     * port read one after the other belong to one environment, as long as the flags don't change
     * between the two calls. SIT and the default each use the same port for primary and secondary.
     */
    public static int getPrimaryHostPortNumber(Context applicationContext) {
        AppPreferences appPreferences = new AppPreferences(applicationContext);
        if(appPreferences.getIsUATConnected())
            return appPreferences.getManualUatPrimaryServerPort();
        else if(appPreferences.getIsSITConnected())
            return 48662;
        else
            return 40290;
    }

    /**
     * Returns a fixed number for each environment. Unlike the address and port getters, the UAT
     * case is not read from preferences.
     */
    public static String getHostMobileNumber(Context applicationContext) {
        AppPreferences appPreferences = new AppPreferences(applicationContext);
        if(appPreferences.getIsUATConnected())
            return "9000000001";
        else if(appPreferences.getIsSITConnected())
            return "9000000002";
        else
            return "9000000003";
    }

    /**
     * Mirrors the primary getter. Under SIT, the secondary host is the same fixed address as the
     * primary.
     */
    public static String getSecondaryHostIPAddress(Context applicationContext) {
        AppPreferences appPreferences = new AppPreferences(applicationContext);
        if(appPreferences.getIsUATConnected())
            return appPreferences.getManualUatSecondaryServerIP();
        else if(appPreferences.getIsSITConnected())
            return "203.0.113.10";
        else
            return "secondary-host.example";
    }

    public static int getSecondaryHostPortNumber(Context applicationContext) {
        AppPreferences appPreferences = new AppPreferences(applicationContext);
        if(appPreferences.getIsUATConnected())
            return appPreferences.getManualUatSecondaryServerPort();
        else if(appPreferences.getIsSITConnected())
            return 48662;
        else
            return 40290;
    }
}
