/*
 * Thin Java binding to a native messaging library: a static block loads the library, and each
 * method forwards to native code for setup, callback registration, room entry and exit, messaging
 * and shutdown.
 */
package com.alberio.mts.sdk;

import android.util.Log;

class WSMTSNative {

    static {
        try {
            System.loadLibrary("mts-jni");
            Log.i("WSMTS", "load library success");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public WSMTSNative() {}

    public native String version();
    public native boolean init(String host, int port, int timeout);
    public native void setCallback(WSMTSListener listener);
    public native boolean enterRoom(int token, String sid);
    public native boolean leaveRoom(int token);

    public native boolean sendPrivateChat(int token, String to, String format, byte[] chat);
    public native boolean sendBarrage(int token, byte[] chat);
    public native void finish();
}
