/*
 * Runs as a JobScheduler job that listens for connectivity-change broadcasts through an
 * InternetReceiver while the job is active. The receiver is created once in onCreate, registered
 * in onStartJob and unregistered in onStopJob, so a stop must follow a start, because
 * unregisterReceiver throws for a receiver that is not registered.
 */
package com.welmevia.android.pos.network;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.welmevia.android.pos.InternetReceiver;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NetworkSchedulerService extends JobService {
    private static final String TAG = NetworkSchedulerService.class.getSimpleName();
    private InternetReceiver mConnectivityReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mConnectivityReceiver = new InternetReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Returning true tells the scheduler the job keeps running after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Unregister the connectivity receiver when the job is stopped
        unregisterReceiver(mConnectivityReceiver);
        // Returning true asks the scheduler to reschedule the stopped job.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

}
