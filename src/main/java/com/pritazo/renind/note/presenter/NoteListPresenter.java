/*
 * Runs the note list screen. It loads notes in pages of 20 through a load task, places an ad row
 * at the top of the first page, and routes item clicks and the delete, lock and share actions. The
 * add, remove and save-reminders tasks each report success to a callback that calls reload, so
 * every successful change refreshes the list from page 0. The service client is bound in start and
 * unbound in stop. On the very first reload no notes are loaded: a flag is set, a placeholder note
 * is inserted 1200 ms later, and its insert callback then does the normal load.
 */
package com.pritazo.renind.note.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.analytics.NoteAnalytics;
import com.pritazo.renind.ad.google.bean.AdNote;
import com.pritazo.renind.ad.google.manager.AdPlacementManager;
import com.pritazo.renind.base.async.AsyncTaskBase;
import com.pritazo.renind.core.service.reminder.CoreServiceClient;
import com.pritazo.renind.helper.SystemUtil;
import com.pritazo.renind.note.NoteEditActivity;
import com.pritazo.renind.note.NoteView;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.task.NoteAddTask;
import com.pritazo.renind.note.task.NoteListLoadTask;
import com.pritazo.renind.note.task.NoteRemoveTask;
import com.pritazo.renind.note.task.NoteSaveRemindersTask;
import com.pritazo.renind.note.view.NotePasswordDialog;
import com.pritazo.renind.settings.NotePasswordActivity;
import com.pritazo.renind.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class NoteListPresenter {

    /**
     * Page size for the load task, and also the threshold for hasMore and for replacing a short
     * list with the ad row alone.
     */
    private static final int ITEM_COUNT_PER_PAGE = 20;

    private NoteView view;

    private CoreServiceClient service;

    /**
     * Zero-based page index, advanced by loadNextPage and reset to 0 by reload.
     */
    private int page;
    private boolean hasMore;
    /**
     * True from the load task's onStart until its result or failure; onScrolled uses it to avoid
     * overlapping loads.
     */
    private boolean loading;

    /**
     * Index just past the last visible row, set by onVisibleRangeChanged.
     */
    private int lastVisibleItem;

    private NoteAddTask inserter;
    private NoteRemoveTask deleter;
    private NoteSaveRemindersTask updater;
    private NoteListLoadTask loader;

    public NoteListPresenter(NoteView view) {
        this.view = view;

        // Created here but bound only in start.
        service = new CoreServiceClient();
        page = 0;
        hasMore = true;
        loading = false;

        inserter = new NoteAddTask(service);
        inserter.setCallback(insertCallback);
        deleter = new NoteRemoveTask(service);
        deleter.setCallback(deleteCallback);
        updater = new NoteSaveRemindersTask(service);
        updater.setCallback(updateCallback);
        loader = new NoteListLoadTask();
        loader.setCallback(listCallback);
    }

    public void start() {
        service.bindCoreService();
    }

    public void reload() {
        // The flag is written before the delayed insert, so later reloads, including the one from
        // the insert callback, load pages.
        if (AlarmClockApplication.getPreferences().getNoteInitializedPref().get()) {
            // load notes
            page = 0;
            hasMore = true;
            // Loads page 0 only; the list callback decides between showing a fresh list and
            // appending.
            loader.execute(page, ITEM_COUNT_PER_PAGE);
        } else {
            // insert empty note
            AlarmClockApplication.getPreferences().getNoteInitializedPref().put(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    insertEmptyNote();
                }
            }, 1200);
        }
    }

    private void insertEmptyNote() {
        Note newNote = new Note();
        newNote.setId(String.valueOf(System.currentTimeMillis()));
        newNote.setTitle(AlarmClockApplication.getContext().getString(R.string.note_empty_title));
        newNote.setContent("");
        newNote.setCreateTime(System.currentTimeMillis());
        newNote.setEditTime(System.currentTimeMillis());
        newNote.setColor(SystemUtil.getColor(R.color.note_edit_color_one));
        inserter.execute(newNote);
    }

    public void onAddClicked(int viewId) {
        switch (viewId) {
            case R.id.add_note_view:
                NoteEditActivity.start(view.getHostActivity());
                break;
        }
    }

    /**
     * Positions at or past the adapter count, and items that are null, not a Note or the ad row,
     * are ignored. A locked note opens only after the password dialog reports success. The click
     * is logged either way.
     */
    public void onItemClicked(int position) {
        if (position < view.getAdapter().getCount()) {
            // Declared final so the password listener can capture it.
            final Note note = view.getAdapter().getNote(position);
            if (note != null && !(note instanceof AdNote)) {
                if (note.isLock()) {
                    // check if correct password
                    NotePasswordDialog passwordDialog = new NotePasswordDialog(view.getHostActivity());
                    passwordDialog.setListener(new NotePasswordDialog.PasswordListener() {
                        @Override
                        public void onPasswordCorrect() {
                            NoteEditActivity.startWithNote(
                                    view.getHostActivity(), note);
                        }
                    });
                    passwordDialog.show();
                } else {
                    NoteEditActivity.startWithNote(view.getHostActivity(), note);
                }
                NoteAnalytics.logNoteItemClicked();
            }
        }
    }

    public void onScrolled(int scrollState) {
        // Example: count 21, first visible 15 and 6 visible gives 21 >= 21, so the next page loads
        // once scrolling stops.
        if (!loading && hasMore &&
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                this.lastVisibleItem >= view.getAdapter().getCount()) {
            // load next page
            loadNextPage();
        }
    }

    /**
     * Has no guard of its own; the page is advanced before the task runs, and onScrolled checks
     * loading and hasMore first.
     */
    public void loadNextPage() {
        page++;
        loader.execute(page, ITEM_COUNT_PER_PAGE);
    }

    public void onVisibleRangeChanged(int firstVisibleItem, int visibleItemCount) {
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    public void confirmDelete(final Note note) {
        if (note != null) {
            // confirm first
            CommonDialog dialog = new CommonDialog(view.getHostActivity());
            dialog.setTitleText(dialog.getContext().getString(R.string.note_delete_title))
                    .setMessageText(dialog.getContext().getString(R.string.note_delete_content))
                    .setPositiveButton(R.string.note_delete_ok)
                    .setActionListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onAction(CommonDialog dialog) {
                            // Deletion happens only on the dialog action, and the delete callback
                            // then reloads the list.
                            deleter.execute(note);
                            NoteAnalytics.logNoteDeleted();
                        }
                    })
                    .show();
        }
    }

    public void lockNote(final Note note) {
        // Null and already locked notes are ignored.
        if (note != null && !note.isLock()) {
            String password = AlarmClockApplication.getPreferences().getNotePasswordPreference().get();
            if (TextUtils.isEmpty(password)) {
                // set password
                pendingLockNote = note;
                NotePasswordActivity.startForResult(view.getHostActivity(), 10007);
            } else {
                // confirm password
                final NotePasswordDialog dialog = new NotePasswordDialog(view.getHostActivity());
                dialog.setListener(new NotePasswordDialog.PasswordListener() {
                    @Override
                    public void onPasswordCorrect() {
                        // The passed note object is flagged in place before saving, and the update
                        // callback reloads the list.
                        note.setLock(true);
                        updater.execute(note);
                        NoteAnalytics.logNoteLocked();
                    }
                });
                dialog.show();
            }
        }
    }

    public void shareNote(Note note) {
        // Notes with empty content are not shared. A failure to start the chooser is logged, and
        // the share is still counted.
        if (note != null && !TextUtils.isEmpty(note.getContent())) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, note.getTitle());
                intent.putExtra(Intent.EXTRA_TEXT, note.getContent());
                view.getHostActivity().startActivity(Intent.createChooser(intent, view.getHostActivity().getString(R.string.note_share_title)));
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            NoteAnalytics.logNoteShared();
        }
    }

    public void onActivityResult(int requestCode, int resultCode) {
        if (10007 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Locks the note held by lockNote once the password screen returns OK.
                if (pendingLockNote != null) {
                    pendingLockNote.setLock(true);
                    updater.execute(pendingLockNote);
                    NoteAnalytics.logNoteLocked();
                }
            }
        }
    }

    public void stop() {
        service.unbindCoreService();
    }

    /**
     * Note waiting for a password to be set before it can be locked.
     */
    private Note pendingLockNote;

    /**
     * The insert, delete and update callbacks act only on success, each by reloading from page 0;
     * start and failure do nothing.
     */
    private AsyncTaskBase.TaskCallback insertCallback = new AsyncTaskBase.TaskCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResult(Object result) {
            reload();
        }

        @Override
        public void onFailure() {

        }
    };

    private AsyncTaskBase.TaskCallback<List<Note>> listCallback = new AsyncTaskBase.TaskCallback<List<Note>>() {
        @Override
        public void onStart() {
            loading = true;
            view.showProgress();
        }

        @Override
        public void onResult(List<Note> result) {
            // check if we have more notes
            if (result == null || (result != null && result.size() < ITEM_COUNT_PER_PAGE)) {
                hasMore = false;
            }
            if (result != null && !result.isEmpty()) {
                // The ad row is added only to page 0, so the first page shows up to 21 rows.
                if (page == 0) {
                    // ad item at the top
                    result.add(0, new AdNote(AdPlacementManager.getInstance().getResultAd3()));
                    view.showNotes(result);
                } else {
                    view.appendNotes(result);
                }
            } else {
                // result is empty
                if (view.getAdapter().getCount() < ITEM_COUNT_PER_PAGE) {
                    view.clearNotes();
                    // list with only the ad item
                    List<Note> list = new ArrayList<>();
                    list.add(new AdNote(AdPlacementManager.getInstance().getResultAd3()));
                    view.showNotes(list);
                }
            }
            loading = false;
            view.hideProgress();
        }

        @Override
        public void onFailure() {
            // Clearing loading on failure lets a later scroll try again.
            loading = false;
            view.hideProgress();
        }
    };

    private AsyncTaskBase.TaskCallback deleteCallback = new AsyncTaskBase.TaskCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResult(Object result) {
            reload();
        }

        @Override
        public void onFailure() {

        }
    };

    private AsyncTaskBase.TaskCallback updateCallback = new AsyncTaskBase.TaskCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResult(Object result) {
            reload();
        }

        @Override
        public void onFailure() {

        }
    };

}
