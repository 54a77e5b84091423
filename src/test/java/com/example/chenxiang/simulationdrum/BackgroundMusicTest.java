/*
 * Robolectric tests of picking background music. DrumKitActivity's back_music button starts
 * BackgroundMusicActivity for a result, that screen lists audio from a fake content provider, and
 * the chosen path, once returned, is played by a MediaPlayer on the drum screen. The nested Media
 * provider serves whatever rows the test puts in its static rows field. open registers the
 * provider, grants or withholds storage permissions, starts the list screen and pumps the main
 * looper until the list has an adapter. choose runs the whole pick-and-return flow and returns the
 * player created last, which the setup captures with a ShadowMediaPlayer create listener.
 */
package com.example.chenxiang.simulationdrum;

import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chenxiang.simulationdrum.activity.BackgroundMusicActivity;
import com.example.chenxiang.simulationdrum.activity.DrumKitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicTest {
    /** The device's audio store. */
    public static class Media extends ContentProvider {
        /**
         * Static so that open can set it before Robolectric creates the provider instance.
         */
        static Object[][] rows;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"title", "artist", "_data", "duration", "_size"});
            for (Object[] r : rows) c.addRow(r);
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Every MediaPlayer created during a test, in creation order, so the last entry is the newest
     * player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void twoTracks() {
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        // Only rain and wind are registered, each with a 60000 ms duration and no preparation
        // delay. Other paths, such as tiny.mp3 or gone.mp3, have no media info.
        for (String p : new String[]{"/sdcard/rain.mp3", "/sdcard/wind.mp3"})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(p)), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private ListView open(Intent intent, Object[][] rows, boolean granted) throws Exception {
        Media.rows = rows;
        // Registers the provider under the authority "media". Because rows is read at query time,
        // the rows of the latest open are the ones served.
        Robolectric.setupContentProvider(Media.class, "media");
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        BackgroundMusicActivity bm = Robolectric.buildActivity(BackgroundMusicActivity.class, intent).setup().get();
        ListView lv = bm.findViewById(R.id.local_listview);
        if (granted) {
            // The list is filled asynchronously. Each round sleeps to let that work run, then
            // idles the main looper so posted results land, and the loop gives up after 30 s.
            long end = System.currentTimeMillis() + 30000;
            while (lv.getAdapter() == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The progress dialog must have been shown and already dismissed by the time the rows
            // appear.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Measuring and laying out the list makes it create the child rows that getChildAt
            // reads.
            lv.measure(0, 0);
            lv.layout(0, 0, 1000, 2000);
        }
        return lv;
    }

    private static String text(ListView lv, int row, int id) {
        return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
    }

    private MediaPlayer choose(DrumKitActivity dk, int row) throws Exception {
        dk.findViewById(R.id.back_music).performClick();
        ShadowActivity.IntentForResult req = shadowOf(dk).getNextStartedActivityForResult();
        // 333 is the request code the drum screen uses for this pick.
        assertEquals(333, req.requestCode);
        // The sizes are 900000, 1000 and 2000000 bytes. Only two rows survive, with Wind at row 1,
        // so Tiny is dropped by the size rule.
        ListView lv = open(req.intent, new Object[][]{
                {"Rain", "x", "/sdcard/rain.mp3", 185000, 900000},
                {"Tiny", "x", "/sdcard/tiny.mp3", 3000, 1000},
                {"Wind", "x", "/sdcard/wind.mp3", 61000, 2000000}}, true);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Wind", text(lv, 1, R.id.local_listview_item_title));
        // 61000 ms is shown as minutes and seconds, zero-padded, in the singer field.
        assertEquals("01:01", text(lv, 1, R.id.local_listview_item_singer));
        assertEquals(R.drawable.ic_music_l, shadowOf(((ImageView) lv.getChildAt(1).findViewById(R.id.local_listview_item_icon)).getDrawable()).getCreatedFromResId());
        // The position and the id are both the row index.
        lv.performItemClick(lv.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        // Laying out again rebinds the rows so that the new selection mark shows.
        lv.layout(0, 0, 1000, 2000);
        // Only the clicked row shows its select_btton mark; the other row hides it as GONE.
        for (int i = 0; i < 2; i++)
            assertEquals(i == row ? View.VISIBLE : View.GONE, lv.getChildAt(i).findViewById(R.id.select_btton).getVisibility());
        BackgroundMusicActivity bm = (BackgroundMusicActivity) lv.getContext();
        bm.findViewById(R.id.select_music_button).performClick();
        assertTrue(bm.isFinishing());
        // Passes the list screen's result code and intent back to the drum screen, as the
        // framework would.
        shadowOf(dk).receiveResult(req.intent, shadowOf(bm).getResultCode(), shadowOf(bm).getResultIntent());
        MediaPlayer mp = players.get(players.size() - 1);
        String path = row == 0 ? "/sdcard/rain.mp3" : "/sdcard/wind.mp3";
        assertEquals(DataSource.toDataSource(dk, Uri.parse(path)), shadowOf(mp).getDataSource());
        assertTrue(mp.isPlaying());
        // The track plays once and does not loop.
        assertFalse(mp.isLooping());
        return mp;
    }

    @Test
    public void chosenTrackPlaysOnDrumScreen() throws Exception {
        DrumKitActivity dk = Robolectric.buildActivity(DrumKitActivity.class).setup().get();
        MediaPlayer second = choose(dk, 1);
        // Choosing rain after wind must stop the wind player.
        choose(dk, 0);
        assertFalse(second.isPlaying());
    }

    @Test
    public void theTrackIsReleasedWhenTheScreenStopsOrGoesAndOneThatCannotOpenPlaysNothing() throws Exception {
        ActivityController<DrumKitActivity> c = Robolectric.buildActivity(DrumKitActivity.class).setup();
        MediaPlayer playing = choose(c.get(), 0);
        // Pausing and stopping the drum screen releases its player, which leaves the player in
        // state END.
        c.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        c.restart().resume();
        MediaPlayer finished = choose(c.get(), 1);
        // 61 s runs past the 60 s registered duration, so the wind track has completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(finished.isPlaying());
        c.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());

        DrumKitActivity dk = Robolectric.buildActivity(DrumKitActivity.class).setup().get();
        dk.findViewById(R.id.back_music).performClick();
        Intent req = shadowOf(dk).getNextStartedActivityForResult().intent;
        // Result code 222 carries a path with no media info, and the newest player must not end up
        // started.
        shadowOf(dk).receiveResult(req, 222, new Intent().putExtra("currentLocalMusicUri", "/sdcard/gone.mp3"));
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
    }

    @Test
    public void sizeRuleRefusedStorageAndNoAudio() throws Exception {
        ListView lv = open(null, new Object[][]{}, false);
        BackgroundMusicActivity bm = (BackgroundMusicActivity) lv.getContext();
        // 902 is the request code the list screen uses for its storage permission request.
        assertEquals(902, shadowOf(bm).getLastRequestedPermission().requestCode);
        // -1 is PERMISSION_DENIED for both permissions.
        bm.onRequestPermissionsResult(902, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, new int[]{-1, -1});
        // A refusal shows the weikaiqi string as a toast and leaves the list without an adapter.
        assertEquals(bm.getString(R.string.weikaiqi), ShadowToast.getTextOfLatestToast());
        assertNull(lv.getAdapter());

        // 819200 bytes is left out and 819201 is kept, so only audio strictly larger than 819200
        // bytes is listed.
        lv = open(null, new Object[][]{{"Exact", "x", "/e.mp3", 1000, 819200}, {"Over", "x", "/o.mp3", 1000, 819201}}, true);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Over", text(lv, 0, R.id.local_listview_item_title));

        // An empty store still yields an adapter, with zero items.
        lv = open(null, new Object[][]{}, true);
        assertEquals(0, lv.getAdapter().getCount());
    }
}
