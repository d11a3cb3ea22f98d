/*
 * Hosts the shared music picker screen. One layout holds a title bar, a search bar, a list, a
 * loading wheel, an empty message and a network-error panel, all kept in protected fields that
 * subclasses show or hide. Back clicks, row taps and each row's play, pause and cancel buttons are
 * forwarded to a BaseMusicPresenter. That presenter receives the launch intent and calls back
 * through BaseMusicView. A chosen track goes back to the caller under the SELECTED_MUSIC extra.
 * Subclasses call super.onCreate first, because the views they adjust are only looked up there.
 */
package com.pritazo.renind.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.base.activity.BaseActivity;
import com.pritazo.renind.music.adapter.MusicListAdapter;
import com.pritazo.renind.music.bean.Music;
import com.pritazo.renind.music.bean.MusicCategory;
import com.pritazo.renind.music.presenter.BaseMusicPresenter;
import com.pritazo.renind.permission.RuntimePermissionHelper;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;

public class BaseMusicActivity extends BaseActivity implements BaseMusicView {

    protected RelativeLayout titleBarLayout;
    protected ImageView backView;
    protected TextView nameView;

    protected RelativeLayout searchLayout;
    protected EditText searchEditText;
    protected ImageView searchButton;

    protected ListView musicListView;
    protected MusicListAdapter musicAdapter;

    protected ProgressWheel loadingView;

    protected LinearLayout emptyLayout;
    protected TextView emptyView;

    protected LinearLayout networkErrorLayout;

    private BaseMusicPresenter presenter;

    // Click listener
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.handleClick(v.getId());
        }
    };

    // Item click listener
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A row tap goes through selectMusic rather than straight to the presenter, so a
            // subclass can change what a tap does. SearchMusicActivity overrides it to play the
            // track first.
            selectMusic(musicAdapter.getMusic(position));
        }
    };

    // Music actions listener
    private MusicListAdapter.MusicActionListener adapterListener = new MusicListAdapter.MusicActionListener() {

        @Override
        public void onPlayClick(Music music) {
            presenter.playMusic(music);
        }

        @Override
        public void onPauseClick(Music music) {
            presenter.stopMusic(music);
        }

        @Override
        public void onCancelClick(Music music) {
            presenter.cancelDownload(music);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Because init is private, this always runs the base class's own init, even when a subclass
     * declares an init with the same name. The subclass's init runs afterwards, from the
     * subclass's onCreate.
     */
    private void init() {
        initViews();
        initPresenter();
    }

    private void initViews() {

        setContentView(R.layout.activity_base_music);

        titleBarLayout = findViewById(R.id.title_bar_layout);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);
        nameView = findViewById(R.id.name_view);

        searchLayout = findViewById(R.id.search_layout);
        searchEditText = findViewById(R.id.search_edit_text);
        searchButton = findViewById(R.id.search_button);

        musicListView = findViewById(R.id.music_list_view);
        // The listener is attached to the adapter before the adapter is attached to the list, so
        // every row built from then on can report its buttons.
        musicListView.setOnItemClickListener(itemClickListener);
        musicAdapter = new MusicListAdapter(this);
        musicAdapter.setListener(adapterListener);
        musicListView.setAdapter(musicAdapter);

        loadingView = findViewById(R.id.loading_view);

        emptyLayout = findViewById(R.id.empty_layout);
        emptyView = findViewById(R.id.empty_view);
        // The empty text is set once here. Subclasses only toggle the empty panel's visibility.
        emptyView.setText(R.string.music_no_songs);

        networkErrorLayout = findViewById(R.id.network_error_layout);
    }

    private void initPresenter() {
        // The presenter is created after initViews, so any callbacks such as showTitle or
        // notifyDataChanged find nameView and the adapter already assigned.
        presenter = new BaseMusicPresenter(this);
        presenter.loadCategory(getIntent());
    }

    @Override
    public void showTitle(String title) {
        nameView.setText(title);
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void finishWithMusic(Music music) {
        Intent intent = new Intent();
        // Music is passed as an intent extra, so it must be Serializable or Parcelable.
        // MusicCategoryActivity uses the same key, so a track can be handed further up.
        intent.putExtra("SELECTED_MUSIC", music);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void notifyDataChanged() {
        musicAdapter.notifyDataSetChanged();
    }

    /**
     * Select music
     * @param music Selected music
     */
    protected void selectMusic(Music music) {
        presenter.selectMusic(music);
    }

    /**
     * Get music category
     * @return Category
     */
    public MusicCategory getCategory() {
        return presenter.getCategory();
    }

    public void cancelCurrentDownload() {
        presenter.cancelCurrentDownload();
    }

    public void stopCurrentPlayback() {
        presenter.stopCurrentPlayback();
    }

    /**
     * Clear music list
     */
    public void clearMusic() {
        musicAdapter.clear();
    }

    /**
     * On activity permission result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RuntimePermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // After the superclass teardown, this releases the base presenter's current track. It then
        // clears Glide's memory cache through both the activity and the application context.
        super.onDestroy();
        // Release
        presenter.releaseCurrent();
        Glide.get(this).clearMemory();
        Glide.get(AlarmClockApplication.getInstance()).clearMemory();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
