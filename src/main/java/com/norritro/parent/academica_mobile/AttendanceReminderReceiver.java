/*
 * Receives alarm broadcasts to show attendance reminders and, after a boot or a package update,
 * re-registers reminders saved in shared preferences. Each stored reminder is a JSON string under
 * the key alarm_ followed by its id. The trigger path reads the reminder from intent extras and
 * shows it through AttendanceReminders.showNotification. It then either schedules the next weekly
 * occurrence through AttendanceReminders.saveAndSchedule or deletes the stored entry. The boot path
 * walks every stored entry, re-registers each one through AttendanceReminders.schedule, and
 * applies all edits through a single editor at the end.
 */
package com.norritro.parent.academica_mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class AttendanceReminderReceiver extends BroadcastReceiver {
    public static final int DEFAULT_VALUE = 0;


    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("com.norritro.parent.academica_mobile.ACTION_ALARM_TRIGGER")) {
                int alarmId = intent.getIntExtra("alarm_id", 0);
                String title = intent.getStringExtra("alarm_title");
                // Every extra has a fallback, so a broadcast missing extras still shows a
                // reminder; with no extras at all it uses id 0, an empty body, payload {}, weekday
                // 1 and hour 7.
                if (title == null) {
                    title = "Pengingat Kelasio";
                }
                String body = intent.getStringExtra("alarm_body");
                if (body == null) {
                    body = "";
                }
                String channelId = intent.getStringExtra("alarm_channel_id");
                if (channelId == null) {
                    channelId = "academica_attendance_reminder_channel";
                }
                String payload = intent.getStringExtra("alarm_payload");
                if (payload == null) {
                    payload = "{}";
                }
                boolean repeatWeekly = intent.getBooleanExtra("alarm_repeat_weekly", false);
                int weekday = intent.getIntExtra("alarm_weekday", 1);
                int hour = intent.getIntExtra("alarm_hour", 7);
                int minute = intent.getIntExtra("alarm_minute", 0);
                // The notification is shown first, whether or not the reminder repeats.
                AttendanceReminders.showNotification(context, alarmId, title, body, channelId, payload);
                SharedPreferences sharedPreferences = context.getSharedPreferences("academica_alarms_prefs", Context.MODE_PRIVATE);
                if (repeatWeekly) {
                    // The next trigger time comes from AttendanceReminders.nextWeeklyTrigger for
                    // the same weekday, hour and minute.
                    // The stored entry is kept, so the boot pass can register it again.
                    AttendanceReminders.saveAndSchedule(context, alarmId, title, body, AttendanceReminders.nextWeeklyTrigger(weekday, hour, minute), channelId, payload, true, weekday, hour, minute);
                    return;
                } else {
                    // A one-shot reminder has now fired, so its entry is deleted and the boot pass
                    // will not bring it back.
                    sharedPreferences.edit().remove("alarm_" + alarmId).apply();
                    return;
                }
            }
            if (action.equals("android.intent.action.BOOT_COMPLETED") || action.equals("android.intent.action.MY_PACKAGE_REPLACED")) {
                // Reschedule the stored alarms; entries that are past or unreadable are dropped
                SharedPreferences sharedPreferences = context.getSharedPreferences("academica_alarms_prefs", Context.MODE_PRIVATE);
                Map<String, ?> all = sharedPreferences.getAll();
                long now = System.currentTimeMillis();
                // Changes are collected in the editor rather than in the map returned by getAll,
                // which must not be modified, and are all committed by the apply at the end.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Intrinsics.checkNotNull(all);
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    Intrinsics.checkNotNull(key);
                    // Only string values under the alarm_ prefix are handled; other keys in the
                    // same file are left untouched.
                    if (StringsKt.startsWith(key, "alarm_", false) && (value instanceof String)) {
                        try {
                            JSONObject json = new JSONObject((String) value);
                            // id, title and body use the throwing getters, so an entry missing any
                            // of them raises JSONException and is deleted by the catch; the other
                            // fields fall back to defaults.
                            int id = json.getInt("id");
                            String title = json.getString("title");
                            String body = json.getString("body");
                            String channelId = json.optString("channelId", "academica_attendance_reminder_channel");
                            String payload = json.optString("payload", "{}");
                            boolean repeatWeekly = json.optBoolean("repeatWeekly", false);
                            int weekday = json.optInt("weekday", 1);
                            int hour = json.optInt("hour", 7);
                            int minute = json.optInt("minute", 0);
                            // A missing triggerAtMillis defaults to 0, which is never in the
                            // future. A one-shot entry without it is therefore removed, and a
                            // weekly one gets a recomputed time.
                            long triggerAtMillis = json.optLong("triggerAtMillis", 0L);
                            if (repeatWeekly) {
                                // A weekly reminder whose time passed while the device was off
                                // moves to its next slot from nextWeeklyTrigger, and the new time
                                // is written back so the stored JSON stays current.
                                if (triggerAtMillis <= now) {
                                    triggerAtMillis = AttendanceReminders.nextWeeklyTrigger(weekday, hour, minute);
                                    json.put("triggerAtMillis", triggerAtMillis);
                                    editor.putString(key, json.toString());
                                }
                                Intrinsics.checkNotNull(title);
                                Intrinsics.checkNotNull(body);
                                Intrinsics.checkNotNull(channelId);
                                Intrinsics.checkNotNull(payload);
                                AttendanceReminders.schedule(context, id, title, body, triggerAtMillis, channelId, payload, true, weekday, hour, minute);
                            } else if (triggerAtMillis > now) {
                                Intrinsics.checkNotNull(title);
                                Intrinsics.checkNotNull(body);
                                Intrinsics.checkNotNull(channelId);
                                Intrinsics.checkNotNull(payload);
                                AttendanceReminders.schedule(context, id, title, body, triggerAtMillis, channelId, payload, false, weekday, hour, minute);
                            } else {
                                editor.remove(key);
                            }
                        } catch (Exception ignored) {
                            editor.remove(key);
                        }
                    }
                }
                editor.apply();
            }
        }
    }
}
