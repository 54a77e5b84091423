/*
 * Backs a list of drum scores. It binds each DrumScore's name, play and practice labels,
 * difficulty text, score text and rating to a recycled row, and forwards taps on the play and
 * practice areas to an OnModeClickListener with flag 0 or 1. Playing state lives on the DrumScore
 * items themselves: changeState marks one item and clears the rest, and clearState clears all.
 * setState only records a position in mCurrentPosition. A listener has to be set before any row
 * area is tapped, because the click handlers call it directly.
 */
package com.example.chenxiang.simulationdrum.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.chenxiang.simulationdrum.R;
import com.example.chenxiang.simulationdrum.diaLog.ScoreDialog;
import com.example.chenxiang.simulationdrum.drumkit.DrumScore;
import com.example.chenxiang.simulationdrum.utils.SharedPreferencesUtils;
import com.example.chenxiang.simulationdrum.view.CustomRatingBar;

import java.util.ArrayList;

public class DrumScoreAdapter extends BaseAdapter {

    private static final String TAG = "DrumScoreAdapter";

    ArrayList<DrumScore> mList;
    Context mContext;
    boolean isPlay = false;
    /**
     * -1 means no position has been recorded yet through setState.
     */
    int mCurrentPosition = -1;
    private float star;
    private ScoreDialog dialog;
    private boolean isSucceed;
    private OnModeClickListener mOnModeClickListener;
    DrumScore bean;
    private int position1;

    public DrumScoreAdapter(Context context, ArrayList<DrumScore> list) {
        mContext = context;
        mList = list;
        Log.d(TAG, "DrumScoreAdapter:  ");
    }

    /**
     * @param position 正在播放的乐曲的position
     */
    public void changeState(int position) {
        // For a list of three, changeState(1) sets items 0 and 2 to not playing and item 1 to
        // playing. A position outside 0..size-1 matches no index, so every item ends up cleared.
        for (int i = 0; i < mList.size(); i++) {
            if (i == position) {
                mList.get(position).setPlaying(true);
                Log.d(TAG, "changeState: " + mList.get(position).isPlaying());
            } else {
                mList.get(i).setPlaying(false);
            }
        }
    }

    /**
     * 清除所有的播放状态
     */
    public void clearState() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setPlaying(false);
        }
    }

    /**
     * position 为正在播放的position
     *
     * @param position
     */
    public void setState(int position) {
        mCurrentPosition = position;
    }

    @Override
    public int getCount() {
        // Any list size is zero or more, so this returns mList.size(), which is 0 for an empty
        // list.
        return mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public DrumScore getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        Log.i("score", "position123: " + position);
        // The row position doubles as its id, so ids are not stable if the list is reordered.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        // New rows are inflated and their child views cached in a ListViewHolder stored as the
        // view's tag. A recycled row reuses its holder and skips findViewById.
        if (convertView == null) {
            holder = new ListViewHolder();
            convertView = View.inflate(mContext, R.layout.drum_score_item, null);
            holder.rlPlay = convertView.findViewById(R.id.rlPlay);
            holder.rlPractice = convertView.findViewById(R.id.rlPractice);
            holder.ivPlay = convertView.findViewById(R.id.ivPlay);
            holder.tvScoreName = convertView.findViewById(R.id.tvScoreName);
            holder.tvPlay = convertView.findViewById(R.id.tvPlay);
            holder.tvPractice = convertView.findViewById(R.id.tvPractice);
            holder.mRbScore = convertView.findViewById(R.id.score_rb);
            holder.nandu = convertView.findViewById(R.id.nandu);
            holder.fenshu = convertView.findViewById(R.id.fenshu);

            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }

        holder.tvScoreName.setText(mList.get(position).getScoreName());
        holder.tvPlay.setText(mList.get(position).getPlayMode());
        holder.tvPractice.setText(mList.get(position).getPracticeMode());
        holder.nandu.setText(mList.get(position).getDifficulty());
        holder.fenshu.setText(mList.get(position).getFraction());
        holder.mRbScore.setRating(mList.get(position).getDifficultyDegree());


        // Both preferences are read on every row bind and overwrite these fields, defaulting to
        // false and 0 when unset.
        isSucceed = (boolean) SharedPreferencesUtils.get(convertView.getContext(), "isSucceed", false);
        position1 = (int) SharedPreferencesUtils.get(convertView.getContext(), "position", 0);
        // Listeners are reattached on each bind because a recycled row may have shown another
        // position. Each one captures the final position for this bind.
        holder.rlPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("score", "position6: " + position);
                mOnModeClickListener.onModeClick(position, 1);
            }
        });
        holder.rlPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("score", "position6: " + position);
                mOnModeClickListener.onModeClick(position, 0);
            }
        });
        return convertView;
    }

    class ListViewHolder {
        RelativeLayout rlPlay, rlPractice;
        ImageView ivStarOne,ivStarTwo,ivStarThree,ivStarFour,ivStarFive,ivPlay;
        TextView tvPlay, tvPractice, tvScoreName,nandu,fenshu;
        CustomRatingBar mRbScore;
    }

    /**
     * 点击播放(flag 为 0)或练习(flag 为 1)的监听
     */
    public interface OnModeClickListener {
        void onModeClick(int position, int flag);
    }

    public OnModeClickListener getOnModeClickListener() {
        return mOnModeClickListener;
    }

    public void setOnModeClickListener(OnModeClickListener onModeClickListener) {
        this.mOnModeClickListener = onModeClickListener;
    }
}
