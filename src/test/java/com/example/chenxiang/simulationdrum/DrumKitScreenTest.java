/*
 * Robolectric tests for the drum screen: which of six kits is shown at start, that every pad of
 * the shown kit plays its own sound and animates, and kit switching through the ViewPager. The
 * parallel arrays are indexed by kit: layout id, pager page id, VIP badge id (0 for free pages),
 * and drum and cymbal counts. GU, C, DRUM_SOUND and CYMBAL_SOUND are indexed by pad. start
 * recreates the activity and waits for the static mList. assertKitPlays checks visibility, reaches
 * the kit's SoundPool by reflection and clicks each pad, and choosePage drives the pager.
 */
package com.example.chenxiang.simulationdrum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.example.chenxiang.simulationdrum.activity.DrumKitActivity;
import com.example.chenxiang.simulationdrum.activity.Subscription.SubscriptionActivity;
import com.example.chenxiang.simulationdrum.drumkit.DrumKit;
import com.lafonapps.common.preferences.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Drum screen: start on the saved kit, play its pads, switch kits through the pager. */
@RunWith(RobolectricTestRunner.class)
public class DrumKitScreenTest {
    /**
     * This order defines the kit index used by every other per-kit array and by the pager pages.
     */
    static final int[] KITS = {R.id.drumkit_6drum_4Cymbals, R.id.drumkit_4drum_3cymbals_main, R.id.drumkit_5drum_3cymbals_main,
            R.id.drumkit_6drum_2Cymbals, R.id.drumkit_6drum_5Cymbals, R.id.drumkit_8drum_3cymbals_main};
    static final int[] PAGES = {R.id.drum6_4cym_dianji, R.id.drum4_3cym_dianji, R.id.drum5_3cym_dianji,
            R.id.drum6_2cym_dianji, R.id.drum6_5cym_dianji, R.id.drum8_3cym_dianji};
    /**
     * Pages 0 and 1 have no badge; pages 2 to 5 must show one.
     */
    static final int[] BADGES = {0, 0, R.id.item_5_3_vip, R.id.item_6_2_vip, R.id.item_6_5_vip, R.id.item_8_3_vip};
    /**
     * Kit k has DRUMS[k] drum pads followed by CYMBALS[k] cymbal pads; for example, kit 4 has 6 +
     * 5 = 11 pads.
     */
    static final int[] DRUMS = {6, 4, 5, 6, 6, 8}, CYMBALS = {4, 3, 3, 2, 5, 3};
    static final int[] GU = {R.id.gu1, R.id.gu2, R.id.gu3, R.id.gu4, R.id.gu5, R.id.gu6, R.id.gu7, R.id.gu8};
    static final int[] C = {R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5};
    /**
     * Drum pad i plays DRUM_SOUND[i], with kit 4 as the one exception, handled in assertKitPlays.
     */
    static final int[] DRUM_SOUND = {R.raw.kick, R.raw.floor, R.raw.snare, R.raw.di_gu, R.raw.zhong_gu, R.raw.gao_gu,
            R.raw.snare_drum_asnare_hir, R.raw.snare_drum_ants_marching_skar};
    static final int[] CYMBAL_SOUND = {R.raw.closehh, R.raw.crash1, R.raw.ride, R.raw.openhh, R.raw.crash2};

    ActivityController<DrumKitActivity> controller;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** (Re)starts the app and waits for its loader thread, which ends by filling DrumKitActivity.mList. */
    DrumKitActivity start() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        // Cleared so that the wait below sees this run's loader fill it rather than a previous
        // run's value.
        DrumKitActivity.mList = null;
        controller = Robolectric.buildActivity(DrumKitActivity.class).setup();
        // Sleeping lets the loader thread run, and idling delivers what it posted. The loop stops
        // after 10 s and the assert below reports the failure.
        for (long end = System.currentTimeMillis() + 10000; DrumKitActivity.mList == null && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertNotNull("loader thread did not finish", DrumKitActivity.mList);
        return controller.get();
    }

