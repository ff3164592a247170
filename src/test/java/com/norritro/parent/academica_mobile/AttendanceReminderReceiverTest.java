/*
 * Runs the reminder flow under Robolectric. AttendanceReminders stores and schedules reminders,
 * and their alarms are fired through their own PendingIntents. The receiver's results are then
 * read from the shadowed AlarmManager, the shadowed NotificationManager and the
 * academica_alarms_prefs store. Cases cover one-shot and weekly reminders, a trigger with no
 * extras, the boot-time pass over stored entries, and how nextWeeklyTrigger picks its slot,
 * including a time zone set per test.
 */
package com.norritro.parent.academica_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AttendanceReminderReceiverTest {
    /**
     * One hour in milliseconds: 60 × 60 × 1000.
     */
    private static final long HOUR = 3600000L;
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * This is the same file name and mode (0 is MODE_PRIVATE) that AttendanceReminders writes to,
     * so the tests read what the code stores.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("academica_alarms_prefs", 0);

    private List<ScheduledAlarm> alarms() {
        // Only alarms still registered are listed, so a replaced alarm no longer appears.
        return shadowOf((AlarmManager) context.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private Notification notification(int id) {
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(id);
    }

    // Fires the alarm the way AlarmManager does, through its PendingIntent.
    private void fire(ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        // send() only posts the broadcast; idling the main looper lets onReceive run before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneShotAlarmPostsItsReminderAndDeletesItsEntry() throws Exception {
        AttendanceReminders.saveAndSchedule(context, 5, "Absen", "Hari ini", System.currentTimeMillis() + HOUR, "ch", "{\"a\":1}", false, 2, 8, 0);
        assertTrue(prefs.contains("alarm_5"));
        // In a fresh test application this reminder's alarm is the only one registered.
        fire(alarms().get(0));
        Notification posted = notification(5);
        assertEquals("Absen", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hari ini", posted.extras.getString(Notification.EXTRA_TEXT));
        // Once a one-shot reminder has fired, its stored entry is removed.
        assertFalse(prefs.contains("alarm_5"));
    }

    @Test
    public void weeklyAlarmPostsItsReminderAndRegistersTheNextSlot() throws Exception {
        // Tomorrow's weekday, wrapping Sunday to Monday, makes the 9:30 slot always later than
        // now.
        int weekday = ZonedDateTime.now().getDayOfWeek().plus(1).getValue();
        // The trigger passed is one hour ahead rather than the weekly slot, so the slot registered
        // after firing must have been computed by the receiver.
        AttendanceReminders.saveAndSchedule(context, 6, "Mingguan", "", System.currentTimeMillis() + HOUR, "ch", "{}", true, weekday, 9, 30);
        fire(alarms().get(0));
        assertEquals("Mingguan", notification(6).extras.getString(Notification.EXTRA_TITLE));
        long next = AttendanceReminders.nextWeeklyTrigger(weekday, 9, 30);
        // Only one alarm remains, since the new registration reused id 6's PendingIntent and
        // replaced the fired one.
        assertEquals(1, alarms().size());
        assertEquals(next, alarms().get(0).triggerAtTime);
        assertEquals(next, new JSONObject(prefs.getString("alarm_6", null)).getLong("triggerAtMillis"));
    }

    @Test
    public void triggerWithoutExtrasShowsTheDefaultReminder() {
        new AttendanceReminderReceiver().onReceive(context, new Intent("com.norritro.parent.academica_mobile.ACTION_ALARM_TRIGGER"));
        assertEquals("Pengingat Kelasio", notification(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(context.getSystemService(NotificationManager.class).getNotificationChannel("academica_attendance_reminder_channel") != null);
    }

    @Test
    public void bootReRegistersStoredRemindersAndDropsStaleOnes() throws Exception {
        long now = System.currentTimeMillis();
        long future = now + HOUR;
        // The entries are a future one-shot, a past-due weekly one, a past-due one-shot, one
        // without a title, and an unrelated theme key.
        prefs.edit()
                .putString("alarm_1", new JSONObject().put("id", 1).put("title", "Sekali").put("body", "b").put("triggerAtMillis", future).toString())
                .putString("alarm_2", new JSONObject().put("id", 2).put("title", "Mingguan").put("body", "b").put("repeatWeekly", true)
                        .put("weekday", 3).put("hour", 6).put("minute", 15).put("triggerAtMillis", now - HOUR).toString())
                .putString("alarm_3", new JSONObject().put("id", 3).put("title", "Lewat").put("body", "b").put("triggerAtMillis", now - HOUR).toString())
                .putString("alarm_4", new JSONObject().put("id", 4).put("body", "b").put("triggerAtMillis", future).toString())
                .putString("theme", "dark")
                .apply();
        // Delivered through the receiver the manifest registers.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the boot broadcast's receiver before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // The weekly entry's stored time is an hour old, so its new slot is recomputed from
        // weekday 3 at 6:15.
        long weekly = AttendanceReminders.nextWeeklyTrigger(3, 6, 15);
        // Only entries 1 and 2 are registered again; the stale one-shot and the untitled entry are
        // not.
        assertEquals(2, alarms().size());
        assertTrue(alarms().stream().anyMatch(alarm -> alarm.triggerAtTime == future));
        assertTrue(alarms().stream().anyMatch(alarm -> alarm.triggerAtTime == weekly));
        assertEquals(weekly, new JSONObject(prefs.getString("alarm_2", null)).getLong("triggerAtMillis"));
        assertTrue(prefs.contains("alarm_1"));
        assertFalse(prefs.contains("alarm_3"));
        assertFalse(prefs.contains("alarm_4"));
        // Keys without the alarm_ prefix are left alone.
        assertEquals("dark", prefs.getString("theme", null));
    }

    @Test
    public void nextSlotFallsOnTheWeekdayAfterNow() {
        // The default zone is saved here and restored in the finally block so other tests keep
        // their zone.
        TimeZone saved = TimeZone.getDefault();
        // A zone where it is now about noon, so 23:59 is later today and 00:00 has passed.
        int offset = 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // For example, at 15:xx UTC the offset is -3, giving GMT-03:00 and a local hour of 12.
        // Offsets run from -11 to +12, and %+03d writes a sign and two digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            ZonedDateTime now = ZonedDateTime.now();
            LocalDate today = now.toLocalDate();
            int weekday = now.getDayOfWeek().getValue();
            // 23:59 today is still ahead, so nextOrSame keeps today.
            assertEquals(today.atTime(23, 59), local(AttendanceReminders.nextWeeklyTrigger(weekday, 23, 59)));
            // 00:00 today has passed, so the slot moves a full week.
            assertEquals(today.plusWeeks(1).atStartOfDay(), local(AttendanceReminders.nextWeeklyTrigger(weekday, 0, 0)));
            // A weekday three days on, at 7:00, lands exactly three days from today.
            assertEquals(today.plusDays(3).atTime(7, 0), local(AttendanceReminders.nextWeeklyTrigger(now.getDayOfWeek().plus(3).getValue(), 7, 0)));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    private static LocalDateTime local(long millis) {
        // Converted in the default zone, which nextSlotFallsOnTheWeekdayAfterNow sets first.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }
}
