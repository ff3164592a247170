/*
 * Hosts the app's main screen and routes the payload of a tapped reminder notification to a
 * message channel. A payload that arrives at creation is always parked in pendingPayload. One that
 * arrives through onNewIntent is sent at once when channel is set, and is parked otherwise.
 */
package com.norritro.parent.academica_mobile;

import android.content.Intent;
import android.os.Bundle;

import channels.MessageChannel;

import host.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public MessageChannel channel;
    public String pendingPayload;
    public final String screenSecurityChannel;
    public final String alarmReminderChannel;
    public final String appUpdaterChannel;

    public MainActivity() {
        screenSecurityChannel = "academica/screen_security";
        alarmReminderChannel = "academica/alarm_reminder";
        appUpdaterChannel = "academica/app_updater";
    }

    // Sends a tapped notification's payload over the channel, or keeps it until the channel exists
    public final void handleIntent(Intent intent, boolean fromNewIntent) {
        String payload = intent != null ? intent.getStringExtra("alarm_payload") : null;
        // A null intent or an empty payload returns early and leaves pendingPayload as it was.
        if (payload == null || payload.length() == 0) {
            return;
        }
        if (!fromNewIntent) {
            this.pendingPayload = payload;
            return;
        }
        if (this.channel != null) {
            this.channel.invoke("onNotificationTapped", payload, null);
        } else {
            this.pendingPayload = payload;
        }
    }

    // Called by BaseActivity.onCreate before the launch intent is handled.
    @Override
    protected final void configureChannels() {
        channel = new MessageChannel(alarmReminderChannel);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        handleIntent(getIntent(), false);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // started the activity.
        setIntent(intent);
        handleIntent(intent, true);
    }
}
