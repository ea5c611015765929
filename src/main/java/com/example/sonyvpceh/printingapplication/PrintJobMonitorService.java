/*
 * Polls PrintManager every three seconds on the main thread and logs each job. It reschedules
 * itself while any job is queued or started, and otherwise stops the service.
 */
package com.example.sonyvpceh.printingapplication;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Log;

/**
 * Logs the label and state of each print job, and stops once none is queued or started.
 */
public class PrintJobMonitorService extends Service implements Runnable {
    private static final long POLL_PERIOD = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Dropping any pending poll first means repeated starts keep one polling chain, not
        // several.
        handler.removeCallbacks(this);
        handler.postDelayed(this, POLL_PERIOD);
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        boolean active = false;
        for (PrintJob job : ((PrintManager) getSystemService(PRINT_SERVICE)).getPrintJobs()) {
            Log.d("PrintJobMonitorService", job.getInfo().getLabel() + ": " + job.getInfo().getState());
            // One live job is enough to keep polling; finished, failed or cancelled jobs are
            // neither queued nor started.
            active |= job.isQueued() || job.isStarted();
        }
        if (active) {
            handler.postDelayed(this, POLL_PERIOD);
        } else {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Without this, a poll already posted could run after the service is gone.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
