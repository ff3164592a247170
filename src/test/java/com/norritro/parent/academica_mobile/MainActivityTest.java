/*
 * Checks how MainActivity handles a reminder payload. A payload given at launch is kept in
 * pendingPayload and not sent. A payload arriving in a later intent is sent, seen as an
 * onNotificationTapped line logged under academica/alarm_reminder. Tapping a notification from
 * AttendanceReminders.showNotification starts MainActivity with that notification's payload.
 */
package com.norritro.parent.academica_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> launch(String payload) {
        // The launcher intent from the manifest starts the activity the way the home screen would.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher.putExtra("alarm_payload", payload)).setup();
    }

    private long sent() {
        return ShadowLog.getLogsForTag("academica/alarm_reminder").stream()
                .filter(log -> log.msg.equals("onNotificationTapped: {\"b\":2}")).count();
    }

    @Test
    public void launchParksThePayloadAndNewIntentSendsIt() {
        ActivityController<MainActivity> controller = launch("{\"a\":1}");
        assertEquals("{\"a\":1}", controller.get().pendingPayload);
        // The launch payload is only kept, so nothing has been logged yet.
        assertTrue(ShadowLog.getLogsForTag("academica/alarm_reminder").isEmpty());

        controller.newIntent(new Intent().putExtra("alarm_payload", "{\"b\":2}"));
        assertEquals(1, sent());

        // An empty payload is neither sent nor allowed to replace the kept one.
        controller.newIntent(new Intent().putExtra("alarm_payload", ""));
        assertEquals("{\"a\":1}", controller.get().pendingPayload);
        assertEquals(1, sent());
    }

    @Test
    public void tappingAReminderOpensTheScreenWithItsPayload() throws Exception {
        AttendanceReminders.showNotification(context, 9, "Absen", "Hari ini", "ch", "{\"c\":3}");
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Sending the content intent stands for the user's tap.
        shadowOf(manager).getNotification(9).contentIntent.send();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Building an activity from the started intent must leave the notification's payload kept
        // in pendingPayload.
        assertEquals("{\"c\":3}", Robolectric.buildActivity(MainActivity.class, started).setup().get().pendingPayload);
    }
}
