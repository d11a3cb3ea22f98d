/*
 * Hosts the note list screen as the view half of a presenter pairing. It builds a
 * NoteListPresenter in onCreate and starts it, asks it to reload on every resume, and stops it in
 * onDestroy. The presenter pushes results back through the NoteView methods, which feed the one
 * NoteAdapter this fragment owns. Input from the list, the add button, scrolling and each row's
 * more menu goes to the presenter rather than being handled here.
 */
package com.pritazo.renind.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.base.fragment.BaseFragment;
import com.pritazo.renind.note.adapter.NoteAdapter;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.presenter.NoteListPresenter;
import com.pritazo.renind.note.view.NoteMoreDialog;

import java.util.List;

public class NoteFragment extends BaseFragment implements NoteView {
    private NoteListPresenter presenter;

    private ListView listView;
    private ImageView addButton;

    private NoteAdapter adapter;

    /**
     * Lets the presenter reach the hosting activity through the NoteView interface without
     * depending on the Fragment type.
     */
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new NoteListPresenter(this);
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_note, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        setupViews();
    }

    /**
     * Runs from onActivityCreated, after onCreateView, so getView() returns the inflated layout
     * here. The adapter created here is the one that every later showNotes, appendNotes and
     * clearNotes call writes into.
     */
    private void setupViews() {
        listView = getView().findViewById(R.id.note_list_view);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);

        adapter = new NoteAdapter(getActivity());
        adapter.setMoreListener(moreClickListener);
        listView.setAdapter(adapter);

        addButton = getView().findViewById(R.id.add_note_view);
        addButton.setOnClickListener(addClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so changes made on other screens appear when
        // the user comes back.
        presenter.reload();
    }

    @Override
    public void showNotes(List<Note> notes) {
        adapter.setNotes(notes);
    }

    @Override
    public void appendNotes(List<Note> notes) {
        adapter.addNotes(notes);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void clearNotes() {
        adapter.clearNotes();
    }

    @Override
    public NoteAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result codes reach the presenter; the returned Intent is not passed
        // on.
        presenter.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the add button's view id, not the view itself, to the presenter.
            presenter.onAddClicked(v.getId());
        }
    };


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            presenter.onItemClicked(position);
        }
    };

    /**
     * The scroll state and the first visible index with the count of visible rows go to the
     * presenter; totalItemCount is not used.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            presenter.onScrolled(scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            presenter.onVisibleRangeChanged(firstVisibleItem, visibleItemCount);
        }
    };

    private NoteAdapter.OnMoreClickListener moreClickListener = new NoteAdapter.OnMoreClickListener() {
        @Override
        public void onMoreClick(int position, int[] pos) {
            // Builds a new popup for each tap and fills it with the note at the tapped position.
            // It places the popup at the window coordinates of the row's more icon. Any exception
            // along the way is logged, so a failed popup does not crash the list.
            try {
                NoteMoreDialog dialog = new NoteMoreDialog(getActivity());
                dialog.setNote(adapter.getNote(position));
                dialog.updatePosition(pos);
                dialog.setActionListener(moreDialogListener);
                dialog.show();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    };

    /**
     * Each menu action hands the chosen note back to the presenter, which carries out delete
     * confirmation, locking and sharing.
     */
    private NoteMoreDialog.NoteMoreActionListener moreDialogListener = new NoteMoreDialog.NoteMoreActionListener() {
        @Override
        public void onDelete(Note note) {
            presenter.confirmDelete(note);
        }

        @Override
        public void onLock(Note note) {
            presenter.lockNote(note);
        }

        @Override
        public void onShare(Note note) {
            presenter.shareNote(note);
        }
    };


    public static Fragment newInstance() {
        return new NoteFragment();
    }
}
