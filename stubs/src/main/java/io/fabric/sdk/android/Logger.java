package io.fabric.sdk.android;

/**
 * Stand-in for the Fabric SDK (not served), written from its callers in this app: the logger
 * that Fabric.getLogger() returns.
 */
public interface Logger {

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
