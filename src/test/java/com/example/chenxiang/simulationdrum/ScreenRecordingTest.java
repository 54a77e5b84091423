/*
 * Drives the drum screen's screen-recording button under Robolectric and checks each outcome.
 * Permissions are either granted up front or answered through the permission prompt, and the
 * capture prompt is answered with a fake projection. The tests then check the saved file, the
 * hidden controls, the player launch, the media scan and the toasts. start() builds the activity
 * with the given grants, and lastForResult() drains the shadow's queue of activities started for a
 * result. await() runs the main looper while polling in real time, because recording and its
 * failures are reported from other threads.
 */
package com.example.chenxiang.simulationdrum;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.example.chenxiang.simulationdrum.activity.DrumKitActivity;
import com.example.chenxiang.simulationdrum.activity.VideoRecordingMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecordingTest {
    /**
     * Key under which the platform's permission request intent carries the names. tapAndAnswer
     * derives the results key from it by replacing its last word.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * Controls that the recording test expects to be INVISIBLE while a recording runs.
     */
    private static final int[] CONTROLS = {R.id.she_zhi, R.id.select_button, R.id.yan_button, R.id.video_music, R.id.back_music};

    private DrumKitActivity start(String... granted) {
        // Grants are applied before the activity is built, so its creation already sees them.
        // Idling afterwards runs anything posted during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        DrumKitActivity activity = Robolectric.buildActivity(DrumKitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Hands back a projection as the system capture prompt does when the user accepts. */
    private static Intent projection() throws Exception {
        // The interface is not in the public SDK, so it is loaded by name and implemented with a
        // dynamic proxy.
        Class<?> type = Class.forName("android.media.projection.IMediaProjection");
        Binder binder = new Binder();
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            Class<?> r = m.getReturnType();
            // A proxy returning null for a primitive return type throws, so boolean, int and long
            // methods get a zero value instead; object returns get null.
            Object none = r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
            // asBinder hands back the binder so the platform can unwrap the projection, and equals
            // compares identity; all other calls return the default.
            return m.getName().equals("asBinder") ? binder : m.getName().equals("equals") ? p == args[0] : none;
        });
        // Attaching the proxy makes the binder's local-interface lookup for this descriptor return
        // the proxy itself, so no remote stub is built around it.
        binder.attachInterface((IInterface) proxy, type.getName());
        Bundle bundle = new Bundle();
        bundle.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(bundle);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is 20 seconds of real time. Each pass idles the main looper first, so posted
        // work runs before the check; it then sleeps 20 ms so worker threads can progress. It
        // fails with "timed out" instead of hanging.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** The last activity started for a result (permission requests are started for results too). */
    private static ShadowActivity.IntentForResult lastForResult(Activity activity) {
        ShadowActivity.IntentForResult last = null, next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) last = next;
        return last;
    }

    private static void acceptCapture(DrumKitActivity activity) throws Exception {
        ShadowActivity.IntentForResult capture = lastForResult(activity);
        // The capture prompt must be the last activity started for a result, and it must carry
        // request code 101.
        assertEquals(101, capture.requestCode);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, projection());
    }

    @Test
    public void recordsUntilSecondTapThenOpensPlayer() throws Exception {
        // Both permissions are already held, so the first tap skips the permission prompt and goes
        // straight to capture.
        DrumKitActivity activity = start(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        View rec = activity.findViewById(R.id.record_screen);
        rec.performClick();
        acceptCapture(activity);

        // One-element array so the lambda can hand the found file back to the test.
        File[] files = new File[1];
        await(() -> {
            // Waits until the saving dir holds exactly one file and that file is non-empty, which
            // shows the recording is being written.
            File[] list = DrumKitActivity.getSavingDir().listFiles();
            files[0] = list != null && list.length == 1 ? list[0] : null;
            return files[0] != null && files[0].length() > 0;
        });
        // The name is matched by pattern because its digits vary from run to run.
        assertTrue(files[0].getName().matches("Screen-\\d+\\.mp4"));
        for (int id : CONTROLS) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
        // While recording, the button carries an animation and shows the ic_play_ready drawable.
        assertNotNull(rec.getAnimation());
        assertEquals(R.drawable.ic_play_ready, shadowOf(((ImageButton) rec).getDrawable()).getCreatedFromResId());

        // The second tap stops recording and starts the player with the file's absolute path. The
        // media scan of that path arrives later, so it is awaited rather than asserted at once.
        rec.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoRecordingMusicActivity.class.getName(), player.getComponent().getClassName());
        String path = files[0].getAbsolutePath();
        assertEquals(path, player.getStringExtra("videoFilePath"));
        await(() -> ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }

    /** Taps the record button and answers the permission prompt it opens, as the system does. */
    private static String[] tapAndAnswer(DrumKitActivity activity, int... results) {
        // Results are matched to the prompt's names by index, so callers must pass at least one
        // result per permission the prompt asks for.
        activity.findViewById(R.id.record_screen).performClick();
        ShadowActivity.IntentForResult prompt = lastForResult(activity);
        String[] names = prompt.intent.getStringArrayExtra(NAMES);
        for (int i = 0; i < names.length; i++) {
            // Granted answers also change the app's permission state, as the system would. A later
            // tap therefore asks only for what is still missing.
            if (results[i] == PERMISSION_GRANTED) shadowOf(activity.getApplication()).grantPermissions(names[i]);
        }
        // The results key is the names key with NAMES replaced by RESULTS.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, names).putExtra(NAMES.replace("NAMES", "RESULTS"), results));
        return names;
    }

    private static void assertToast(Activity activity, int text) {
        // Only the latest toast is compared, so earlier toasts from previous taps do not matter.
        assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachRefusalHasItsToastAndAGrantAsksForCapture() {
        DrumKitActivity activity = start();
        String[] both = {WRITE_EXTERNAL_STORAGE, RECORD_AUDIO};
        // With both refused the dakaimaikefen toast shows. Granting storage but refusing the
        // microphone gives dakaichuchun, and the next prompt then names only RECORD_AUDIO, since
        // storage is now held.
        assertArrayEquals(both, tapAndAnswer(activity, PERMISSION_DENIED, PERMISSION_DENIED));
        assertToast(activity, R.string.dakaimaikefen);
        assertArrayEquals(both, tapAndAnswer(activity, PERMISSION_GRANTED, PERMISSION_DENIED));
        assertToast(activity, R.string.dakaichuchun);
        assertArrayEquals(new String[]{RECORD_AUDIO}, tapAndAnswer(activity, PERMISSION_DENIED));
        assertToast(activity, R.string.dakaichuchun);

        // Both are reset to denied to test the other order. Microphone granted with storage
        // refused gives weikaiqi, and the next prompt names only WRITE_EXTERNAL_STORAGE.
        shadowOf(activity.getApplication()).denyPermissions(both);
        assertArrayEquals(both, tapAndAnswer(activity, PERMISSION_DENIED, PERMISSION_GRANTED));
        assertToast(activity, R.string.weikaiqi);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, tapAndAnswer(activity, PERMISSION_DENIED));
        assertToast(activity, R.string.weikaiqi);
        // A refusal never goes on to the capture prompt, so nothing new was started for a result.
        assertNull(lastForResult(activity));

        // The microphone is already held, so granting storage here lets the same tap go on to the
        // capture prompt.
        tapAndAnswer(activity, PERMISSION_GRANTED);
        assertEquals(101, lastForResult(activity).requestCode);
    }

    @Test
    public void microphoneFailureShowsToast() throws Exception {
        // Every microphone read returns an error code, so once capture is accepted the recording
        // fails and the failure toast is awaited.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return android.media.AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        DrumKitActivity activity = start(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        activity.findViewById(R.id.record_screen).performClick();
        acceptCapture(activity);
        await(() -> "合并失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
