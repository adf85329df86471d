package app.zenleren.helper;

/**
 * Notified by ZenlerenHelper of server start, error and stop.
 */
public interface ServerStateListener {
    public void onServerStart();
    public void onServerError();
    public void onServerStop();
}
