/*
 * Exercises the settings and subscription screens by clicking their views and inspecting the
 * intents they start, the toasts, view visibility and finishing state. open() takes the next
 * started intent, checks its target class and builds that activity from the intent, so screens
 * chain as they would on a device. assertView checks that the next intent is ACTION_VIEW with the
 * given data. One test reads the subscription screen's timer handler by reflection, to check that
 * the label refresh repeats each second and stops queueing after destroy.
 */
package com.example.chenxiang.simulationdrum;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.chenxiang.simulationdrum.activity.DrumKitActivity;
import com.example.chenxiang.simulationdrum.activity.MainActivity;
import com.example.chenxiang.simulationdrum.activity.SettingActivity;
import com.example.chenxiang.simulationdrum.activity.Subscription.SubscriptionActivity;
import com.example.chenxiang.simulationdrum.activity.Subscription.instructionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsSubscriptionTest {
    /**
     * The label text the subscription screen is expected to show and to rewrite on every refresh
     * in these tests.
     */
    private static final String NOT_VIP = "VIP限时降价:订阅提供以下时间段";

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Consumes the next started intent, so each call must directly follow the click that
        // starts the activity; it fails if the target class differs.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void assertView(Activity a, String uri) {
        // Also consumes the next started intent, so calls must follow their clicks in order.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void settingsFromDrumScreen() {
        DrumKitActivity drum = Robolectric.buildActivity(DrumKitActivity.class).setup().get();
        drum.findViewById(R.id.settings_id).performClick();
        SettingActivity s = open(drum, SettingActivity.class);
        View dot = s.findViewById(R.id.hong_dian);
        // The dot's parent is the questionnaire row. The grandparent holds the rows used by index
        // below: row 2 shares, row 3 opens the store page, and the first child of row 0 finishes
        // the screen.
        ViewGroup rows = (ViewGroup) dot.getParent().getParent();
        ((View) dot.getParent()).performClick();
        assertView(s, "https://www.wenjuan.in/s/SURVEY_ID/");
        // Store address built from the package name. The share text, row 3 and the rate icon all
        // use it.
        String market = "market://details?id=" + s.getPackageName();
        rows.getChildAt(2).performClick();
        // Sharing wraps an ACTION_SEND intent in a chooser, and the inner intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(market, send.getStringExtra(Intent.EXTRA_TEXT));
        rows.getChildAt(3).performClick();
        assertView(s, market);
        s.findViewById(R.id.rate_iv).performClick();
        assertView(s, market);
        s.findViewById(R.id.subVIP).performClick();
        open(s, SubscriptionActivity.class);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void redDotAndBannerFollowQuestionnaireAndVip() {
        // The controller is kept so the screen can be paused and resumed, which is when the dot
        // and banner are refreshed.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity s = c.get();
        View dot = s.findViewById(R.id.hong_dian), banner = s.findViewById(R.id.maker_banner);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // The banner is hidden first, so its visibility after resume shows that the resume set it
        // again.
        banner.setVisibility(View.GONE);
        ((View) dot.getParent()).performClick();
        assertNotNull(shadowOf(s).getNextStartedActivity());
        // Once the questionnaire has been opened, a pause and resume hides the dot and shows the
        // banner.
        c.pause().resume();
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Done: the survey is not opened again.
        ((View) dot.getParent()).performClick();
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void subscriptionFromSettings() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.subVIP).performClick();
        SubscriptionActivity sub = open(s, SubscriptionActivity.class);
        assertEquals(NOT_VIP, ((TextView) sub.findViewById(R.id.dingyueTime)).getText().toString());
        int[] buy = {R.id.oneMonth, R.id.ThreeMonth, R.id.oneYear};
        // Each purchase button adds exactly one toast, so after the i-th click the count is i + 1.
        // Idling runs the posted work that shows it.
        for (int i = 0; i < buy.length; i++) {
            sub.findViewById(buy[i]).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        }
        // A failed purchase leaves the subscription screen open.
        assertFalse(sub.isFinishing());
        sub.findViewById(R.id.dingyueshuoming).performClick();
        instructionsActivity ins = open(sub, instructionsActivity.class);
        ins.findViewById(R.id.instructions_back).performClick();
        assertTrue(ins.isFinishing());
        sub.findViewById(R.id.sub_close).performClick();
        assertTrue(sub.isFinishing());
    }

    @Test
    public void subscriptionLabelRefreshesEverySecondUntilDestroyed() throws Exception {
        ActivityController<SubscriptionActivity> c = Robolectric.buildActivity(SubscriptionActivity.class).setup();
        TextView label = c.get().findViewById(R.id.dingyueTime);
        // The handler is private, so it is read by reflection. After destroy, no message with what
        // 0 may be left queued.
        Field f = SubscriptionActivity.class.getDeclaredField("mTimeHandler");
        f.setAccessible(true);
        Handler handler = (Handler) f.get(c.get());
        for (int i = 0; i < 2; i++) {
            // The label is cleared before each second passes, so its text afterwards proves the
            // refresh rewrote it; two rounds show that it repeats.
            label.setText("");
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(NOT_VIP, label.getText().toString());
        }
        c.pause().stop().destroy();
        assertFalse(handler.hasMessages(0));
    }

    @Test
    public void mainActivityShowsItsLayout() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = m.findViewById(android.R.id.content);
        // The first child of the content view is a TextView showing app_name.
        assertEquals(m.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
    }
}
