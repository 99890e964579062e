/*
 * Calls QueueLogic.processQueue on a background thread, with a 10-second sleep between loops, for
 * as long as the service runs. No poll is made while ConnectionDetector reports no internet.
 * lastPoll tracks how many polls fall into a 5-second window, only to log an error when they come
 * too fast. The loop has no end of its own: only onDestroy setting stopped ends it, and an
 * interrupted sleep is just logged.
 */
package de.zenvimex.logistics.habbl.work.service;

import android.content.Intent;
import android.os.Binder;
import android.util.Pair;

import de.zenvimex.logistics.habbl.work.api.logic.QueueLogic;
import de.zenvimex.logistics.habbl.work.helper.ConnectionDetector;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.util.concurrent.TimeUnit;

public class HabblQueuePoller extends HabblService implements Runnable {

    private final Binder binder = new QueuePollerBinder();
    private Thread thread;
    private boolean stopped;
    /**
     * Holds the window start in milliseconds (Long) and the poll count (Integer). Starting at time
     * 0 means the first poll always opens a new window.
     */
    private Pair lastPoll = new Pair<>(0l, 0);

    private QueueLogic queueLogic;

    @Override
    protected Binder createBinder() {
        return binder;
    }

    @Override
    public Class getServiceClass() {
        return HabblQueuePoller.class;
    }

    @Override
    public int getForegroundType() {
        return 1073741824;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        queueLogic = new QueueLogic();
        thread = new Thread(this);
    }

    @Override
    public void onDestroy() {
        stopped = true;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        int ret = super.onStartCommand(intent, flags, startId);
        //The poller was started again, so reset that flag.
        stopped = false;

        try {
            thread.start();
        } catch (Exception e) {
            Logger.warningWithError(getClass(), e.getMessage(), e);
            stopSelf();
        }
        // Exceptions escaping run, including any thrown by processQueue, end up here and stop the
        // service with stopSelf.
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Logger.warningWithError(getClass(), e.getMessage(), e);
                stopSelf();
            }
        });
        return ret;
    }

    @Override
    public void run() {
        while (!stopped) {
            if (ConnectionDetector.Companion.getInstance().isConnectedToInternet()) {
                // Example: with the 10-second sleep, polls at t=0 and t=10000 ms are more than
                // 5000 ms apart, so each opens a fresh window with count 1. The error is only
                // logged once five polls fall within 5 seconds of a window start.
                if (System.currentTimeMillis() - (Long) lastPoll.first > TimeUnit.SECONDS.toMillis(5)){
                    lastPoll = new Pair<>(System.currentTimeMillis(), 1);
                } else{
                    lastPoll = new Pair<>((Long) lastPoll.first,(Integer)lastPoll.second+1);
                    if ((Integer)lastPoll.second >= 5){
                        Logger.error(getClass(), lastPoll.second + " Queue Poller Requests in less than 5 Seconds from Queue Poller", null);
                    }
                }
                queueLogic.processQueue();
            }
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                Logger.warningWithError(getClass(), e.getMessage(), e);
            }
        }
    }

    public class QueuePollerBinder extends HabblBinder {
        @Override
        public HabblQueuePoller getService() {
            return HabblQueuePoller.this;
        }
    }
}
