// Stand-in for the ripple/explosion effect library's RippleView: an overlay that shakes and fades a hit view.
package app.ripple;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class RippleView extends View {

    /** Running effect of each view. */
    private final Map<View, Animator> running = new HashMap<>();
    /** Alpha, translation X and visibility of each touched view before its first effect. */
    private final Map<View, float[]> original = new HashMap<>();

    public RippleView(Context context) {
        super(context);
        setClickable(false);
        setFocusable(false);
        setWillNotDraw(true);
    }

    /**
     * Returns the overlay of the activity's content, adding it on the first call.
     */
    public static RippleView attachTo(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof RippleView) {
                return (RippleView) content.getChildAt(i);
            }
        }
        RippleView rippleView = new RippleView(activity);
        content.addView(rippleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return rippleView;
    }

    /**
     * Shows the view, shakes it sideways, then fades it out.
     */
    public void shakeAndFade(View view) {
        if (!original.containsKey(view)) {
            original.put(view, new float[]{view.getAlpha(), view.getTranslationX(), view.getVisibility()});
        }
        Animator old = running.remove(view);
        if (old != null) {
            old.cancel();
        }
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        view.setTranslationX(0f);

        float d = 6 * getResources().getDisplayMetrics().density;
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, d, -d, d, -d, 0);
        shake.setDuration(200);
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        fade.setDuration(300);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(shake, fade);
        running.put(view, set);
        set.start();
    }

    /**
     * Cancels every running effect and puts the touched views back as they were.
     */
    public void clear() {
        for (Animator animator : running.values()) {
            animator.cancel();
        }
        running.clear();
        for (Map.Entry<View, float[]> entry : original.entrySet()) {
            View view = entry.getKey();
            float[] state = entry.getValue();
            view.setAlpha(state[0]);
            view.setTranslationX(state[1]);
            view.setVisibility((int) state[2]);
        }
        original.clear();
    }
}
