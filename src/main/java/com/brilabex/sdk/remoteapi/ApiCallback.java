/*
 * Events that Api reports: connection made, connection lost, and service results whose code is not
 * 2000.
 */
package com.brilabex.sdk.remoteapi;

public interface ApiCallback
{
	void onDisconnected();
	void onError(int code, String description);
	void onServiceConnected();
}
