/*
 * Loads drum sheets from JSON files in the app's assets and turns them into lists of
 * AutoPlayEntity notes, one list per song. initSheet walks a fixed array of ten asset names, reads
 * each one through getJson, parses it with Gson into a Sheet whose pianosheet holds one
 * PianosheetBean per note, and copies each note's type, species and break values into a new
 * AutoPlayEntity. The static fields sheet, mSheetList and mList hold the latest parse, the latest
 * song's list and the collection of all songs.
 */
package com.example.chenxiang.simulationdrum.bean;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.example.chenxiang.simulationdrum.play.AutoPlayEntity;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Sheet {

    private List<PianosheetBean> pianosheet;
    public static Sheet sheet;
    public static ArrayList<AutoPlayEntity> mSheetList = null;
    /**
     * Each inner list is one song's notes, appended in the order initSheet reads the asset names.
     */
    public static ArrayList<ArrayList<AutoPlayEntity>> mList = new ArrayList<>();

    public List<PianosheetBean> getPianosheet() {
        return pianosheet;
    }

    public void setPianosheet(List<PianosheetBean> pianosheet) {
        this.pianosheet = pianosheet;
    }

    public static class PianosheetBean {
        private int type;
        private int species;

        /**
         * The JSON key is "break", a Java keyword, so Gson maps it onto breakX through this
         * annotation.
         */
        @SerializedName("break")
        private int breakX;

        public int getBreakX() {
            return breakX;
        }

        public int getSpecies() {
            return species;
        }

        public int getType() {
            return type;
        }

        public void setBreakX(int breakX) {
            this.breakX = breakX;
        }

        public void setSpecies(int species) {
            this.species = species;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Joins the file's lines with no separator between them. On IOException, including a missing
     * asset, the trace is printed and whatever was read so far is returned, which may be the empty
     * string.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static ArrayList<ArrayList<AutoPlayEntity>> initSheet(Context context) {
        String stringSheet[] = new String[10];

        stringSheet[0] = "gao_bai_qi_qiu.json";
        stringSheet[1] = "fen_shua_jiang.json";
        stringSheet[2] = "die_lian.json";
        stringSheet[3] = "ai_mei.json";
        stringSheet[4] = "bai_long_ma.json";
        stringSheet[5] = "bo_lan_yuan_wu_qu.json";
        stringSheet[6] = "bu_zai_jian.json";
        stringSheet[7] = "bu_bu_gao.json";
        stringSheet[8] = "chu_xue.json";
        stringSheet[9] = "chong_er_fei.json";

        Log.d("TAG", "initSheet: " + stringSheet);

        for (int i = 0; i < stringSheet.length; i++) {
            // Each song gets a fresh list, so no song shares entries with another.
            mSheetList = new ArrayList<>();
            sheet = null; // a sheet that fails to load gives an empty song, not the previous one
            String json = getJson(stringSheet[i], context);
            // Empty text from getJson skips parsing, which leaves sheet null and this song's list
            // empty.
            if (json != null && json.length() > 0) {
                Gson gson = new Gson();
                sheet = gson.fromJson(json, Sheet.class);
            }
            if (sheet != null && sheet.getPianosheet() != null && sheet.getPianosheet().size() > 0) {
                for (int j = 0; j < sheet.getPianosheet().size(); j++) {
                    // Note order is kept: entry j of pianosheet becomes entry j of the song's
                    // list.
                    mSheetList.add(new AutoPlayEntity(sheet.getPianosheet().get(j).getType(), sheet.getPianosheet().get(j).getSpecies(), sheet.getPianosheet().get(j).getBreakX()));
                }
            }
            // The list is added even when empty, so a failed file still takes its slot and the
            // songs after it keep their positions.
            mList.add(mSheetList);
        }
        return mList;
    }


}
