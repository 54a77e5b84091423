/*
 * Plays a score automatically. A background thread walks the note list, has the instrument view
 * strike each drum or cymbal, and sleeps for each note's pause. When all notes have played, it
 * posts to the main thread to show a dialog offering replay, cancel or practice. THREADLOCK is the
 * shared stop flag read between notes; freed sets it, drops pending posts and closes the dialog.
 * All state is static.
 */
package com.example.chenxiang.simulationdrum.play;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.chenxiang.simulationdrum.diaLog.PlayDialog;
import com.example.chenxiang.simulationdrum.exercise.Exercise;
import com.example.chenxiang.simulationdrum.view.InstrumentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动演奏：后台线程按乐谱的停顿把音一个个交给鼓组 view，结束后弹出 PlayDialog。
 * 状态都是静态的，同一时间只演奏一首。
 */
public class Play {
    /**
     * Latest end-of-play dialog, kept so freed can dismiss it.
     */
    public static PlayDialog dialog;
    /**
     * 0 时演奏继续，非 0 时在下一个音前停止。
     */
    public static int THREADLOCK = 0;
    /**
     * Main-thread handler, since the dialog must be shown on the UI thread; freed clears
     * everything posted here.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 演奏模式，参数与 Exercise.exercisePlay 相同。空乐谱不演奏。
     */
    public static void autoPlay(final Context context, final ArrayList<AutoPlayEntity> noteList,
                                final InstrumentView instrumentView, final List<RelativeLayout> ballContainers,
                                final RelativeLayout a_view, final List<ImageView> boZhaContainer,
                                final int mPosition) {
        if (noteList == null || noteList.size() == 0) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (AutoPlayEntity entity : noteList) {
                    // Checked only before each note, and freed does not interrupt, so a stop waits
                    // for the current pause to end; a 500 ms pause can delay it by up to 500 ms.
                    if (THREADLOCK != 0) return;
                    if (entity.getType() == 1) {
                        // drumsPlay and cymbalsPlay are invoked from this background thread, not
                        // from the UI thread.
                        instrumentView.drumsPlay(entity.getSpecies());
                    } else {
                        instrumentView.cymbalsPlay(entity.getSpecies());
                    }
                    // With a zero pause the next note is struck at once, so the two sound
                    // together.
                    if (entity.getCurrentBreakTime() != 0) {
                        try {
                            Thread.sleep(entity.getCurrentBreakTime());
                        } catch (InterruptedException e) {
                            // An interrupt ends playback without posting the dialog.
                            return;
                        }
                    }
                }
                // Reached only after every note has played. freed removes queued posts, but this
                // post can be queued after freed has run, so the flag is checked again here.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 被 freed 停止的演奏不弹框
                        if (THREADLOCK == 0) {
                            showDialog(context, noteList, instrumentView, ballContainers, a_view,
                                    boZhaContainer, mPosition);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 演奏结束：再来一次、取消、去练习。
     */
    private static void showDialog(final Context context, final ArrayList<AutoPlayEntity> noteList,
                                   final InstrumentView instrumentView, final List<RelativeLayout> ballContainers,
                                   final RelativeLayout a_view, final List<ImageView> boZhaContainer,
                                   final int mPosition) {
        dialog = new PlayDialog(context);
        dialog.setOnClickAgainListener(new PlayDialog.OnClickAgainListener() {
            @Override
            public void onClickAgain(DialogInterface dialogInterface) {
                // Clears the stop flag first; otherwise an earlier freed would make the new thread
                // return at its first note.
                THREADLOCK = 0;
                autoPlay(context, noteList, instrumentView, ballContainers, a_view, boZhaContainer, mPosition);
                dialogInterface.dismiss();
            }
        }).setOnClickCancelListener(new PlayDialog.OnClickCancelListener() {
            @Override
            public void onClickCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        }).setOnClickPractiseListener(new PlayDialog.OnClickPractiseListener() {
            @Override
            public void onClickPractise(DialogInterface dialogInterface) {
                // Exercise has its own stop flag, which is cleared the same way before practice
                // starts with the same score and views.
                Exercise.THREADLOCK = 0;
                Exercise.exercisePlay(context, noteList, instrumentView, ballContainers, a_view,
                        boZhaContainer, mPosition);
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 停止演奏：正在进行的演奏在下一个音前结束，待弹的结束框不再出现，已显示的关闭。
     */
    public static void freed() {
        THREADLOCK = 1;
        // A null token removes every callback and message on this handler, including a pending
        // dialog post.
        mHandler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
