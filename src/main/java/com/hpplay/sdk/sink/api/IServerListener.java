/*
 * Receives cast server events, each with the id of the server it came from: start and stop, client
 * connections, casts, errors and auth results.
 */
package com.hpplay.sdk.sink.api;

public interface IServerListener {

    void onStart(int serverId, ServerInfo info);

    void onStop(int serverId);

    void onConnect(int serverId, ClientInfo clientInfo);

    void onDisconnect(int serverId, ClientInfo clientInfo);

    void onCast(int serverId, CastInfo castInfo);

    void onError(int serverId, int what, int extra);

    void onAuthSDK(int serverId, int status);

    void onAuthConnect(int serverId, String authKey, int authType);
}
