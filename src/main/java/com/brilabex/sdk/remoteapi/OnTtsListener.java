package com.brilabex.sdk.remoteapi;

/**
 * Listener for the text of events notifications
 */
public interface OnTtsListener
{
}
