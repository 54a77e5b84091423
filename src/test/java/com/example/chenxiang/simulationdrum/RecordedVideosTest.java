/*
 * Robolectric tests for recorded videos. The drum screen's video_music button opens
 * VideoListActivity, which lists the .mp4 files in DrumKitActivity.getSavingDir with their
 * durations. VideoRecordingMusicActivity plays one file and has controller buttons for pause and
 * play, share, rename, close and fullscreen. rec creates empty files and registers a fake duration
 * with ShadowMediaMetadataRetriever, so no real media is read. openList and awaitRows start the
 * list and pump the main looper until its adapter appears. Controller buttons are found by their
 * label text.
 */
package com.example.chenxiang.simulationdrum;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chenxiang.simulationdrum.activity.DrumKitActivity;
import com.example.chenxiang.simulationdrum.activity.VideoListActivity;
import com.example.chenxiang.simulationdrum.activity.VideoRecordingMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.os.Looper.getMainLooper;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordedVideosTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * ms is the duration string the list will read for this path. The file must not already exist,
     * or createNewFile returns false and the assert fails.
     */
    private static File rec(String name, String ms) throws Exception {
        File dir = DrumKitActivity.getSavingDir();
        // mkdirs returns false when the folder already exists, so its result is not checked.
        dir.mkdirs();
        File f = new File(dir, name);
        assertTrue(f.createNewFile());
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), METADATA_KEY_DURATION, ms);
        return f;
    }

    /** Opens the list as the kit screen does, with storage granted or not. */
    private static VideoListActivity openList(boolean grant) throws Exception {
        // Grants both storage permissions before the list starts; without them the list has to
        // ask.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        DrumKitActivity kit = Robolectric.buildActivity(DrumKitActivity.class).setup().get();
        kit.findViewById(R.id.video_music).performClick();
        Intent next = shadowOf(kit).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, next).setup().get();
        if (grant) awaitRows(list);
        return list;
    }

    private static void awaitRows(VideoListActivity a) throws Exception {
        ListView lv = a.findViewById(R.id.record_screen_listview);
        long end = System.currentTimeMillis() + 10000;
        // Fails as soon as 10 s pass without an adapter. Each round sleeps for the loader, then
        // idles to deliver its result.
        while (lv.getAdapter() == null) {
            assertTrue("list never loaded", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // An extra 100 ms lets work posted after the adapter was set run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** What each visible row shows: "name duration". */
    private static List<String> rows(VideoListActivity a) {
        // Letting pending posts run first makes the child rows exist. Only rows laid out as
        // children are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView lv = a.findViewById(R.id.record_screen_listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.local_listview_item_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.local_listview_item_singer)).getText());
        }
        return out;
    }

    /**
     * Works on the latest alert dialog, and the name is typed without an extension.
     */
    private static void rename(String text) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.etname)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static VideoRecordingMusicActivity play(Intent i) {
        VideoRecordingMusicActivity p = Robolectric.buildActivity(VideoRecordingMusicActivity.class, i).setup().get();
        // 2000 ms lets delayed work from setup run before any state is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        return p;
    }

    private static Button button(Activity p, String text) {
        ViewGroup c = p.findViewById(R.id.media_controller);
        for (int i = 0; i < c.getChildCount(); i++) {
            // Every child of media_controller must be a Button, or this cast fails.
            Button b = (Button) c.getChildAt(i);
            if (b.getText().toString().equals(text)) return b;
        }
        throw new AssertionError("no button " + text);
    }

    private static VideoRecordingMusicActivity play(File f) {
        return play(new Intent(RuntimeEnvironment.getApplication(), VideoRecordingMusicActivity.class)
                .putExtra("videoFilePath", f.getPath()));
    }

    private static ShadowVideoView video(Activity p) {
        // Cast to the platform VideoView to reach its shadow.
        return shadowOf((android.widget.VideoView) p.findViewById(R.id.videoView));
    }

    @Test
    public void kitOpensListOfRecordingsWithDurations() throws Exception {
        rec("Screen-1.mp4", "12345");
        // 12345 ms shows as 00:12, with the leftover milliseconds dropped. 3725000 ms is 1 h 2 min
        // 5 s and shows as 1:02:05, with the hour unpadded.
        rec("Screen-2.mp4", "3725000");
        List<String> rows = rows(openList(true));
        // Sorted because the order of the file listing is not fixed.
        rows.sort(null);
        assertEquals(List.of("Screen-1.mp4 00:12", "Screen-2.mp4 1:02:05"), rows);
    }

    @Test
    public void rowPlayButtonOpensPlayerThatPlaysTheFile() throws Exception {
        File f = rec("Screen-1.mp4", "12345");
        VideoListActivity list = openList(true);
        ((ListView) list.findViewById(R.id.record_screen_listview)).getChildAt(0).findViewById(R.id.playe_id).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(f.getPath(), next.getStringExtra("videoFilePath"));
        VideoRecordingMusicActivity p = play(next);
        // The path extra reaches the video view, which starts playing without any tap.
        assertEquals(f.getPath(), video(p).getVideoPath());
        assertEquals(ShadowVideoView.START, video(p).getCurrentVideoState());
        button(p, "暂停").performClick();
        assertEquals(ShadowVideoView.PAUSE, video(p).getCurrentVideoState());
        button(p, "播放").performClick();
        assertEquals(ShadowVideoView.START, video(p).getCurrentVideoState());
    }

    @Test
    public void onlyMp4FilesAreListed() throws Exception {
        rec("a.mp4", "1000");
        rec("b.txt", "1000");
        rec("c.mp4.bak", "1000");
        rec("d.3gp", "1000");
        // Only the exact .mp4 suffix is listed; .txt, .mp4.bak and .3gp are left out.
        assertEquals(List.of("a.mp4 00:01"), rows(openList(true)));
    }

    @Test
    public void emptyOrMissingFolderGivesEmptyList() throws Exception {
        // The first call runs with no folder at all; the second runs with an empty one.
        assertEquals(List.of(), rows(openList(true)));
        DrumKitActivity.getSavingDir().mkdirs();
        assertEquals(List.of(), rows(openList(true)));
    }

    @Test
    public void renameFromListKeepsFileListedAndEmptyNameChangesNothing() throws Exception {
        File f = rec("Screen-1.mp4", "12345");
        VideoListActivity list = openList(true);
        ListView lv = list.findViewById(R.id.record_screen_listview);
        // bianji_id opens the rename dialog for that row.
        lv.getChildAt(0).findViewById(R.id.bianji_id).performClick();
        File renamed = new File(f.getParentFile(), "drum solo.mp4");
        // The duration is registered for the new path before renaming so that the refreshed row
        // can show it.
        ShadowMediaMetadataRetriever.addMetadata(renamed.getPath(), METADATA_KEY_DURATION, "12345");
        // The typed name gets ".mp4" appended, and the list refreshes to show the new name.
        rename("drum solo");
        assertFalse(f.exists());
        assertTrue(renamed.exists());
        assertEquals(List.of("drum solo.mp4 00:12"), rows(list));

        lv.getChildAt(0).findViewById(R.id.bianji_id).performClick();
        // A whitespace-only name leaves the file as it is and creates no second file.
        rename("  ");
        assertTrue(renamed.exists());
        assertEquals(1, f.getParentFile().list().length);
        assertEquals(List.of("drum solo.mp4 00:12"), rows(list));
    }

    @Test
    public void storageRefusedShowsToastThenGrantLoads() throws Exception {
        rec("Screen-1.mp4", "12345");
        VideoListActivity list = openList(false);
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // Write granted with read denied is enough for a refusal.
        int D = PackageManager.PERMISSION_DENIED, G = PackageManager.PERMISSION_GRANTED;
        list.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{G, D});
        assertEquals("未开启存储权限，无法加载录制的视频", ShadowToast.getTextOfLatestToast());

        // A later result with both permissions granted loads the list, without a new request.
        list.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{G, G});
        awaitRows(list);
        assertEquals(List.of("Screen-1.mp4 00:12"), rows(list));
    }

    @Test
    public void controllerSharesRenamesAndCloses() throws Exception {
        File f = rec("Screen-1.mp4", "12345");
        VideoRecordingMusicActivity p = play(f);
        button(p, "分享").performClick();
        Intent chooser = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));

        button(p, "重命名").performClick();
        rename("gig");
        File gig = new File(f.getParentFile(), "gig.mp4");
        assertTrue(gig.exists());
        assertFalse(f.exists());
        // Sharing after a rename sends the new file, so the player follows the rename.
        button(p, "分享").performClick();
        send = shadowOf(p).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(gig), send.getParcelableExtra(Intent.EXTRA_STREAM));

        button(p, "关闭").performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void fullscreenThenBackLeavesItAndSecondBackFinishes() throws Exception {
        VideoRecordingMusicActivity p = play(rec("Screen-1.mp4", "12345"));
        View layout = p.findViewById(R.id.video_layout);
        // The height before fullscreen, to compare with after it is left.
        int height = layout.getLayoutParams().height;
        button(p, "全屏").performClick();
        assertEquals(MATCH_PARENT, layout.getLayoutParams().height);
        assertEquals(MATCH_PARENT, layout.getLayoutParams().width);
        assertFalse(p.getSupportActionBar().isShowing());

        // The first back press leaves fullscreen instead of finishing.
        p.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(p.isFinishing());
        assertEquals(height, layout.getLayoutParams().height);
        assertTrue(p.getSupportActionBar().isShowing());
        button(p, "全屏").performClick();
        // While in fullscreen, the same control is found by its exit-fullscreen label, and
        // clicking it leaves fullscreen.
        button(p, "退出全屏").performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(p.getSupportActionBar().isShowing());

        // With fullscreen off, back finishes the activity.
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }
}
