/*
 * Plays and practises songs on the drum screen and checks sounds, balls, scores and the list's
 * best results. start() stores the kit number and waits for the loader thread to fill
 * DrumKitActivity.mList with ten songs. openList() taps the list button, stops the kit screen and
 * builds the list from the intent it started for a result. choose() taps a row's area and hands
 * the list's result back through restart, receiveResult and resume, as the system would. Tests
 * move the looper clock with idleFor and at, start balls by drawing the window and tap pads. They
 * wait with until and feeding for the app's threads, and read sounds from the SoundPool shadow and
 * scores from Preferences and Exercise's static fields.
 */
package com.example.chenxiang.simulationdrum;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.example.chenxiang.simulationdrum.activity.DrumKitActivity;
import com.example.chenxiang.simulationdrum.activity.DrumScoreActivity;
import com.example.chenxiang.simulationdrum.diaLog.PlayDialog;
import com.example.chenxiang.simulationdrum.diaLog.ScoreDialog;
import com.example.chenxiang.simulationdrum.drumkit.Cymbals;
import com.example.chenxiang.simulationdrum.drumkit.DrumKit;
import com.example.chenxiang.simulationdrum.exercise.Exercise;
import com.example.chenxiang.simulationdrum.exercise.ExerciseEntity;
import com.example.chenxiang.simulationdrum.play.AutoPlayEntity;
import com.lafonapps.common.preferences.Preferences;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowView;

