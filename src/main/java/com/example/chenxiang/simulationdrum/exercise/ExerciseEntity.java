/*
 * Holds one ball's data for training: its view and lane container, instrument kind and species,
 * start time, hit window and burst index. A single static instance also serves as shared round
 * state: the note list for replays, the instrument view, the note list whose size sets the maximum
 * score, and the points of the tap being processed. Only plain getters and setters; no field is
 * checked or derived here.
 */
package com.example.chenxiang.simulationdrum.exercise;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.chenxiang.simulationdrum.play.AutoPlayEntity;
import com.example.chenxiang.simulationdrum.view.InstrumentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练对象
 */

public class ExerciseEntity {
    /**
     * Shared instance, not a ball: Exercise keeps the round's note list, instrument view and
     * per-tap score here, so every caller sees the same values.
     */
    public static ExerciseEntity exerciseEntity = new ExerciseEntity();
    private ImageView scrollView;
    /**
     * 1 for a drum and 0 for a cymbal, as Exercise uses it.
     */
    private int type;
    /**
     * Index of the piece within its kind, matched against a tap's position.
     */
    private int species;
    private long startTime;
    private long currentTimer;
    /**
     * Epoch milliseconds; Exercise counts a tap only when it falls strictly between these two
     * times.
     */
    private long earliestHitTime;  //  最早击中时间
    private long latestStrikeTime;  //  最晚击中
    private RelativeLayout container;
    private AutoPlayEntity autoPlayEntity;
    /**
     * Lane index of the ball, used to pick the burst view for a hit.
     */
    private int explosionInterval;
    private boolean onClick;
    private int currentPlay=100;
    /**
     * On the shared instance: 10 while a hit tap is being added to the stored score, 0 otherwise.
     */
    private int Score;
    private InstrumentView instrumentView;
    private ArrayList<AutoPlayEntity> autoList;
    private int position=0;
    private int recordPreviousOne;
    private int recordPreviousOneGu;
    /**
     * Its size is the note count behind the star rating; setNumber stores the caller's list
     * itself, so it can become null.
     */
    private ArrayList<AutoPlayEntity> number = new ArrayList<>();
    private List<Integer> total = new ArrayList<>();
    private long TotalTime;


    public boolean isOnClick() {
        return onClick;
    }

    public void setOnClick(boolean onClick) {
        this.onClick = onClick;
    }

    public int getType() {
        return type;
    }

    public int getRecordPreviousOne() {
        return recordPreviousOne;
    }

    public void setRecordPreviousOne(int recordPreviousOne) {
        this.recordPreviousOne = recordPreviousOne;
    }

    public int getRecordPreviousOneGu() {
        return recordPreviousOneGu;
    }

    public void setRecordPreviousOneGu(int recordPreviousOneGu) {
        this.recordPreviousOneGu = recordPreviousOneGu;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSpecies() {
        return species;
    }

    public void setSpecies(int species) {
        this.species = species;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public ImageView getScrollView() {
        return scrollView;
    }

    public void setScrollView(ImageView scrollView) {
        this.scrollView = scrollView;
    }

    public long getEarliestHitTime() {
        return earliestHitTime;
    }

    public void setEarliestHitTime(long earliestHitTime) {
        this.earliestHitTime = earliestHitTime;
    }

    public long getLatestStrikeTime() {
        return latestStrikeTime;
    }

    public void setLatestStrikeTime(long latestStrikeTime) {
        this.latestStrikeTime = latestStrikeTime;
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public void setContainer(RelativeLayout container) {
        this.container = container;
    }

    public int getExplosionInterval() {
        return explosionInterval;
    }

    public void setExplosionInterval(int explosionInterval) {
        this.explosionInterval = explosionInterval;
    }

    public long getCurrentTimer() {
        return currentTimer;
    }

    public void setCurrentTimer(long currentTimer) {
        this.currentTimer = currentTimer;
    }

    public int getCurrentPlay() {
        return currentPlay;
    }

    public void setCurrentPlay(int currentPlay) {
        this.currentPlay = currentPlay;
    }

    public AutoPlayEntity getAutoPlayEntity() {
        return autoPlayEntity;
    }

    public void setAutoPlayEntity(AutoPlayEntity autoPlayEntity) {
        this.autoPlayEntity = autoPlayEntity;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public InstrumentView getInstrumentView() {
        return instrumentView;
    }

    public void setInstrumentView(InstrumentView instrumentView) {
        this.instrumentView = instrumentView;
    }

    public ArrayList<AutoPlayEntity> getAutoList() {
        return autoList;
    }

    public void setAutoList(ArrayList<AutoPlayEntity> autoList) {
        this.autoList = autoList;
    }

    public List<AutoPlayEntity> getNumber() {
        return number;
    }

    /**
     * Keeps the reference passed in; Exercise passes the same list to setAutoList, so both getters
     * return one list.
     */
    public void setNumber(ArrayList<AutoPlayEntity> number) {
        this.number = number;
    }

    public long getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(long totalTime) {
        TotalTime = totalTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }



}
