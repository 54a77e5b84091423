/*
 * DrumScore holds the data for one score entry: a picture resource id, name, author, a numeric
 * difficulty, a text difficulty, the play and practice modes, a playing flag and a fraction. The
 * constructor sets every field, and each field has a plain getter and setter. Nothing is validated
 * or derived, so null strings and any float value are stored as given.
 */
package com.example.chenxiang.simulationdrum.drumkit;

public class DrumScore {
    private int picId;
    private String scoreName;
    private String author;
    /**
     * Kept separately from the text difficulty field, and neither one updates the other.
     */
    private float difficultyDegree;
    private String playMode;
    private String practiceMode;
    /**
     * Exposed as isPlaying and setPlaying, following the JavaBeans naming for booleans.
     */
    private boolean isPlaying;
    private String difficulty;
    /**
     * Stored as text and never parsed, so any string is accepted.
     */
    private String fraction;

    /**
     * Arguments are stored in the order given, without checks; strings are kept by reference.
     */
    public DrumScore(int picId, String scoreName, String author, float difficultyDegree, String playMode, String practiceMode, boolean isPlaying, String difficulty, String fraction) {
        this.picId = picId;
        this.scoreName = scoreName;
        this.author = author;
        this.difficultyDegree = difficultyDegree;
        this.playMode = playMode;
        this.practiceMode = practiceMode;
        this.isPlaying = isPlaying;
        this.difficulty = difficulty;
        this.fraction = fraction;
    }

    public String getAuthor() {
        return author;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public float getDifficultyDegree() {
        return difficultyDegree;
    }

    public String getFraction() {
        return fraction;
    }

    public int getPicId() {
        return picId;
    }

    public String getPlayMode() {
        return playMode;
    }

    public String getPracticeMode() {
        return practiceMode;
    }

    public String getScoreName() {
        return scoreName;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setDifficultyDegree(float difficultyDegree) {
        this.difficultyDegree = difficultyDegree;
    }

    public void setFraction(String fraction) {
        this.fraction = fraction;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setPracticeMode(String practiceMode) {
        this.practiceMode = practiceMode;
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }
}
