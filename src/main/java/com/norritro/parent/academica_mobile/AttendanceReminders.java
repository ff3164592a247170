/*
 * The app's reminder helper: computes a reminder's next weekly time, stores and registers its
 * alarm for AttendanceReminderReceiver, and shows its notification, whose tap opens MainActivity
 * with the reminder's payload.
 */
package com.norritro.parent.academica_mobile;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.time.DayOfWeek;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttendanceReminders {
    /**
     * Both the alarm broadcast and the notification tap use the reminder id as request code with
     * FLAG_UPDATE_CURRENT. So one id maps to one PendingIntent of each kind, and a later call with
     * that id swaps in the new extras rather than keeping the old ones.
     */
    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    // The next moment after now, in local time, on weekday (1 Monday to 7 Sunday) at hour:minute;
    // a slot already past this week moves to next week.
    public static long nextWeeklyTrigger(int weekday, int hour, int minute) {
        ZonedDateTime now = ZonedDateTime.now();
        // nextOrSame keeps today when weekday is today. For example, on a Wednesday at 10:00 a
        // call with weekday 3 at 08:00 first gives today 08:00, which the check below pushes to
        // next Wednesday. DayOfWeek.of throws for weekday outside 1..7, and withHour and
        // withMinute throw outside 0..23 and 0..59.
        ZonedDateTime next = now.with(TemporalAdjusters.nextOrSame(DayOfWeek.of(weekday)))
                .withHour(hour).withMinute(minute).withSecond(0).withNano(0);
        // A slot exactly equal to now also moves a week, so the result is always strictly in the
        // future.
        if (!next.isAfter(now)) {
            next = next.plusWeeks(1);
        }
        // The time is converted to epoch milliseconds, which is the wall-clock scale that
        // RTC_WAKEUP in schedule expects.
        return next.toInstant().toEpochMilli();
    }

    // Stores the reminder under alarm_ + id, where the receiver's boot pass reads it, and
    // registers its alarm.
    public static void saveAndSchedule(Context context, int id, String title, String body, long triggerAtMillis, String channelId, String payload, boolean repeatWeekly, int weekday, int hour, int minute) {
        try {
            // triggerAtMillis is stored next to the weekly fields so a later reader can tell a
            // past-due one-shot from a weekly slot it can recompute.
            JSONObject json = new JSONObject()
                    .put("id", id).put("title", title).put("body", body)
                    .put("channelId", channelId).put("payload", payload)
                    .put("repeatWeekly", repeatWeekly).put("weekday", weekday)
                    .put("hour", hour).put("minute", minute).put("triggerAtMillis", triggerAtMillis);
            // There is one entry per id, so saving an id again overwrites its entry; apply writes
            // in the background.
            context.getSharedPreferences("academica_alarms_prefs", Context.MODE_PRIVATE).edit().putString("alarm_" + id, json.toString()).apply();
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers need not declare it.
            throw new IllegalStateException(e);
        }
        // Registration comes after storing, so an alarm is only registered once its entry has been
        // written.
        schedule(context, id, title, body, triggerAtMillis, channelId, payload, repeatWeekly, weekday, hour, minute);
    }

    /**
     * Registers the alarm without storing it; every field of the reminder travels as an extra on
     * the broadcast.
     */
    public static void schedule(Context context, int id, String title, String body, long triggerAtMillis, String channelId, String payload, boolean repeatWeekly, int weekday, int hour, int minute) {
        Intent intent = new Intent(context, AttendanceReminderReceiver.class)
                .setAction("com.norritro.parent.academica_mobile.ACTION_ALARM_TRIGGER")
                .putExtra("alarm_id", id)
                .putExtra("alarm_title", title)
                .putExtra("alarm_body", body)
                .putExtra("alarm_channel_id", channelId)
                .putExtra("alarm_payload", payload)
                .putExtra("alarm_repeat_weekly", repeatWeekly)
                .putExtra("alarm_weekday", weekday)
                .putExtra("alarm_hour", hour)
                .putExtra("alarm_minute", minute);
        // Scheduling an id that is already registered reuses its PendingIntent, so AlarmManager
        // replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, FLAGS);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; the AllowWhileIdle
        // variant still fires while the device is idle.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }

    public static void showNotification(Context context, int id, String title, String body, String channelId, String payload) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only the first time a channelId is seen; later calls leave the
        // existing channel's settings as they are.
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, "Pengingat Kehadiran", NotificationManager.IMPORTANCE_HIGH));
        }
        // With SINGLE_TOP, a MainActivity already on top gets the payload through onNewIntent
        // instead of a second instance.
        Intent tap = new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("alarm_payload", payload);
        Notification notification = new Notification.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, tap, FLAGS))
                .build();
        // Posting with an id that is already showing replaces that notification.
        manager.notify(id, notification);
    }
}
