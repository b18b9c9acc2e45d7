/*
 * Callback interface for session connection, room entry, chat and barrage events, each keyed by a
 * session or room id.
 */
package com.alberio.mts.sdk;

public interface WSMTSListener {

    void onConnected(int sessionId, boolean success);
    void onDisconnected(int sessionId);

    void onEnterRoom(int roomId, int errCode);

    void onChatMessage(int roomId, byte[] from, byte[] chat);
    void onBarrageMessage(int roomId, byte[] from);
}
