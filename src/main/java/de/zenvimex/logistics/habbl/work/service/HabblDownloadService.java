/*
 * Runs one download step on a background thread. onCreate builds the worker thread and
 * onStartCommand starts it. run waits in 10-second steps until ConnectionDetector reports
 * internet. It then calls DownloadLogic.processNextDownload once and stops the service, whether
 * that call succeeds or throws. The stopped flag is shared between the service callbacks and the
 * worker: onDestroy sets it, onStartCommand clears it, and run checks it on every loop.
 */
package de.zenvimex.logistics.habbl.work.service;

import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import de.zenvimex.logistics.habbl.work.document.DownloadLogic;
import de.zenvimex.logistics.habbl.work.helper.ConnectionDetector;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

public class HabblDownloadService extends HabblService implements Runnable {

    private final Binder binder = new DownloadServiceBinder();
    private Thread thread;
    private boolean stopped;

    @Override
    protected Binder createBinder() {
        return binder;
    }

    @Override
    public Class getServiceClass() {
        return HabblDownloadService.class;
    }

    @Override
    public int getForegroundType() {
        return 1073741824;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread is created once per service instance. A second onStartCommand calls start on
        // the same Thread again, which throws IllegalThreadStateException; the catch below logs
        // that and stops the service.
        thread = new Thread(this);
    }

    @Override
    public void onDestroy() {
        stopped = true;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int ret = super.onStartCommand(intent, flags, startId);
        //The download as started again, so reset that flag.
        stopped = false;
        try {
            thread.setName(thread.getName() + " HabblDownloadService");
            thread.start();
            // run catches Exception itself, so what reaches this handler are other Throwables such
            // as Errors; each is logged and the service stopped.
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    Logger.error(getClass(), "HabblDownloadService", e);
                    stopHabblService();
                }
            });
        } catch (Exception e) {
            Logger.error(getClass(), "HabblDownloadService maybe wrong state", e);
            stopHabblService();
        }
        return ret;
    }

    @Override
    public void run() {
        Logger.debug(getServiceClass(), "run");
        while (!stopped) {
            if (ConnectionDetector.Companion.getInstance().isConnectedToInternet()) {
                try {
                    // Looper.prepare throws if called twice on one thread. That cannot happen
                    // here, because both outcomes below set stopped after the first attempt.
                    Looper.prepare();
                    DownloadLogic.getInstance().processNextDownload();
                    stopped = true;
                    stopHabblService();
                } catch (Exception e) {
                    Logger.error(getClass(), "HabblDownloadService error: ", e);
                    try {
                        // The pause only delays the stop after a failure. The download is not
                        // retried within this run.
                        Thread.sleep(10000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                    stopped = true;
                    stopHabblService();
                }
            } else {
                // Without internet the loop only sleeps and checks again, with no limit on how
                // often. Only an interrupt or onDestroy ends it.
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    Logger.warningWithError(getClass(), e.getMessage(), e);
                    stopped = true;
                    stopHabblService();
                }
            }
        }
        Logger.info(getClass(), "Worker Stopped");
    }

    public class DownloadServiceBinder extends HabblBinder {
        @Override
        public HabblDownloadService getService() {
            return HabblDownloadService.this;
        }
    }
}
