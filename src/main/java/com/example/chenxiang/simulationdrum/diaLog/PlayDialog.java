/*
 * Offers three choices, practise, again and cancel, and forwards each tap to an optional listener
 * together with this dialog. Views are looked up in onCreate. Listeners are read only when a
 * button is clicked, so the chaining setters work before or after show. It reads and writes no
 * score or saved state.
 */
package com.example.chenxiang.simulationdrum.diaLog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.chenxiang.simulationdrum.R;

public class PlayDialog extends Dialog implements View.OnClickListener {

    private TextView mPractiseTv;
    private TextView mAgainTv, mCancelTv;
    private OnClickAgainListener onClickAgainListener;
    private OnClickCancelListener onClickCancelListener;
    private OnClickPractiseListener onClickPractiseListener;

    public PlayDialog(Context context) {
        super(context, R.style.ScoreDialog);
    }

    private void initView() {
        mPractiseTv = findViewById(R.id.tv_practise);
        mPractiseTv.setOnClickListener(this);
        mAgainTv = findViewById(R.id.tv_again);
        mAgainTv.setOnClickListener(this);
        mCancelTv = findViewById(R.id.tv_cancel);
        mCancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null listener makes that button do nothing. The dialog is not dismissed here, so a
        // listener that wants it closed must do so through the DialogInterface it receives.
        switch (v.getId()) {
            case R.id.tv_again:
                if (onClickAgainListener != null) {
                    onClickAgainListener.onClickAgain(PlayDialog.this);
                }
                break;
            case R.id.tv_cancel:
                if (onClickCancelListener != null) {
                    onClickCancelListener.onClickCancel(PlayDialog.this);
                }
                break;
            case R.id.tv_practise:
                if (onClickPractiseListener != null) {
                    onClickPractiseListener.onClickPractise(PlayDialog.this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_dialog_layout);
        initView();
    }

    /**
     * Returns this so setters chain, e.g. new
     * PlayDialog(ctx).setOnClickAgainListener(a).setOnClickCancelListener(c).
     */
    public PlayDialog setOnClickAgainListener(OnClickAgainListener onClickAgainListener) {
        this.onClickAgainListener = onClickAgainListener;
        return this;
    }

    public PlayDialog setOnClickCancelListener(OnClickCancelListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
        return this;
    }

    public PlayDialog setOnClickPractiseListener(OnClickPractiseListener onClickPractiseListener) {
        this.onClickPractiseListener = onClickPractiseListener;
        return this;
    }

    public interface OnClickAgainListener {
        void onClickAgain(DialogInterface dialogInterface);
    }

    public interface OnClickCancelListener {
        void onClickCancel(DialogInterface dialogInterface);
    }

    public interface OnClickPractiseListener {
        void onClickPractise(DialogInterface dialogInterface);
    }
}
