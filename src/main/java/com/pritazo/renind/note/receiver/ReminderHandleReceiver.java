/*
 * Handles a reminder broadcast by recovering the Reminder, then loading its note and posting that
 * note's notification through NoteNotifier. The Reminder is either deserialised from the REMINDER
 * byte extra or looked up by the last path segment of the intent's data URI. A null intent or an
 * unrecoverable reminder is logged, and the broadcast ends with nothing shown.
 */
package com.pritazo.renind.note.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.alarm.parcel.AlarmSerializer;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.bean.Reminder;
import com.pritazo.renind.note.data.NoteRepository;
import com.pritazo.renind.note.data.ReminderRepository;
import com.pritazo.renind.note.notification.NoteNotifier;

public class ReminderHandleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            ErrorLogger.log(new RuntimeException());
            return;
        }

        Reminder reminder = null;
        byte[] bytes = intent.getByteArrayExtra("REMINDER");
        // The byte extra wins whenever present, and the URI lookup runs only without it. For
        // example, a data URI whose path ends in segment 42 queries reminder "42". Lookup
        // exceptions are logged and leave reminder null.
        if (bytes == null) {
            // 查询当前提醒
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    String uriId = uri.getLastPathSegment();
                    ReminderRepository reminderRepository = new ReminderRepository();
                    reminder = reminderRepository.queryById(uriId);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        } else {
            reminder = AlarmSerializer.deserialize(bytes, Reminder.CREATOR);
        }

        if (reminder == null) {
            ErrorLogger.log(new RuntimeException());
            return;
        }

        // 查询关联的note
        NoteRepository noteRepository = new NoteRepository();
        Note note = noteRepository.queryById(reminder.getNoteId());
        // If no note matches the reminder's note ID, nothing is posted and nothing is logged.
        if (note != null) {
            // 发送提醒通知栏消息
            NoteNotifier.showNotification(note);
        }

    }
}
