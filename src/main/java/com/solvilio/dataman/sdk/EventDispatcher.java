/*
 * Holds one optional listener per device event and delivers each event by posting a Runnable to an
 * Android Handler, so callbacks run on that handler's thread, not on the thread that raises the
 * event. Each raise method checks its listener field before posting, which avoids queuing work
 * when nobody listens. It checks the field again inside the Runnable and calls whichever listener
 * is current. The setters replace the stored listener, and null clears it. Runnables posted
 * through one Handler run one at a time in posting order.
 */
package com.solvilio.dataman.sdk;

import android.graphics.Bitmap;
import android.os.Handler;

import com.solvilio.dataman.sdk.DataManSystem.OnBinaryDataTransferProgressListener;
import com.solvilio.dataman.sdk.DataManSystem.OnCodeQualityDataArrivedListener;
import com.solvilio.dataman.sdk.DataManSystem.OnConnectedListener;
import com.solvilio.dataman.sdk.DataManSystem.OnConnectionErrorListener;
import com.solvilio.dataman.sdk.DataManSystem.OnDisconnectedListener;
import com.solvilio.dataman.sdk.DataManSystem.OnHeartbeatResponseMissedListener;
import com.solvilio.dataman.sdk.DataManSystem.OnImageArrivedListener;
import com.solvilio.dataman.sdk.DataManSystem.OnImageGraphicsArrivedListener;
import com.solvilio.dataman.sdk.DataManSystem.OnOffProtocolByteReceivedListener;
import com.solvilio.dataman.sdk.DataManSystem.OnReadStringArrivedListener;
import com.solvilio.dataman.sdk.DataManSystem.OnStatusEventArrivedListener;
import com.solvilio.dataman.sdk.DataManSystem.OnSystemWentOfflineListener;
import com.solvilio.dataman.sdk.DataManSystem.OnSystemWentOnlineListener;
import com.solvilio.dataman.sdk.DataManSystem.OnTrainingResultArrivedListener;
import com.solvilio.dataman.sdk.DataManSystem.OnXmlResultArrivedListener;
import com.solvilio.dataman.sdk.DataManSystem.OnXmlStatisticsArrivedListener;

/**
 * Each event type has one listener field, one raise method and one setter, and all of them share
 * the single handler.
 */
class EventDispatcher {
    // Event listeners
    private OnBinaryDataTransferProgressListener mOnBinaryDataTransferProgressListener;
    /**
     * Each field holds at most one subscriber, so a second registration replaces the first rather
     * than adding to it.
     */
    private OnCodeQualityDataArrivedListener mOnCodeQualityDataArrivedListener;
    private OnConnectedListener mOnConnectedListener;
    private OnConnectionErrorListener mOnConnectionErrorListener;
    private OnDisconnectedListener mOnDisconnectedListener;
    private OnHeartbeatResponseMissedListener mOnHeartbeatResponseMissedListener;
    private OnImageArrivedListener mOnImageArrivedListener;
    private OnImageGraphicsArrivedListener mOnImageGraphicsArrivedListener;
    private OnOffProtocolByteReceivedListener mOnOffProtocolByteReceivedListener;
    private OnReadStringArrivedListener mOnReadStringArrivedListener;
    private OnStatusEventArrivedListener mOnStatusEventArrivedListener;
    private OnSystemWentOfflineListener mOnSystemWentOfflineListener;
    private OnSystemWentOnlineListener mOnSystemWentOnlineListener;
    private OnTrainingResultArrivedListener mOnTrainingResultArrivedListener;
    private OnXmlResultArrivedListener mOnXmlResultArrivedListener;
    private OnXmlStatisticsArrivedListener mOnXmlStatisticsArrivedListener;

    /**
     * Sets the thread for every callback. It is assigned only in the constructor.
     */
    private Handler mHandler;

    // Constructor
    EventDispatcher(Handler handler) {
        // post is called on this handler with no null check, so it must be usable before any raise
        // runs while a listener is set.
        mHandler = handler;
    }