    /** Kit k alone is shown, and each of its pads plays its own sound in the kit's pool and animates. */
    static void assertKitPlays(DrumKitActivity a, int k) throws Exception {
        for (int i = 0; i < KITS.length; i++) {
            assertEquals("kit " + i, i == k ? View.VISIBLE : View.GONE, a.findViewById(KITS[i]).getVisibility());
        }
        View kit = a.findViewById(KITS[k]);
        Field f = DrumKit.class.getDeclaredField("soundPoolPlayer");
        f.setAccessible(true);
        // Calls getDrumKit reflectively on the kit view, then reads that DrumKit's private
        // soundPoolPlayer.
        SoundPool pool = (SoundPool) f.get(kit.getClass().getMethod("getDrumKit").invoke(kit));
        assertNotNull("kit " + k + " has no sound pool", pool);
        for (int p = 0; p < DRUMS[k] + CYMBALS[k]; p++) {
            boolean drum = p < DRUMS[k];
            // For example, kit 2 has 5 drums, so p = 6 is cymbal i = 1, the view c2, which should
            // play crash1.
            int i = drum ? p : p - DRUMS[k];
            View pad = kit.findViewById(drum ? GU[i] : C[i]);
            // In kit 4 the sixth drum (i = 5) plays kick instead of gao_gu.
            int sound = drum ? DRUM_SOUND[k == 4 && i == 5 ? 0 : i] : CYMBAL_SOUND[i];
            // Clearing first makes each check see only the sound of this pad.
            shadowOf(pool).clearPlayed();
            assertTrue(pad.performClick());
            assertTrue("kit " + k + " pad " + p, shadowOf(pool).wasResourcePlayed(sound));
            // Drum pads must scale and cymbal pads must rotate.
            assertTrue("kit " + k + " pad " + p, drum ? pad.getAnimation() instanceof ScaleAnimation
                    : pad.getAnimation() instanceof RotateAnimation);
        }
    }

    @Test
    public void startsOnTheSavedKitAndEveryPadPlaysItsOwnSound() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(DrumKitActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        // Each round saves k+1 under isOnRecordClick, and the next start must then show kit k+1.
        // The first start of the loop must show kit 0.
        for (int k = 0; k < KITS.length; k++) {
            assertKitPlays(start(), k);
            Preferences.getSharedPreference().putValue("isOnRecordClick", k + 1);
        }
    }

    /** Opens the pager on page p and taps that page. */
    static ViewPager choosePage(DrumKitActivity a, int p) {
        // select_button must make the pager and its page indicator visible.
        a.findViewById(R.id.select_button).performClick();
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pageIndicatorView).getVisibility());
        // Without smooth scrolling, the page becomes current at once.
        pager.setCurrentItem(p, false);
        idle();
        if (BADGES[p] != 0) assertEquals(View.VISIBLE, pager.findViewById(BADGES[p]).getVisibility());
        // Tapping the page closes the pager and the indicator, whether or not the kit changes.
        assertTrue(pager.findViewById(PAGES[p]).performClick());
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.pageIndicatorView).getVisibility());
        return pager;
    }

    @Test
    public void freePagesSwitchAndAreRememberedVipPagesOpenSubscription() throws Exception {
        DrumKitActivity a = start();
        // Free page 1 switches the kit, and the next start still shows it.
        choosePage(a, 1);
        assertKitPlays(a, 1);
        a = start();
        assertKitPlays(a, 1);
        // Each VIP page opens SubscriptionActivity and leaves kit 1 in place.
        for (int p = 2; p < PAGES.length; p++) {
            choosePage(a, p);
            assertEquals(SubscriptionActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertKitPlays(a, 1);
        }
        // Page 0 is free: no activity starts, kit 0 is shown, and it is still shown after a
        // restart.
        choosePage(a, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertKitPlays(a, 0);
        assertKitPlays(start(), 0);
    }
}
