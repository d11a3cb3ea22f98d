/*
 * Posts, clears and acts on the single note reminder notification that the app keeps under ID
 * 10005, and maps note theme numbers to background drawables. showNotification builds an ongoing,
 * non-clearable notification. Tapping it opens MainActivity with the note's ID as an extra.
 * handleNotificationIntent later removes the notification through cancelNotification, reads that
 * ID and opens the matching note in NoteEditActivity. Every method uses the application-wide
 * context, so callers never pass a Context.
 */
package com.pritazo.renind.note.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.main.MainActivity;
import com.pritazo.renind.note.NoteEditActivity;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.data.NoteRepository;

public class NoteNotifier {
    /**
     * 发送通知栏消息
     *
     * @param note 数据bean
     */
    public static void showNotification(Note note) {
        // Any failure while building or posting is logged and swallowed, so a reminder never
        // throws into the caller.
        try {
            Intent intent = new Intent(AlarmClockApplication.getContext(), MainActivity.class);
            // FROM with value 2 and NOTE_ID are the extras that routing code reads back from this
            // intent; handleNotificationIntent looks for NOTE_ID.
            intent.putExtra("FROM", 2);
            intent.putExtra("NOTE_ID", note.getId());
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
            // overwrite its extras, so a tap always carries the most recently notified note's ID.
            PendingIntent pendingIntent = PendingIntent.getActivity(AlarmClockApplication.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification.Builder builder = new Notification.Builder(AlarmClockApplication.getContext())
                    .setSmallIcon(R.mipmap.notification_icon)
                    .setContentTitle(note.getTitle())
                    .setContentText(note.getContent())
                    .setOngoing(true)
                    .setContentIntent(pendingIntent);
            Notification notification = builder.getNotification();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    notification.priority = Notification.PRIORITY_MAX;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
            // Plain assignment replaces every flag the builder set with these two, which keep the
            // user from swiping the notification away.
            notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
            NotificationManager manager = (NotificationManager) AlarmClockApplication.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed ID means a new reminder replaces the one already shown instead of adding a
            // second.
            manager.notify(10005, notification);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void cancelNotification() {
        try {
            Notification notification = new Notification();
            // The system refuses a notification without a small icon.
            notification.icon = R.mipmap.notification_icon;
            notification.flags = 0;
            NotificationManager manager = (NotificationManager) AlarmClockApplication.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // A flagless notification is posted under the same ID, replacing the no-clear,
            // foreground-flagged one, and only then is the ID cancelled.
            manager.notify(10005, notification);
            manager.cancel(10005);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void handleNotificationIntent(Intent routeIntent) {
        // The notification is removed first, even when the intent carries no usable note ID.
        cancelNotification();
        if (routeIntent != null) {
            String noteId = routeIntent.getStringExtra("NOTE_ID");
            if (!TextUtils.isEmpty(noteId)) {
                // 查询当前ID所对应的数据
                NoteRepository repository = new NoteRepository();
                Note note = repository.queryById(noteId);
                // When no note has this ID, nothing is opened and nothing is logged.
                if (note != null) {
                    NoteEditActivity.startInNewTask(AlarmClockApplication.getContext(), note);
                }
            }
        }
    }

    /**
     * 获取主题背景
     *
     * @param theme 主题色值
     *
     * @return 主题背景
     */
    public static int getThemeDrawable(int theme) {
        // Themes 1 to 6 select drawables 02 to 07, one step higher, so theme 3 returns
        // theme_note_04. The value 0 and every other number fall back to theme_note_01.
        switch (theme) {
            case 1:
                return R.drawable.theme_note_02;
            case 2:
                return R.drawable.theme_note_03;
            case 3:
                return R.drawable.theme_note_04;
            case 4:
                return R.drawable.theme_note_05;
            case 5:
                return R.drawable.theme_note_06;
            case 6:
                return R.drawable.theme_note_07;
            default:
                return R.drawable.theme_note_01;
        }
    }
}
