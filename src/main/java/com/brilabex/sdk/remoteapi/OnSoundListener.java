package com.brilabex.sdk.remoteapi;

/**
 * Listener for notifications about the ability to play sound
 */
public interface OnSoundListener
{
}