/**
 * Songs: list, auto-play, practice, scores and the kit check. Exercise times a ball's hit window with
 * System.currentTimeMillis(): instrumenting its package puts that on Robolectric's clock. With real view
 * animations a ball starts (and gets its window) when it is drawn, as on a device; animators are off
 * (duration scale 0) so a hit's effect does not move the clock while the test waits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.example.chenxiang.simulationdrum.exercise")
public class SongsTest {
    /**
     * Kept so openList and choose can stop, restart and resume the kit screen; stop() destroys it.
     */
    private ActivityController<DrumKitActivity> kc;
    private DrumKitActivity kit;
    /**
     * Intent the kit started for the list. choose passes it back with the result, so the result
     * matches that request.
     */
    private Intent asked;

    @Before
    public void realViewAnimations() {
        ShadowView.setUseRealViewAnimations(true);
        ValueAnimator.setDurationScale(0f);
    }

    @After
    public void stop() throws Exception {
        // These settings are static, so they are restored here or they would leak into later
        // tests.
        ShadowView.setUseRealViewAnimations(false);
        ValueAnimator.setDurationScale(1f);
        // Destroying first, then waiting for the feed threads, keeps one test's threads from
        // running into the next test's statics.
        kc.destroy();
        until(() -> !feeding());
        Exercise.freed(); // balls whose start was still queued when the activity went
    }

    @Test
    public void autoPlayPlaysTheChosenSongOnTheShownKit() throws Exception {
        start(0);
        DrumScoreActivity list = openList();
        View row = row(list, 4);
        // Row 4 shows its name, level and score text before any practice.
        assertEquals("小星星简单(0分)", text(row, R.id.tvScoreName) + text(row, R.id.nandu) + text(row, R.id.fenshu));
        // 88 is the result code the list sets for a row's play area, and 99 (below) for the
        // practice area.
        choose(list, 4, R.id.rlPlay, 88);
        // No note has sounded 1500 ms after the choice. After another 500 ms the feed runs, and
        // the test waits for the end-of-play dialog.
        idleFor(1500);
        assertTrue(played(DrumKit.DRUM6_CYMBALS4).isEmpty());
        idleFor(500);
        until(() -> ShadowDialog.getLatestDialog() instanceof PlayDialog);
        // Every note of song 4 has sounded once, in order, mapped to kit 0 by notes().
        List<Integer> notes = notes(DrumKitActivity.mList.get(4));
        assertEquals(notes, played(DrumKit.DRUM6_CYMBALS4));
        View k = kit.findViewById(R.id.drumkit_6drum_4Cymbals);
        // Drums are animated by scaling and cymbals by rotation.
        assertTrue(k.findViewById(R.id.gu4).getAnimation() instanceof ScaleAnimation);
        assertTrue(k.findViewById(R.id.c3).getAnimation() instanceof RotateAnimation);

        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.tv_again).performClick();
        assertFalse(first.isShowing());
        until(() -> ShadowDialog.getLatestDialog() != first);
        // The shadow's played list keeps growing, so after the dialog replays the song the
        // expected list is the notes twice over.
        notes.addAll(new ArrayList<>(notes));
        assertEquals(notes, played(DrumKit.DRUM6_CYMBALS4));
        // Practising from the dialog starts balls and shows the animation view.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_practise).performClick();
        until(() -> balls() > 0);
        assertEquals(View.VISIBLE, kit.findViewById(R.id.animation_view).getVisibility());
    }

    @Test
    public void practiseScoresBallsHitInTimeAndTheListShowsTheBest() throws Exception {
        start(0);
        choose(openList(), 4, R.id.rlPractice, 99);
        idleFor(2000);
        until(() -> balls() > 0);
        View k = kit.findViewById(R.id.drumkit_6drum_4Cymbals);
        startBalls();
        // Tapped the moment the first ball starts, c1 scores 0 because no ball's window is open
        // yet.
        tap(k, R.id.c1, 0, 0); // the first ball has only just started rolling
        until(() -> !feeding());
        // After the feed ends, drawing again starts the remaining balls; t is the start of the
        // last one.
        long t = startBalls();
        assertEquals(20, Exercise.exerciseEntityList.size());
        assertEquals(20, balls());
        // 4200 ms after t lies within the 3750 to 4550 ms window of balls started at t. The four
        // pads then score 10 each, for 40.
        at(t + 4200);
        for (int pad : new int[]{R.id.gu1, R.id.gu3, R.id.c1, R.id.gu4}) tap(k, pad, 10, 0);
        tap(k, R.id.gu5, 0, 0); // no ball of that drum
        tap(k, R.id.c3, 0, t + 4600); // too late
        // Expected stars match five times the share of possible points. Here 40 of 20 balls × 10 =
        // 200 gives 1 star; in the next test 10 of 20 gives 2.5.
        Dialog d = scoreDialog("40", 1f);
        d.findViewById(R.id.tv_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(View.GONE, kit.findViewById(R.id.animation_view).getVisibility());
        best(openList(), 4, "(40分)", 1f);
    }

    @Test
    public void aTapScoresOnlyInsideItsBallsWindowAndEachSongKeepsItsBest() throws Exception {
        start(0);
        View k = kit.findViewById(R.id.drumkit_6drum_4Cymbals);
        long t = roll(8, 0); // two balls of drum 1: their window is t+3750..t+4550
        // Trace for this song: gu1 at 3700 ms is before the window and scores 0; c1 has no ball
        // and scores 0. gu1 at 3800 ms hits the first ball for 10, and gu1 at 4600 ms is late. The
        // total is 10.
        tap(k, R.id.gu1, 0, t + 3700);
        tap(k, R.id.c1, 0, t + 3800);
        tap(k, R.id.gu1, 10, 0);
        tap(k, R.id.gu1, 0, t + 4600);
        scoreDialog("10", 2.5f).findViewById(R.id.tv_again).performClick();
        // Passing -1 only waits for the round the dialog's again button restarted. With no taps it
        // scores 0.
        roll(-1, 0);
        scoreDialog("0", 0f).findViewById(R.id.tv_cancel).performClick();
        Exercise.freed(); // as onStop does when the player leaves for the list
        // Song 8 scores 0 this time, but the list below still shows its earlier best of 10.
        roll(8, 0);
        scoreDialog("0", 0f).findViewById(R.id.tv_cancel).performClick();
        Exercise.freed();
        t = roll(9, 0);
        // Both balls are hit inside their window, for 20 points and 5 stars.
        tap(k, R.id.gu1, 10, t + 4000);
        tap(k, R.id.gu1, 10, 0);
        scoreDialog("20", 5f).findViewById(R.id.tv_cancel).performClick();
        DrumScoreActivity list = openList();
        // Song 7, never practised here, still shows 0.
        best(list, 7, "(0分)", 0f);
        best(list, 8, "(10分)", 2.5f);
        best(list, 9, "(20分)", 5f);
    }

    @Test
    public void aNoteBeforeALongPauseCanBeHitAndEachBallScoresOnce() throws Exception {
        start(0);
        // Each note is followed by an 800 ms pause.
        long t = roll(8, 800);
        at(t + 4000);
        View pad = kit.findViewById(R.id.drumkit_6drum_4Cymbals).findViewById(R.id.gu1);
        // Three clicks run before the main looper does. Only two balls exist, so the third adds
        // nothing and the total stays 20.
        for (int i = 0; i < 3; i++) pad.performClick(); // before the hits' removals run
        // Waits in real time without idling the looper, so the clock does not move before the
        // score dialog.
        for (long end = System.currentTimeMillis() + 20000; feeding(); Thread.sleep(20)) assertTrue(System.currentTimeMillis() < end);
        scoreDialog("20", 5f);
    }

    @Test
    public void aSongWithinTheKitKeepsItAndOneBeyondItSwitchesToKitZeroFirst() throws Exception {
        start(1);
        View k0 = kit.findViewById(R.id.drumkit_6drum_4Cymbals), k1 = kit.findViewById(R.id.drumkit_4drum_3cymbals_main);
        ArrayList<ArrayList<AutoPlayEntity>> songs = DrumKitActivity.mList;
        // With an empty song list, choosing song 5 plays nothing and shows no dialog.
        DrumKitActivity.mList = new ArrayList<>(); // no sheet loaded yet: nothing to judge or play
        choose(openList(), 5, R.id.rlPlay, 88);
        idleFor(2000);
        until(() -> !feeding());
        assertTrue(played(DrumKit.DRUM4_CYMBALS3).isEmpty() && ShadowDialog.getLatestDialog() == null);
        DrumKitActivity.mList = songs;
        choose(openList(), 0, R.id.rlPractice, 99);
        idleFor(2000);
        until(() -> balls() > 0);
        // Song 0 is practised on kit 1, which stays the shown kit.
        assertSame(k1, ExerciseEntity.exerciseEntity.getInstrumentView());
        assertEquals(View.VISIBLE, k1.getVisibility());

        choose(openList(), 5, R.id.rlPlay, 66);
        // Song 5 switches at once to kit 0 and stores 0 as the kit preference, but sounds nothing
        // before the delay passes.
        idleFor(0);
        assertEquals(View.VISIBLE, k0.getVisibility());
        assertEquals(View.GONE, k1.getVisibility());
        assertEquals(0, Preferences.getSharedPreference().getValue("isOnRecordClick", -1));
        assertTrue(played(DrumKit.DRUM6_CYMBALS4).isEmpty());
        idleFor(2000);
        until(() -> !played(DrumKit.DRUM6_CYMBALS4).isEmpty());
        // The first sound of song 5 is kit 0's C4.
        assertEquals(Cymbals.C4.getSoundId(), (int) played(DrumKit.DRUM6_CYMBALS4).get(0));
    }

    private void start(int kitNo) throws Exception {
        // Preferences must be set up before the kit number is stored. The list is emptied so the
        // wait below sees this activity's loader fill it.
        Preferences.init(RuntimeEnvironment.getApplication());
        Preferences.getSharedPreference().putValue("isOnRecordClick", kitNo);
        DrumKitActivity.mList = new ArrayList<>();
        kc = Robolectric.buildActivity(DrumKitActivity.class).setup();
        long end = System.currentTimeMillis() + 20000;
        // The loader runs on its own thread, so the wait polls in real time with a 20-second
        // limit.
        while (DrumKitActivity.mList.size() < 10) { // the loader thread
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        kit = kc.get();
    }

    private DrumScoreActivity openList() {
        // The kit screen is paused and stopped, as when the list covers it.
        kit.findViewById(R.id.yan_button).performClick();
        kc.pause().stop();
        asked = shadowOf(kit).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DrumScoreActivity.class, asked).setup().get();
    }

    private void choose(DrumScoreActivity list, int song, int area, int code) {
        row(list, song).findViewById(area).performClick();
        // The list must finish with the area's result code and a "sheet" extra equal to the row
        // index.
        assertTrue(list.isFinishing());
        assertEquals(code, shadowOf(list).getResultCode());
        Intent data = shadowOf(list).getResultIntent();
        assertEquals(song, data.getIntExtra("sheet", -1));
        // Restart, the result, then resume: the system delivers a result before the screen
        // resumes.
        kc.restart();
        shadowOf(kit).receiveResult(asked, code, data);
        kc.resume();
    }

    private static View row(DrumScoreActivity list, int i) {
        ListView lv = list.findViewById(R.id.lvListView);
        // Builds a new row view from the adapter, after checking that all ten songs are listed.
        assertEquals(10, lv.getAdapter().getCount());
        return lv.getAdapter().getView(i, null, lv);
    }

    private static void best(DrumScoreActivity list, int song, String score, float stars) {
        View row = row(list, song);
        assertEquals(score, text(row, R.id.fenshu));
        assertEquals(stars, ((RatingBar) row.findViewById(R.id.score_rb)).getRating(), 0.01);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Practises two notes of drum 1, each followed by the pause, as the given song (or the round the dialog restarted); returns their start. */
    private long roll(int song, int pause) throws Exception {
        // When song is below 0, no new round is started and the method only waits for the current
        // one.
        if (song >= 0) {
            ArrayList<RelativeLayout> lanes = new ArrayList<>();
            ArrayList<ImageView> flashes = new ArrayList<>();
            for (int id : new int[]{R.id.di_yi_pai, R.id.di_er_pai, R.id.di_san_pai}) lanes.add(kit.findViewById(id));
            for (int id : new int[]{R.id.di_yi_se, R.id.di_er_se, R.id.di_san_se}) flashes.add(kit.findViewById(id));
            // Reset before each exercisePlay call.
            Exercise.THREADLOCK = 0;
            Exercise.exercisePlay(kit, new ArrayList<>(Arrays.asList(new AutoPlayEntity(1, 0, pause), new AutoPlayEntity(1, 0, pause))),
                    kit.findViewById(R.id.drumkit_6drum_4Cymbals), lanes, kit.findViewById(R.id.animation_view), flashes, song);
        }
        until(() -> !feeding());
        long t = startBalls();
        // Both balls of the round must have started at the returned time.
        assertEquals(2, Exercise.exerciseEntityList.stream().filter(e -> e.getStartTime() == t).count());
        return t;
    }

    /**
     * Draws the window, which starts the balls not yet rolling; returns the clock they started at. A frame
     * that a later ball schedules may move the clock a frame past it.
     */
    private long startBalls() {
        // Idling first runs queued ball starts. With real view animations, drawing the decor into
        // a 1×1 bitmap starts the animations, and the next idle runs what they post.
        idleFor(0);
        kit.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        idleFor(0);
        return Exercise.exerciseEntityList.get(Exercise.exerciseEntityList.size() - 1).getStartTime();
    }

    /** Balls on the three lanes. */
    private int balls() {
        int n = 0;
        for (int lane : new int[]{R.id.di_yi_pai, R.id.di_er_pai, R.id.di_san_pai}) {
            ViewGroup g = kit.findViewById(lane);
            // Only children with an animation count as balls.
            for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i).getAnimation() != null) n++;
        }
        return n;
    }

    /** Taps a pad at clock time (0: now) and waits until Exercise.ClickToPlay has added the tap's points. */
    private void tap(View kitView, int pad, int points, long time) throws Exception {
        if (time > 0) at(time);
        // totalScore is set to -1 as a marker, so the wait ends only once the tap's handling has
        // written a score that matches the stored "score".
        int before = (int) Preferences.getSharedPreference().getValue("score", 0);
        Exercise.totalScore = -1;
        kitView.findViewById(pad).performClick();
        until(() -> Exercise.totalScore >= 0 && Exercise.totalScore == (int) Preferences.getSharedPreference().getValue("score", 0));
        assertEquals(before + points, Exercise.totalScore);
    }

    private static void at(long time) {
        // The target time must not already be past; a target equal to now idles 0 ms.
        assertTrue(SystemClock.uptimeMillis() <= time);
        idleFor(time - SystemClock.uptimeMillis());
    }

    private Dialog scoreDialog(String score, float stars) {
        // Five seconds is enough for the round to end and the score dialog to show in these tests.
        idleFor(5000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ScoreDialog && d.isShowing());
        assertEquals(score, text(d.getWindow().getDecorView(), R.id.tv_score));
        assertEquals(stars, ((RatingBar) d.findViewById(R.id.score_rb)).getRating(), 0.01);
        return d;
    }

    /** Sound ids kit 0 plays for the song's notes, in order. */
    private static List<Integer> notes(List<AutoPlayEntity> song) {
        List<Integer> ids = new ArrayList<>();
        for (AutoPlayEntity n : song) {
            // Type 1 selects a drum; any other type selects a cymbal. Species is the index into
            // that array.
            ids.add(n.getType() == 1 ? DrumKit.DRUM6_CYMBALS4.drums[n.getSpecies()].getSoundId()
                    : DrumKit.DRUM6_CYMBALS4.cymbals[n.getSpecies()].getSoundId());
        }
        return ids;
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> played(DrumKit drumKit) {
        List<Integer> ids = new ArrayList<>();
        try {
            // Both fields are private, so they are read by reflection. Any reflection failure
            // becomes an AssertionError.
            Field pool = DrumKit.class.getDeclaredField("soundPoolPlayer");
            Field sounds = ShadowSoundPool.class.getDeclaredField("playedSounds");
            pool.setAccessible(true);
            sounds.setAccessible(true);
            // The list holds every play since the pool was created, so it accumulates across
            // rounds.
            for (Object p : (List<Object>) sounds.get(shadowOf((SoundPool) pool.get(drumKit)))) {
                ids.add(((ShadowSoundPool.Playback) p).soundId);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return ids;
    }

    /** Whether a note feed (or tap) thread of Play or Exercise is still running. */
    private static boolean feeding() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                // Anonymous inner classes of Play or Exercise have names ending in $ and digits;
                // any thread running one counts.
                if (e.getClassName().matches(".*\\.(Play|Exercise)\\$\\d+")) return true;
            }
        }
        return false;
    }

    private static void idleFor(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper until done, polling in real time while the app's threads run. */
    private static void until(BooleanSupplier done) throws Exception {
        // Like await in the recording test: idle, check, and fail after 20 seconds of real time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idleFor(0);
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
