/*
 * Shows the result of a round as a number and a star rating with again and cancel buttons, and
 * records progress in shared preferences. The views exist only after onCreate, so setScore and
 * setStar, which write into them without null checks, must run once the dialog has been created.
 * setScore writes "isSucceed" and may advance the stored "position". setStar reads "isSucceed" as
 * setScore last stored it and keeps the best star value under a key built from "currentPosition".
 * Taps on the two buttons go to the listeners together with this dialog, which does not dismiss
 * itself.
 */
package com.example.chenxiang.simulationdrum.diaLog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.chenxiang.simulationdrum.R;
import com.example.chenxiang.simulationdrum.utils.SharedPreferencesUtils;
import com.example.chenxiang.simulationdrum.view.CustomRatingBar;

import java.text.DecimalFormat;

public class DrumTypeDialog extends Dialog implements View.OnClickListener {

    private CustomRatingBar mRbScore;
    private TextView mScoreTv;
    private TextView mAgainTv, mCancelTv;
    private OnClickAgainListener onClickAgainListener;
    private OnClickCancelListener onClickCancelListener;
    private int position, currentPosition;

    public DrumTypeDialog(Context context) {
        // R.style.ScoreDialog is the same window style that PlayDialog and ScoreDialog use.
        super(context, R.style.ScoreDialog);
    }

    /**
     * Runs from onCreate after setContentView; until then every view field is null.
     */
    private void initView() {
        mRbScore = findViewById(R.id.score_rb);
        mScoreTv = findViewById(R.id.tv_score);
        mAgainTv = findViewById(R.id.tv_again);
        mAgainTv.setOnClickListener(this);
        mCancelTv = findViewById(R.id.tv_cancel);
        mCancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. A button with no registered listener does nothing and leaves the
        // dialog open.
        switch (v.getId()) {
            case R.id.tv_again:
                if (onClickAgainListener != null) {
                    onClickAgainListener.onClickAgain(DrumTypeDialog.this);
                }
                break;
            case R.id.tv_cancel:
                if (onClickCancelListener != null) {
                    onClickCancelListener.onClickCancel(DrumTypeDialog.this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drumtype_dialog_layout);
        // Touches outside the window don't dismiss it.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    public interface OnClickAgainListener {
        void onClickAgain(DialogInterface dialogInterface);
    }

    public interface OnClickCancelListener {
        void onClickCancel(DialogInterface dialogInterface);
    }

    private void initEvent() {

    }

    public void setOnClickAgainListener(OnClickAgainListener onClickAgainListener) {
        this.onClickAgainListener = onClickAgainListener;
    }

    public void setOnClickCancelListener(OnClickCancelListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
    }

    /**
     * The text is rounded by DecimalFormat("0"), which uses half-even rounding, while the 80
     * threshold checks the raw float. For example, 79.6 shows "80" but still stores isSucceed as
     * false.
     */
    public void setScore(float score) {
        position = (int) SharedPreferencesUtils.get(this.getContext(), "position", 0);
        DecimalFormat decimalFormat = new DecimalFormat("0");
        mScoreTv.setText(decimalFormat.format(score));
        position = (int) SharedPreferencesUtils.get(this.getContext(), "position", 0);
        Log.i("qunimei", "position: " + position);
        currentPosition = (int) SharedPreferencesUtils.get(this.getContext(), "currentPosition", 0);
        Log.i("qunimei", "currentPosition: " + currentPosition);
        if (score >= 80) {
            SharedPreferencesUtils.put(this.getContext(), "isSucceed", true);
            // Only a pass at the stored position advances it. With position 2, currentPosition 2
            // and a score of 85, position becomes 3. Replaying currentPosition 1 with 90 leaves
            // position at 2.
            if (currentPosition == position) {
                position = position + 1;
                SharedPreferencesUtils.put(this.getContext(), "position", position);
            }
        } else {
            SharedPreferencesUtils.put(this.getContext(), "isSucceed", false);
        }
    }

    /**
     * Every branch below has the same outcome: the key "star" plus currentPosition keeps the
     * larger of its saved value (0f if none) and score. For example, saved 2.5 with score 3 stores
     * 3, and saved 4 with score 3 keeps 4. An equal score rewrites the same value.
     */
    public void setStar(float score) {
        mRbScore.setRating(score);
        position = (int) SharedPreferencesUtils.get(this.getContext(), "position", 0);
        currentPosition = (int) SharedPreferencesUtils.get(this.getContext(), "currentPosition", 0);
        if ((boolean) SharedPreferencesUtils.get(this.getContext(), "isSucceed", false)) {
            if (currentPosition == 0) {
                if ((float) SharedPreferencesUtils.get(this.getContext(), "star" + currentPosition, 0f) > score) {
                    ;
                } else {
                    SharedPreferencesUtils.put(this.getContext(), "star" + currentPosition, score);
                }
            } else {
                if ((float) SharedPreferencesUtils.get(this.getContext(), "star" + currentPosition, 0f) > score) {
                    // A lower score keeps this level's saved best.
                    ;
                } else {
                    SharedPreferencesUtils.put(this.getContext(), "star" + currentPosition, score);
                }
            }
        } else {
            if ((float) SharedPreferencesUtils.get(this.getContext(), "star" + currentPosition, 0f) > score) {
                ;
            } else {
                SharedPreferencesUtils.put(this.getContext(), "star" + currentPosition, score);
            }
        }
    }

}