    //
    // Event raising gateways
    //
    void raiseBinaryDataTransferProgressEvent(final DataManSystem dataManSystem,
                                              final TransferDirection direction,
                                              final int totalDataSize,
                                              final int bytesTransferred) {
        // The arguments are captured as final values at raise time, so later progress does not
        // change this queued event. For example, two raises with 100 and then 200 bytes
        // transferred deliver 100, then 200.
        if (mOnBinaryDataTransferProgressListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    // The field is read again when the Runnable runs, so clearing the listener
                    // between post and run drops the event; swapping it sends the event to
                    // the new one.
                    OnBinaryDataTransferProgressListener listener =
                            mOnBinaryDataTransferProgressListener;
                    if (listener != null) {
                        listener.onBinaryDataTransferProgress(
                                dataManSystem, direction, totalDataSize, bytesTransferred);
                    }
                }
            });
        }
    }

    void raiseCodeQualityDataArrivedEvent(final DataManSystem dataManSystem,
                                          final String codeQualityData) {
        // This follows the same two-step check as the progress event: it skips the post when no
        // listener is set, then re-reads the field on the handler thread.
        if (mOnCodeQualityDataArrivedListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    OnCodeQualityDataArrivedListener listener = mOnCodeQualityDataArrivedListener;
                    if (listener != null) {
                        listener.onCodeQualityDataArrived(
                                dataManSystem, codeQualityData);
                    }
                }
            });
        }
    }

    /**
     * If no listener is set at raise time, nothing is queued and a listener registered later never
     * sees this event. If listener A is set at raise time and replaced by B before the Runnable
     * runs, B receives it.
     */
    void raiseConnectedEvent(final DataManSystem dataManSystem) {
        if (mOnConnectedListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    OnConnectedListener listener = mOnConnectedListener;
                    if (listener != null) {
                        listener.onConnected(dataManSystem);
                    }
                }
            });
        }
    }

    /**
     * The captured exception is the same object the caller passed, so the listener sees its
     * original message and stack trace.
     */
    void raiseConnectionErrorEvent(final DataManSystem dataManSystem, final Exception exception) {
        if (mOnConnectionErrorListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    OnConnectionErrorListener listener = mOnConnectionErrorListener;
                    if (listener != null) {
                        listener.onConnectionError(dataManSystem, exception);
                    }
                }
            });
        }
    }

    /**
     * On a busy handler thread, this callback waits behind any events posted earlier, such as read
     * results raised before the disconnect.
     */
    void raiseDisconnectedEvent(final DataManSystem dataManSystem) {
        if (mOnDisconnectedListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    OnDisconnectedListener listener = mOnDisconnectedListener;
                    if (listener != null) {
                        listener.onDisconnected(dataManSystem);
                    }
                }
            });
        }
    }

    /**
     * This returns as soon as the Runnable is queued and never calls the listener on the raising
     * thread.
     */
    void raiseHeartbeatResponseMissedEvent(final DataManSystem dataManSystem) {
        if (mOnHeartbeatResponseMissedListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    OnHeartbeatResponseMissedListener listener = mOnHeartbeatResponseMissedListener;
                    if (listener != null) {
                        listener.onHeartbeatResponseMissed(dataManSystem);
                    }
                }
            });
        }
    }

    /**
     * The Bitmap reference is captured as is, so any change made to that object before the
     * Runnable runs is visible to the listener.
     */
    void raiseImageArrivedEvent(final DataManSystem dataManSystem,
                                final int resultId,
                                final Bitmap image) {
        if (mOnImageArrivedListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    OnImageArrivedListener listener = mOnImageArrivedListener;
                    if (listener != null) {
                        listener.onImageArrived(dataManSystem, resultId, image);
                    }
                }
            });
        }
    }

    /**
     * The graphics text travels with its resultId unchanged and is posted separately from the
     * image event. The two reach their listeners as separate callbacks, in the order they were
     * raised.
     */
    void raiseImageGraphicsArrivedEvent(final DataManSystem dataManSystem,
                                        final int resultId,
                                        final String imageGraphics) {
        if (mOnImageGraphicsArrivedListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    OnImageGraphicsArrivedListener listener = mOnImageGraphicsArrivedListener;
                    if (listener != null) {
                        listener.onImageGraphicsArrived(dataManSystem,
                                resultId, imageGraphics);
                    }
                }
            });
        }
    }

    /**
     * The byte is a primitive, so its value is fixed at raise time. Each byte gets its own
     * Runnable, so a burst of N bytes queues N callbacks in arrival order.
     */
    void raiseOffProtocolByteReceivedEvent(final DataManSystem dataManSystem,
                                           final byte offProtocolByte) {
        if (mOnOffProtocolByteReceivedListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    OnOffProtocolByteReceivedListener listener = mOnOffProtocolByteReceivedListener;
                    if (listener != null) {
                        listener.onOffProtocolByteReceived(
                                dataManSystem, offProtocolByte);
                    }
                }
            });
        }
    }

    /**
     * resultId and readString pass through unchanged. A null readString is not filtered out and
     * reaches the listener as null.
     */
    void raiseReadStringArrivedEvent(final DataManSystem dataManSystem,
                                     final int resultId,
                                     final String readString) {
        if (mOnReadStringArrivedListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    OnReadStringArrivedListener listener = mOnReadStringArrivedListener;
                    if (listener != null) {
                        listener.onReadStringArrived(
                                dataManSystem, resultId, readString);
                    }
                }
            });
        }
    }

    /**
     * statusEventData is passed as given. With no listener the event is dropped, because nothing
     * is queued or kept for a later registration.
     */
    void raiseStatusEventArrivedEvent(final DataManSystem dataManSystem,
                                      final String statusEventData) {
        if (mOnStatusEventArrivedListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    OnStatusEventArrivedListener listener = mOnStatusEventArrivedListener;
                    if (listener != null) {
                        listener.onStatusEventArrived(
                                dataManSystem, statusEventData);
                    }
                }
            });
        }
    }

    /**
     * Offline and online use separate listeners, so both must be set to observe both transitions.
     * Their callbacks keep the order in which they were raised.
     */
    void raiseSystemWentOfflineEvent(final DataManSystem dataManSystem) {
        if (mOnSystemWentOfflineListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    OnSystemWentOfflineListener listener = mOnSystemWentOfflineListener;
                    if (listener != null) {
                        listener.onSystemWentOffline(dataManSystem);
                    }
                }
            });
        }
    }

    void raiseSystemWentOnlineEvent(final DataManSystem dataManSystem) {
        if (mOnSystemWentOnlineListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    OnSystemWentOnlineListener listener = mOnSystemWentOnlineListener;
                    if (listener != null) {
                        listener.onSystemWentOnline(dataManSystem);
                    }
                }
            });
        }
    }

    void raiseTrainingResultArrivedEvent(final DataManSystem dataManSystem,
                                         final String trainingResultData) {
        if (mOnTrainingResultArrivedListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    OnTrainingResultArrivedListener listener = mOnTrainingResultArrivedListener;
                    if (listener != null) {
                        listener.onTrainingResultArrived(
                                dataManSystem, trainingResultData);
                    }
                }
            });
        }
    }

    /**
     * The XML reaches the listener as the raw String, with no parsing or validation here.
     */
    void raiseXmlResultArrivedEvent(final DataManSystem dataManSystem,
                                    final int resultId,
                                    final String resultXml) {
        if (mOnXmlResultArrivedListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    OnXmlResultArrivedListener listener = mOnXmlResultArrivedListener;
                    if (listener != null) {
                        listener.onXmlResultArrived(
                                dataManSystem, resultId, resultXml);
                    }
                }
            });
        }
    }

    /**
     * Statistics XML goes to its own listener, separate from the per-result XML listener set
     * through setOnXmlResultArrivedListener.
     */
    void raiseXmlStatisticsArrivedEvent(final DataManSystem dataManSystem,
                                        final String statisticsXml) {
        if (mOnXmlStatisticsArrivedListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    OnXmlStatisticsArrivedListener listener = mOnXmlStatisticsArrivedListener;
                    if (listener != null) {
                        listener.onXmlStatisticsArrived(
                                dataManSystem, statisticsXml);
                    }
                }
            });
        }
    }

    //
    // Event listeners setters
    //
    void setOnBinaryDataTransferProgressListener(OnBinaryDataTransferProgressListener onBinaryDataTransferProgressListener) {
        // This also affects events already posted but not yet run, since each Runnable reads the
        // field when it runs. Passing null drops those pending events.
        mOnBinaryDataTransferProgressListener = onBinaryDataTransferProgressListener;
    }

    void setOnCodeQualityDataArrivedListener(OnCodeQualityDataArrivedListener onCodeQualityDataArrivedListener) {
        mOnCodeQualityDataArrivedListener = onCodeQualityDataArrivedListener;
    }

    void setOnConnectedListener(OnConnectedListener onConnectedListener) {
        mOnConnectedListener = onConnectedListener;
    }

    void setOnConnectionErrorListener(OnConnectionErrorListener onConnectionErrorListener) {
        mOnConnectionErrorListener = onConnectionErrorListener;
    }

    void setOnDisconnectedListener(OnDisconnectedListener onDisconnectedListener) {
        mOnDisconnectedListener = onDisconnectedListener;
    }

    void setOnHeartbeatResponseMissedListener(OnHeartbeatResponseMissedListener onHeartbeatResponseMissedListener) {
        mOnHeartbeatResponseMissedListener = onHeartbeatResponseMissedListener;
    }

    void setOnImageArrivedListener(OnImageArrivedListener onImageArrivedListener) {
        mOnImageArrivedListener = onImageArrivedListener;
    }

    void setOnImageGraphicsArrivedListener(OnImageGraphicsArrivedListener onImageGraphicsArrivedListener) {
        mOnImageGraphicsArrivedListener = onImageGraphicsArrivedListener;
    }

    void setOnOffProtocolByteReceivedListener(OnOffProtocolByteReceivedListener onOffProtocolByteReceivedListener) {
        mOnOffProtocolByteReceivedListener = onOffProtocolByteReceivedListener;
    }

    void setOnReadStringArrivedListener(OnReadStringArrivedListener onReadStringArrivedListener) {
        mOnReadStringArrivedListener = onReadStringArrivedListener;
    }

    void setOnStatusEventArrivedListener(OnStatusEventArrivedListener onStatusEventArrivedListener) {
        mOnStatusEventArrivedListener = onStatusEventArrivedListener;
    }

    void setOnSystemWentOfflineListener(OnSystemWentOfflineListener onSystemWentOfflineListener) {
        mOnSystemWentOfflineListener = onSystemWentOfflineListener;
    }

    void setOnSystemWentOnlineListener(OnSystemWentOnlineListener onSystemWentOnlineListener) {
        mOnSystemWentOnlineListener = onSystemWentOnlineListener;
    }

    void setOnTrainingResultArrivedListener(OnTrainingResultArrivedListener onTrainingResultArrivedListener) {
        mOnTrainingResultArrivedListener = onTrainingResultArrivedListener;
    }

    void setOnXmlResultArrivedListener(OnXmlResultArrivedListener onXmlResultArrivedListener) {
        mOnXmlResultArrivedListener = onXmlResultArrivedListener;
    }

    void setOnXmlStatisticsArrivedListener(OnXmlStatisticsArrivedListener onXmlStatisticsArrivedListener) {
        // Like every setter here, this does no null check, so passing null is how a caller
        // unsubscribes.
        mOnXmlStatisticsArrivedListener = onXmlStatisticsArrivedListener;
    }
}
