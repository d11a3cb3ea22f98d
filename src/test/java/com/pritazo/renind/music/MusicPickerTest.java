/*
 * Runs the music picker the way the alarm editor opens it. Each test picks music as the sound type
 * and follows every activity started for result by building it from that same intent. A local
 * music server serves the categories and audio, and the media player shadow records in played each
 * source it is given. Network answers arrive off the main thread, so waitFor keeps idling the main
 * looper until a condition holds. returnToEditor passes the list's result to the picker and the
 * picker's result to the editor, so the alarm can be saved through the bound core service.
 */
package com.pritazo.renind.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.alarm.AlarmSettingsActivity;
import com.pritazo.renind.alarm.data.AlarmProviderDao;
import com.pritazo.renind.core.service.CoreService;
import com.pritazo.renind.music.adapter.MusicListAdapter;
import com.pritazo.renind.music.bean.Music;
import com.pritazo.renind.music.download.MusicCache;
import com.pritazo.renind.music.download.MusicDownloader;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import musicserver.MusicServer;

/**
 * The music picker as the alarm editor opens it for the sound type "music", against the
 * replacement music server (stubs/musicserver) on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {

    /**
     * Started on port 0 so a free port is picked. Its URL reaches the app through the
     * music.server.url property.
     */
    private MusicServer server;
    /**
     * Every data source the shadow media player is asked for, in order, one entry per play.
     */
    private final List<DataSource> played = new ArrayList<>();
    /**
     * The alarm editor of the current test, set by openPicker and read by returnToEditor.
     */
    private Activity editor;

    @Before
    public void setUp() throws Exception {
        server = new MusicServer(new File("stubs/musicserver")).start(0);
        System.setProperty("music.server.url", server.url());
        // The editor saves through the core service, which the system binds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class),
                Robolectric.buildService(CoreService.class).create().get().onBind(new Intent()));
        // Both storage permissions are granted so the picker's permission checks never refuse.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The device's decoder: every file plays for two seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Recording the source before answering lets a test compare the files actually played.
            played.add(source);
            // Each source reports a 2000 ms duration and no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
    }

    @After
    public void tearDown() {
        // Cleared so a later test never reads a previous server's URL.
        System.clearProperty("music.server.url");
        server.stop();
    }

    @Test
    public void categoriesAreListedAfterTheLocalOne() throws Exception {
        MusicCategoryActivity picker = openPicker();
        // The local category comes first, then the server's three in the order served.
        assertEquals(list("My music", "Nature", "Piano", "City"), texts(picker.findViewById(R.id.music_category_grid_view), R.id.name_view));
    }

    @Test
    public void aServerFailureLeavesOnlyTheLocalCategory() throws Exception {
        // The server is stopped before the picker opens, so the category fetch fails and only the
        // local entry remains, with no error reaching the test.
        server.stop();
        MusicCategoryActivity picker = openPicker();
        assertEquals(list("My music"), texts(picker.findViewById(R.id.music_category_grid_view), R.id.name_view));
    }

    @Test
    public void aCategoryListsItsTracksAndAnAdRowTapDoesNothing() throws Exception {
        // Index 1 is the first server category, Nature.
        MusicActivity tracks = openCategory(openPicker(), 1, MusicActivity.class);
        assertEquals("Nature", ((TextView) tracks.findViewById(R.id.name_view)).getText().toString());
        ListView list = tracks.findViewById(R.id.music_list_view);
        assertEquals(list("Morning Rain", "Forest Birds", "Ocean Waves"), texts(list, R.id.name_view));
        // Row 0 is the ad row: a tap on it neither crashes nor picks anything.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertFalse(tracks.isFinishing());
    }

    @Test
    public void searchFindsOnlyMatchingTracksAndIgnoresBlankAndRepeatedQueries() throws Exception {
        MusicCategoryActivity picker = openPicker();
        picker.findViewById(R.id.search_view).performClick();
        SearchMusicActivity search = next(picker, SearchMusicActivity.class);
        EditText box = search.findViewById(R.id.search_edit_text);
        ListView list = search.findViewById(R.id.music_list_view);

        // A query of spaces is dropped before any request, so there is no loading wheel and the
        // list stays empty.
        box.setText("   ");
        search.findViewById(R.id.search_button).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.loading_view).getVisibility());
        assertEquals(0, list.getAdapter().getCount());

        box.setText("rain");
        // The keyboard search action starts the same search as the button. Results come from the
        // server, so the count is polled.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(list("Morning Rain", "Rain Piano"), texts(list, R.id.name_view));

        box.setText("RAIN");
        // "RAIN" differs from the last query only in case, so Enter must not search again. The
        // wheel stays hidden and the count stays at the earlier result's 3.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A search would clear the list and show the wheel at once.
        assertEquals(View.GONE, search.findViewById(R.id.loading_view).getVisibility());
        assertEquals(3, list.getAdapter().getCount());

        // While the music lock is on, a tap on a result asks for the rating instead of picking it.
        list.performItemClick(row(list, 1), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(search.isFinishing());
        // Once rated, the tap downloads the track and hands it back.
        dialog.findViewById(R.id.ok_view).performClick();
        list.performItemClick(row(list, 1), 1, 1);
        waitFor(search::isFinishing);
        // The pick comes back as a serialized Music under SELECTED_MUSIC, pointing at a
        // downloaded, non-empty file.
        Music chosen = (Music) shadowOf(search).getResultIntent().getSerializableExtra("SELECTED_MUSIC");
        assertEquals("Morning Rain", chosen.getName());
        assertTrue(new File(chosen.getFilePath()).length() > 0);
    }

    @Test
    public void aTrackIsDownloadedPlayedAndChosenAndTheAlarmKeepsItsFile() throws Exception {
        MusicCategoryActivity picker = openPicker();
        MusicActivity tracks = openCategory(picker, 1, MusicActivity.class);
        ListView list = tracks.findViewById(R.id.music_list_view);
        MusicListAdapter adapter = (MusicListAdapter) list.getAdapter();
        // Position 1 is the first track, Morning Rain, because position 0 is the ad row.
        Music rain = adapter.getMusic(1);

        // Play downloads first, with the loading wheel, then plays the file.
        row(list, 1).findViewById(R.id.play_view).performClick();
        assertEquals(View.VISIBLE, adapter.getView(1, null, list).findViewById(R.id.loading_view).getVisibility());
        // Once the track reaches state 2, its file sits at the cache path with the server's exact
        // bytes, and the player got exactly that one source.
        waitFor(() -> rain.getMusicState() == 2);
        File file = new File(MusicCache.getCachePath(rain));
        assertEquals(file.getPath(), rain.getFilePath());
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/musicserver/audio/morning_rain.ogg").toPath()),
                Files.readAllBytes(file.toPath())));
        assertEquals(list(DataSource.toDataSource(file.getPath())), played);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.playing_view).getVisibility());

        // The playing icon stops playback; a tap on the row picks the track.
        row(list, 1).findViewById(R.id.playing_view).performClick();
        // After the stop tap the track reports state 4.
        assertEquals(4, rain.getMusicState());
        list.performItemClick(row(list, 1), 1, 1);
        returnToEditor(picker, tracks);
        assertEquals("Morning Rain", ((TextView) editor.findViewById(R.id.sound_type_name_value_view)).getText().toString());
        // Done saves the alarm through the bound core service. The stored sound path must be the
        // cached file's own path.
        editor.findViewById(R.id.done_view).performClick();
        waitFor(() -> new AlarmProviderDao().queryAll() != null);
        assertEquals(file.getPath(), new AlarmProviderDao().queryAll().get(0).getSoundPath());
    }

    @Test
    public void aCancelledDownloadLeavesNoFileAnEmptyBodyFinishesAndAKeptFileIsReused() throws Exception {
        // Holds the /slow response until released, so a download can be cancelled while its
        // request is still open.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /slow answers 4 zero bytes once the latch opens. Every other path answers 200 with
        // length -1, which HttpServer sends as a response with no body.
        slow.createContext("/", exchange -> {
            try {
                if (exchange.getRequestURI().getPath().equals("/slow")) {
                    release.await();
                    exchange.sendResponseHeaders(200, 4);
                    exchange.getResponseBody().write(new byte[4]);
                } else {
                    exchange.sendResponseHeaders(200, -1);
                }
            } catch (Exception ignored) {
            } finally {
                exchange.close();
            }
        });
        // A cached pool lets the held /slow request block its own thread while other requests are
        // still served.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.start();
        String base = "http://127.0.0.1:" + slow.getAddress().getPort();
        try {
            MusicActivity tracks = openCategory(openPicker(), 1, MusicActivity.class);
            ListView list = tracks.findViewById(R.id.music_list_view);
            Music rain = ((MusicListAdapter) list.getAdapter()).getMusic(1);
            // Points the track at the held URL so its download cannot finish by itself.
            rain.setMedia(base + "/slow");
            row(list, 1).findViewById(R.id.play_view).performClick();
            // While the download is held the track reports 3. A tap on the wheel cancels it and
            // drops the state to 1.
            assertEquals(3, rain.getMusicState());
            list.getChildAt(1).findViewById(R.id.loading_view).performClick();
            assertEquals(1, rain.getMusicState());
            // Closing the screen mid-download cancels it too.
            row(list, 1).findViewById(R.id.play_view).performClick();
            // Destroying the list during a second held download must also leave the state at 1.
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(tracks);
            assertEquals(1, rain.getMusicState());
            // The server now sends its 4 bytes. Twenty rounds of 20 ms idling give late callbacks
            // time to run, yet the state must stay 1 and no cache file may be left.
            release.countDown();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(20);
                idle();
            }
            assertEquals(1, rain.getMusicState());
            assertFalse(new File(MusicCache.getCachePath(rain)).exists());

            // A zero-byte body counts as a complete download: onSuccess fires, not onFailure, and
            // the file exists.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty");
            boolean[] result = new boolean[2];
            new MusicDownloader().setUrl(base + "/empty").setPath(file.getPath())
                    .setListener(new MusicDownloader.DownloadListenerAdapter() {
                        @Override
                        public void onFailure() {
                            result[0] = true;
                        }

                        @Override
                        public void onSuccess() {
                            result[1] = true;
                        }
                    }).start();
            waitFor(() -> result[0] || result[1]);
            assertTrue(result[1]);
            assertTrue(file.exists());

            // A file already at the path is used again, with no request.
            boolean[] again = new boolean[1];
            // /slow would now answer 4 bytes, so a file length still at 0 shows the existing file
            // was reused without a request.
            new MusicDownloader().setUrl(base + "/slow").setPath(file.getPath())
                    .setListener(new MusicDownloader.DownloadListenerAdapter() {
                        @Override
                        public void onSuccess() {
                            again[0] = true;
                        }
                    }).start();
            waitFor(() -> again[0]);
            assertEquals(0, file.length());
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void aDeviceTrackIsChosen() throws Exception {
        // The copied file gives one cursor row a real path, while the other row points at a path
        // that does not exist.
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3");
        Files.copy(new File("stubs/musicserver/audio/city_beat.ogg").toPath(), song.toPath());
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA});
        rows.addRow(new Object[]{"Gone", "gone.mp3", "Nobody", 1L, "/nowhere/gone.mp3"});
        rows.addRow(new Object[]{"My Song", "song.mp3", "Me", 7L, song.getPath()});
        // Every query on the "media" authority returns these two rows, whatever the uri, selection
        // or order.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) { return rows; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });

        MusicCategoryActivity picker = openPicker();
        LocalMusicActivity local = openCategory(picker, 0, LocalMusicActivity.class);
        ListView list = local.findViewById(R.id.music_list_view);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Only My Song is listed, because the row whose file is missing is left out.
        assertEquals(list("My Song"), texts(list, R.id.name_view));
        list.performItemClick(row(list, 1), 1, 1);
        returnToEditor(picker, local);
        assertEquals("My Song", ((TextView) editor.findViewById(R.id.sound_type_name_value_view)).getText().toString());
    }

    @Test
    public void theLockedCategoryAsksForTheRatingDialogAndIsUnlockedAfterIt() throws Exception {
        MusicCategoryActivity picker = openPicker();
        ViewGroup grid = picker.findViewById(R.id.music_category_grid_view);
        // Lock icons are collected in layout order, and the third one belongs to a locked
        // category.
        List<View> locks = views(grid, R.id.lock_view);
        assertEquals(View.VISIBLE, locks.get(2).getVisibility());
        locks.get(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // After OK the lock preference is false, the store page opens and the grid shows the
        // category without its icon.
        dialog.findViewById(R.id.ok_view).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(AlarmClockApplication.getPreferences().getMusicLockPreference().get());
        assertEquals("market://details?id=com.pritazo.renind",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, views(grid, R.id.lock_view).get(2).getVisibility());
    }

    // ---- the picker as the alarm editor runs it

    private MusicCategoryActivity openPicker() throws Exception {
        // A fresh editor is built on each call. The sound type dialog's music radio button starts
        // the picker for result.
        editor = Robolectric.buildActivity(AlarmSettingsActivity.class).setup().get();
        editor.findViewById(R.id.sound_type_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.music_radio_button).performClick();
        MusicCategoryActivity picker = next(editor, MusicCategoryActivity.class);
        // The picker shows its loading wheel until the server's categories have arrived or failed.
        waitFor(() -> picker.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        return picker;
    }

    private <T extends Activity> T openCategory(MusicCategoryActivity picker, int index, Class<T> type) throws Exception {
        AdapterView<?> grid = picker.findViewById(R.id.music_category_grid_view);
        // The grid position is the category index plus two, while the id is the index itself. For
        // example, index 1 clicks position 3 with id 1.
        grid.performItemClick(null, index + 2, index);
        T list = next(picker, type);
        waitFor(() -> list.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        return list;
    }

    /** Hands the chosen track from the list to the picker and from the picker to the editor. */
    private void returnToEditor(MusicCategoryActivity picker, Activity list) throws Exception {
        // The list hands back its pick by finishing with RESULT_OK. Each hop is delivered by hand,
        // using the caller's own intent as the request.
        waitFor(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(picker).receiveResult(list.getIntent(), Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // Receiving the track makes the picker finish with its own result, which then goes on to
        // the editor.
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Only starts made for result are read. The activity is built from that intent, so its
        // getIntent later identifies the request in receiveResult.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static View row(ListView list, int position) {
        idle();
        // Turns an adapter position into a child index. With position 0 first on screen, position
        // 1 is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static List<String> texts(View root, int id) {
        idle();
        List<String> texts = new ArrayList<>();
        for (View view : views(root, id)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /**
     * Searches depth-first in child order. A matching view is taken without searching its
     * children.
     */
    private static List<View> views(View root, int id) {
        idle();
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        return Arrays.asList(items);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: answers come from the server's threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds, and fail throws to end the loop. Each round runs queued
        // looper work, then sleeps 20 ms so server threads can answer.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }
}
