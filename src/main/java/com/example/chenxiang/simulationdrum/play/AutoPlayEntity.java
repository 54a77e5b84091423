/*
 * Holds one note of a score: whether it strikes a drum or a cymbal, which one, and how many
 * milliseconds to wait after it.
 */
package com.example.chenxiang.simulationdrum.play;

/**
 * 乐谱里的一个音：type 1 鼓、0 镲；species 第几个鼓或镲；breakTime 之后停顿的毫秒数。
 */
public class AutoPlayEntity {
    private int type;
    private int species;
    private long breakTime;

    public AutoPlayEntity(int type, int species, int breakTime) {
        this.type = type;
        this.species = species;
        // The int pause is widened to long so getCurrentBreakTime can go straight into
        // Thread.sleep; toString gives e.g. "1-2-250".
        this.breakTime = breakTime;
    }

    public int getType() {
        return type;
    }

    public int getSpecies() {
        return species;
    }

    public long getCurrentBreakTime() {
        return breakTime;
    }

    @Override
    public String toString() {
        return type + "-" + species + "-" + breakTime;
    }
}
