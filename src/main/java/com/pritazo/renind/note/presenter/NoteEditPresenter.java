/*
 * Drives the note edit screen: it fills the view from an incoming note or intent text, keeps the
 * chosen color, theme and reminder list in fields while the user edits, and on save turns the text
 * into a delete, an update or an insert. The constructor creates and binds one reminder service
 * client, and the add, remove and save-reminders tasks all share it until destroy unbinds it.
 * loadNote sets the note field, and save later uses it to tell an edit from a new note. Nothing is
 * written out before save runs, and the theme picker's answer comes back through onActivityResult.
 */
package com.pritazo.renind.note.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.analytics.NoteAnalytics;
import com.pritazo.renind.core.bean.Date;
import com.pritazo.renind.core.service.reminder.CoreServiceClient;
import com.pritazo.renind.helper.SystemUtil;
import com.pritazo.renind.helper.ToastUtil;
import com.pritazo.renind.note.NoteEditView;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.bean.Reminder;
import com.pritazo.renind.note.task.NoteAddTask;
import com.pritazo.renind.note.task.NoteRemoveTask;
import com.pritazo.renind.note.task.NoteSaveRemindersTask;
import com.pritazo.renind.note.view.NoteReminderDialog;
import com.pritazo.renind.theme.ThemeActivity;
import com.pritazo.renind.theme.bean.Theme;
import com.pritazo.renind.theme.loader.ThemeConfigLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoteEditPresenter {

    private NoteEditView view;

    /**
     * Non-null only when an existing note was loaded; save uses this to choose between update or
     * delete and insert.
     */
    private Note note;

    /**
     * Working reminder list. The dialog replaces it with a new list or sets it to null, so
     * updateNote can spot a change by comparing references with the note's own list.
     */
    private List<Reminder> reminders;
    /**
     * An available theme takes precedence over color when loading, and every color selection sets
     * it back to null.
     */
    private Theme theme;
    private int color;

    private CoreServiceClient service;

    private NoteAddTask inserter;
    private NoteRemoveTask deleter;
    private NoteSaveRemindersTask updater;

    /**
     * Request code from the launching intent, 0 when absent; the value 10009 makes insertNote add
     * a default reminder.
     */
    private int requestCode;

    public NoteEditPresenter(NoteEditView view) {
        this.view = view;

        // Bound at once and unbound only in destroy.
        service = new CoreServiceClient();
        service.bindCoreService();

        inserter = new NoteAddTask(service);
        deleter = new NoteRemoveTask(service);
        updater = new NoteSaveRemindersTask(service);
    }

    public void handleIntent(Intent intent) {
        // Color one is applied first as the default; loadNote overrides it when a note with a
        // theme or another color is passed.
        selectColorOne();
        if (intent != null) {
            requestCode = intent.getIntExtra("REQUEST_CODE", 0);
            Note note = intent.getParcelableExtra("NOTE");
            if (note != null) {
                loadNote(note);
            }
            // Title and content extras are applied after loadNote, so they replace the note's own
            // text in the view.
            String title = intent.getStringExtra("NOTE_EDIT_TITLE");
            if (!TextUtils.isEmpty(title)) {
                view.setTitleText(title);
            }
            String content = intent.getStringExtra("NOTE_EDIT_CONTENT");
            if (!TextUtils.isEmpty(content)) {
                view.setContentText(content);
            }
        }
        // load themes
        ThemeConfigLoader.loadThemes();
        // Focus goes to the title when it is empty, otherwise to the content when that is empty. A
        // note with both filled gets no keyboard, and a new note always starts at the title.
        if (hasNote()) {
            if (TextUtils.isEmpty(this.note.getTitle())) {
                focusTitleDelayed();
            } else if (TextUtils.isEmpty(this.note.getContent())) {
                focusContentDelayed();
            }
        } else {
            focusTitleDelayed();
        }
    }

    public void loadNote(Note note) {
        this.note = note;

        // Keeps the reference returned by getReminderList; updateNote relies on this identity to
        // detect an unchanged reminder.
        this.reminders = this.note.getReminderList();
        if (this.reminders != null && !this.reminders.isEmpty()) {
            // has reminder
            view.setReminderIcon(R.mipmap.note_edit_reminder_selected);
        }
        this.theme = this.note.getTheme();
        this.color = this.note.getColor();
        // An available theme wins over the stored color. Otherwise the color is matched against
        // the six palette colors, and an unmatched value falls back to color one. In the color
        // branches, an unavailable theme is cleared by the selectColor call.
        if (this.theme != null && this.theme.available()) {
            // has theme selected
            view.applyTheme(this.theme);
        } else if (this.color == SystemUtil.getColor(R.color.note_edit_color_one)) {
            selectColorOne();
        } else if (this.color == SystemUtil.getColor(R.color.note_edit_color_two)) {
            selectColorTwo();
        } else if (this.color == SystemUtil.getColor(R.color.note_edit_color_three)) {
            selectColorThree();
        } else if (this.color == SystemUtil.getColor(R.color.note_edit_color_four)) {
            selectColorFour();
        } else if (this.color == SystemUtil.getColor(R.color.note_edit_color_five)) {
            selectColorFive();
        } else if (this.color == SystemUtil.getColor(R.color.note_edit_color_six)) {
            selectColorSix();
        } else {
            selectColorOne();
        }

        if (!TextUtils.isEmpty(note.getTitle())) {
            view.setTitleText(note.getTitle());
        }
        if (!TextUtils.isEmpty(note.getContent())) {
            view.setContentText(note.getContent());
        }
    }

    private boolean hasNote() {
        return note != null;
    }

    private void focusTitleDelayed() {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one. The keyboard request runs 100 ms later rather than immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.showTitleKeyboard();
            }
        }, 100);
    }

    private void focusContentDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.showContentKeyboard();
            }
        }, 100);
    }

    public void onViewClick(int viewId) {
        // Ids not listed here fall through with no action.
        switch (viewId) {
            case R.id.back_view:
                onBackClicked();
                break;
            case R.id.reminder_view:
                openReminderDialog();
                break;
            case R.id.theme_view:
                openThemePicker();
                break;
            case R.id.color_one_view:
                selectColorOne();
                break;
            case R.id.color_two_view:
                selectColorTwo();
                break;
            case R.id.color_three_view:
                selectColorThree();
                break;
            case R.id.color_four_view:
                selectColorFour();
                break;
            case R.id.color_five_view:
                selectColorFive();
                break;
            case R.id.color_six_view:
                selectColorSix();
                break;
        }
    }

    private void onBackClicked() {
        view.hideTitleKeyboard();
        view.hideContentKeyboard();
        view.goBack();
    }

    private void openReminderDialog() {
        view.hideTitleKeyboard();
        view.hideContentKeyboard();

        NoteReminderDialog reminderDialog = new NoteReminderDialog(view.getActivity());
        // Only the first reminder's month and day are preselected.
        if (reminders != null && !reminders.isEmpty()) {
            Reminder reminderItem = reminders.get(0);
            reminderDialog.setSelectedDate(reminderItem.getDate().getMonth(), reminderItem.getDate().getDay());
        }
        reminderDialog.setListener(new NoteReminderDialog.ReminderListener() {
            @Override
            public void onDelete() {
                // Set to null rather than cleared. updateNote then sees no reminders and cancels
                // the note's old ones.
                reminders = null;
                view.setReminderIcon(R.mipmap.note_edit_reminder_normal);
                NoteAnalytics.logNoteReminderDeleteClicked();
            }

            @Override
            public void onConfirm(int month, int day) {
                // The new list's reference differs from note.getReminderList(), so updateNote
                // treats it as a change. The id is the current millis, and the time is midnight of
                // the picked month and day in the current year.
                reminders = new ArrayList<>();
                Reminder reminderItem = new Reminder();
                reminderItem.setId(String.valueOf(System.currentTimeMillis()));
                reminderItem.setDate(new Date(Calendar.getInstance().get(Calendar.YEAR), month, day, 0, 0, 0, 0));
                reminderItem.setRepeatType(1);
                reminders.add(reminderItem);
                view.setReminderIcon(R.mipmap.note_edit_reminder_selected);
                NoteAnalytics.logNoteReminderOkClicked();
            }
        });
        reminderDialog.show();
        NoteAnalytics.logNoteReminderClicked();
    }

    private void openThemePicker() {
        view.hideTitleKeyboard();
        view.hideContentKeyboard();
        // 10006 is the request code that onActivityResult matches in order to read the picked
        // theme back.
        ThemeActivity.start(view.getActivity(), theme, 10006);
        NoteAnalytics.logNoteThemeClicked();
    }

    /**
     * Each selectColor method stores the palette color, highlights it in the view and drops any
     * theme so that color and theme never apply together. It also logs a color click, even when
     * called from code rather than by a tap.
     */
    private void selectColorOne() {
        color = SystemUtil.getColor(R.color.note_edit_color_one);
        view.selectColorOne();
        theme = null;
        NoteAnalytics.logNoteColorClicked();
    }

    private void selectColorTwo() {
        color = SystemUtil.getColor(R.color.note_edit_color_two);
        view.selectColorTwo();
        theme = null;
        NoteAnalytics.logNoteColorClicked();
    }

    private void selectColorThree() {
        color = SystemUtil.getColor(R.color.note_edit_color_three);
        view.selectColorThree();
        theme = null;
        NoteAnalytics.logNoteColorClicked();
    }

    private void selectColorFour() {
        color = SystemUtil.getColor(R.color.note_edit_color_four);
        view.selectColorFour();
        theme = null;
        NoteAnalytics.logNoteColorClicked();
    }

    private void selectColorFive() {
        color = SystemUtil.getColor(R.color.note_edit_color_five);
        view.selectColorFive();
        theme = null;
        NoteAnalytics.logNoteColorClicked();
    }

    private void selectColorSix() {
        color = SystemUtil.getColor(R.color.note_edit_color_six);
        view.selectColorSix();
        theme = null;
        NoteAnalytics.logNoteColorClicked();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (10006 == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                // A cancelled picker leaves the current theme. An OK result without a THEME extra
                // sets theme to null without touching the view.
                theme = data.getParcelableExtra("THEME");
                if (theme != null) {
                    view.applyTheme(theme);
                }
            }
        }
    }

    public void onSystemDialogsClosed(Intent intent) {
        // close keyboard
        view.hideTitleKeyboard();
        view.hideContentKeyboard();
        // keep the unsaved text as a draft
        if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // Both are trimmed, so whitespace-only text counts as empty. A draft is stored only
            // when one of them is non-empty, so an empty editor leaves any earlier draft in place.
            String title = view.getTitleText().trim();
            String content = view.getContentText().trim();
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                AlarmClockApplication.getPreferences().getNoteDraftTitlePref().put(title);
                AlarmClockApplication.getPreferences().getNoteDraftContentPref().put(content);
            }
        }
    }

    public void save() {
        String title = view.getTitleText().trim();
        String content = view.getContentText().trim();
        // Existing note with both empty: delete. Existing note with text: update. New note with
        // any text: insert. New note with none: nothing is saved.
        if (hasNote()) {
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                deleteNote();
            } else {
                updateNote(title, content);
            }
        } else {
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                insertNote(title, content);
            }
        }
        // the text is saved now, so the draft kept by onSystemDialogsClosed is dropped
        AlarmClockApplication.getPreferences().getNoteDraftTitlePref().put("");
        AlarmClockApplication.getPreferences().getNoteDraftContentPref().put("");
        // closeView runs in every branch, after the draft is cleared.
        view.closeView();
    }

    private void deleteNote() {
        // The task gets the loaded note object, and no callback is set on it here.
        deleter.execute(note);
        NoteAnalytics.logNoteDeleted();
    }

    private void updateNote(String title, String content) {
        // Returns early when nothing changed, without setting a result. Reminders and theme are
        // compared by reference, so a theme object returned by the picker counts as a change even
        // if it matches the old one.
        if (title.equals(note.getTitle()) &&
                content.equals(note.getContent()) &&
                reminders == note.getReminderList() &&
                theme == note.getTheme() &&
                color == note.getColor()) {
            // no change
            return;
        }
        // Example: an empty title with 120-character content takes the first 50 characters as
        // title, and 12-character content is used whole. Both empty cannot reach here, because
        // save deletes in that case.
        if (TextUtils.isEmpty(title)) {
            // use content as title
            title = content.substring(0, Math.min(content.length(), 50));
        }

        // A new Note is built instead of changing the loaded one, so note still holds the old
        // reminder list for the cancel step below.
        Note newNote = new Note();
        newNote.setId(note.getId());
        newNote.setTitle(title);
        newNote.setContent(content);
        newNote.setCreateTime(note.getCreateTime());
        // Changing only color, theme or reminders keeps the old edit time.
        if (!title.equals(note.getTitle()) || !content.equals(note.getContent())) {
            // edit time changed only when title or content changed
            newNote.setEditTime(System.currentTimeMillis());
        } else {
            newNote.setEditTime(note.getEditTime());
        }
        newNote.setLock(note.isLock());
        newNote.setColor(color);
        newNote.setTheme(theme);
        // Runs only for a non-empty list that is not the note's own, which means a list built by
        // the reminder dialog.
        if (reminders != null && !reminders.isEmpty() && reminders != note.getReminderList()) {
            // reminder changed
            // update reminder
            String oldReminderId = "";
            List<Reminder> originalList = note.getReminderList();
            if (originalList != null && !originalList.isEmpty()) {
                // Reusing the old id gives the saved reminder the same id as the one it replaces.
                oldReminderId = originalList.get(0).getId();
            }
            for (Reminder item : reminders) {
                // id
                if (!TextUtils.isEmpty(oldReminderId)) {
                    item.setId(oldReminderId);
                }
                // note id
                item.setNoteId(newNote.getId());
                // date
                if (item.getDate().getEndTime() < System.currentTimeMillis()) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.SECOND, 3);
                    item.setDate(new Date(
                            c.get(Calendar.YEAR),
                            c.get(Calendar.MONTH),
                            c.get(Calendar.DAY_OF_MONTH),
                            c.get(Calendar.HOUR_OF_DAY),
                            c.get(Calendar.MINUTE),
                            c.get(Calendar.SECOND),
                            c.get(Calendar.MILLISECOND)
                    ));
                }
            }
        }
        // a removed reminder must not fire any more
        if ((reminders == null || reminders.isEmpty()) && note.getReminderList() != null) {
            for (Reminder item : note.getReminderList()) {
                service.cancelReminder(item);
            }
        }
        // Stores null when reminders were removed.
        newNote.setReminderList(reminders);
        updater.execute(newNote);
        // notify changes
        ToastUtil.showToast(R.string.note_saved);
        // The caller gets the updated note under NOTE with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("NOTE", newNote);
        view.getActivity().setResult(Activity.RESULT_OK, intent);
        NoteAnalytics.logNoteEdited();
    }

    private void insertNote(String title, String content) {
        if (TextUtils.isEmpty(title)) {
            // use content as title
            title = content.substring(0, Math.min(content.length(), 50));
        }

        Note newNote = new Note();
        // The id and both timestamps come from separate System.currentTimeMillis() calls, so they
        // can differ by a few milliseconds.
        newNote.setId(String.valueOf(System.currentTimeMillis()));
        newNote.setTitle(title);
        newNote.setContent(content);
        newNote.setCreateTime(System.currentTimeMillis());
        newNote.setEditTime(System.currentTimeMillis());
        newNote.setLock(false);
        newNote.setColor(color);
        newNote.setTheme(theme);
        // With launch request code 10009 and no reminder picked, a default reminder at midnight of
        // today's date is added.
        if (10009 == this.requestCode) {
            // default reminder
            if (this.reminders == null || this.reminders.isEmpty()) {
                // init reminder
                this.reminders = new ArrayList<>();
                int month = Calendar.getInstance().get(Calendar.MONTH);
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                Reminder reminderItem = new Reminder();
                reminderItem.setId(String.valueOf(System.currentTimeMillis()));
                reminderItem.setDate(new Date(Calendar.getInstance().get(Calendar.YEAR), month, day, 0, 0, 0, 0));
                reminderItem.setRepeatType(1);
                this.reminders.add(reminderItem);
            }
        }
        // Same past-date shift as in updateNote; a new note has no old reminder id to reuse.
        if (this.reminders != null && !this.reminders.isEmpty()) {
            // update reminder
            for (Reminder item : this.reminders) {
                // note id
                item.setNoteId(newNote.getId());
                // date
                if (item.getDate().getEndTime() < System.currentTimeMillis()) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.SECOND, 3);
                    item.setDate(new Date(
                            c.get(Calendar.YEAR),
                            c.get(Calendar.MONTH),
                            c.get(Calendar.DAY_OF_MONTH),
                            c.get(Calendar.HOUR_OF_DAY),
                            c.get(Calendar.MINUTE),
                            c.get(Calendar.SECOND),
                            c.get(Calendar.MILLISECOND)
                    ));
                }
            }
        }
        newNote.setReminderList(this.reminders);
        // Unlike updateNote, there is no unchanged-state check, since a new note always has text
        // here.
        inserter.execute(newNote);
        // notify changes
        ToastUtil.showToast(R.string.note_saved);
        Intent intent = new Intent();
        intent.putExtra("NOTE", newNote);
        view.getActivity().setResult(Activity.RESULT_OK, intent);
        NoteAnalytics.logNoteCreated();
    }

    public void destroy() {
        // Unbinds the client bound in the constructor.
        service.unbindCoreService();
    }

}
