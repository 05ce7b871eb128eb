/*
 * Sends the user to VerifyActivity and closes the current screen after each resume, when POSUtil
 * reports a non-automatic time zone, an unexpected-change flag, or an expired state on an
 * activated install. Subclasses get these checks without code of their own.
 */
package com.welmevia.android.pos.activities;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;

import com.welmevia.android.pos.network.NetworkSchedulerService;
import com.welmevia.android.pos.util.POSUtil;

public class ParentActivity extends AppCompatActivity {

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onPostResume() {
        super.onPostResume();

        if (!POSUtil.isAutomaticTimeZone(ParentActivity.this)) {
            Intent intent = new Intent(ParentActivity.this, VerifyActivity.class);
            startActivity(intent);
            ParentActivity.this.finish();
        }

        if (POSUtil.isUnExpectedChangeBoolean(ParentActivity.this)) {
            Intent intent = new Intent(ParentActivity.this, VerifyActivity.class);
            startActivity(intent);
            ParentActivity.this.finish();
        }

        // Both calls must return true; an expired state alone does not redirect.
        if (POSUtil.checkIsExpire(this) && POSUtil.isActivatedBoolean(this)) {
            Intent intent = new Intent(ParentActivity.this, VerifyActivity.class);
            startActivity(intent);
            ParentActivity.this.finish();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void scheduleJob(){
        // Job id 0 for NetworkSchedulerService runs only while charging and with any network, no
        // sooner than 1000 ms and no later than 2000 ms. It persists across reboots, and
        // scheduling id 0 again replaces the pending job.
        JobInfo jobInfo=new JobInfo.Builder(0,
        new ComponentName(this,NetworkSchedulerService.class))
                .setRequiresCharging(true)
                .setMinimumLatency(1000)
                .setOverrideDeadline(2000)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build();
        JobScheduler jobScheduler=(JobScheduler)getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }
}
