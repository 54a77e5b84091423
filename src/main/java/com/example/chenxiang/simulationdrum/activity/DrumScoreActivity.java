/*
 * Shows a fullscreen list of ten songs and returns the chosen song's row position to the activity
 * that started it. Each row's stored float value and score are read from shared preferences in
 * initData. A tap on a row's play or practice button reaches JudgmentType on the UI thread.
 * JudgmentType reads the current kit variant from preferences and scans that song's notes in
 * DrumKitActivity.mList for drum or cymbal species the kit cannot hold. If it finds any, the
 * result code is JUDGMENT_TYPE; if not, it is the chosen mode. Both results carry "sheet" and
 * close the activity.
 */
package com.example.chenxiang.simulationdrum.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import com.example.chenxiang.simulationdrum.R;
import com.example.chenxiang.simulationdrum.adapter.DrumScoreAdapter;
import com.example.chenxiang.simulationdrum.diaLog.DrumTypeDialog;
import com.example.chenxiang.simulationdrum.drumkit.DrumScore;
import com.example.chenxiang.simulationdrum.play.AutoPlayEntity;
import com.lafonapps.common.base.BaseActivity;
import com.lafonapps.common.preferences.Preferences;

import java.util.ArrayList;
import java.util.List;

public class DrumScoreActivity extends BaseActivity {
    /**
     * Null until initView runs; setAdapter does nothing while it is null.
     */
    private ListView mListView;
    private DrumScoreAdapter mScoreAdapter;

    /**
     * Filled once in initData; a row's index here is the pos later used to index
     * DrumKitActivity.mList.
     */
    private ArrayList<DrumScore> mScoreList = new ArrayList<>();

    private ImageButton local_music_back;

    /**
     * Read again on each JudgmentType call; only 0 to 5 match a branch, so any other value
     * collects nothing and gives mode.
     */
    private int kitVariant;
    //标记预览值
    private static final int PLAY_MARK = 88;
    //判定类型的值
    private static final int JUDGMENT_TYPE = 66;
    //练习值
    private static final int EXERCISE = 99;

    /**
     * One list per kit variant, holding the species of drum notes (type 1) at or above that kit's
     * drum count; JudgmentType clears them at the start of each call.
     */
    private   List<Integer> drum6Cymbals4DrumKitViewDrumList= new ArrayList<>();
    private   List<Integer> drum4Cymbals3DrumKitViewDrumList= new ArrayList<>();
    private   List<Integer> drum5Cymbals3DrumKitViewDrumList= new ArrayList<>();
    private   List<Integer> drum6Cymbals2DrumKitViewDrumList= new ArrayList<>();
    private   List<Integer> drum6Cymbals5DrumKitViewDrumList= new ArrayList<>();
    private   List<Integer> drum8Cymbals3DrumKitViewDrumList= new ArrayList<>();

    /**
     * Same as the drum lists, but for cymbal notes (type 0) checked against each kit's cymbal
     * count.
     */
    private   List<Integer> drum6Cymbals4DrumKitViewCymbalsList= new ArrayList<>();
    private   List<Integer> drum4Cymbals3DrumKitViewCymbalsList= new ArrayList<>();
    private   List<Integer> drum5Cymbals3DrumKitViewCymbalsList= new ArrayList<>();
    private   List<Integer> drum6Cymbals2DrumKitViewCymbalsList= new ArrayList<>();
    private   List<Integer> drum6Cymbals5DrumKitViewCymbalsList= new ArrayList<>();
    private   List<Integer> drum8Cymbals3DrumKitViewCymbalsList= new ArrayList<>();

    public static DrumTypeDialog dialog;

    /**
     * Set to PLAY_MARK or EXERCISE by JudgmentType before the activity finishes. Because it is
     * static, it keeps the last choice after this activity is gone.
     */
    public static int JUDGMENT;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.activity_drum_score);
        // initView must run before initData, because setAdapter needs mListView; in the reverse
        // order the list would stay empty.
        initView();
        initData();

    }

    private void initView() {

       mListView=findViewById(R.id.lvListView);
        local_music_back=findViewById(R.id.local_music_back);
        // finish without setResult, so the caller gets RESULT_CANCELED and no "sheet" extra.
        local_music_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Each song reads a float and an int, falling back to 0.0f and 0 when nothing has been
        // saved under that key.
        float  drumScore9 = (float) Preferences.getSharedPreference().getValue("shenrixinshu",0.0f);
        int   drumScore9isScore= (int) Preferences.getSharedPreference().getValue("shenrifenshu",0);

        float   drumScore8=(float)Preferences.getSharedPreference().getValue("xiaoxinxinshu",0.0f);
        int   drumScore8isScore= (int) Preferences.getSharedPreference().getValue("xiaoxinxinfen",0);

        float drumScore7 =(float)Preferences.getSharedPreference().getValue("xiaoguxinshu",0.0f);
        int   drumScore7isScore= (int) Preferences.getSharedPreference().getValue("xiaogufen",0);

        float drumScore2 = (float) Preferences.getSharedPreference().getValue("yangwawaxinshu",0.0f);
        int   drumScore2isScore= (int) Preferences.getSharedPreference().getValue("yangwawafen",0);

        float drumScore10 = (float) Preferences.getSharedPreference().getValue("tiebixinshu",0.0f);
        int   drumScore10isScore= (int) Preferences.getSharedPreference().getValue("tiebifen",0);

        float  drumScore5 = (float) Preferences.getSharedPreference().getValue("guangnanxinshu",0.0f);
        int   drumScore5isScore= (int) Preferences.getSharedPreference().getValue("guannanfen",0);

        float  drumScore4 = (float) Preferences.getSharedPreference().getValue("bubugaoshu",0.0f);
        int   drumScore4isScore= (int) Preferences.getSharedPreference().getValue("bubugaofen",0);

        float drumScore6 = (float) Preferences.getSharedPreference().getValue("luxiouzishu",0.0f);
        int   drumScore6isScore= (int) Preferences.getSharedPreference().getValue("luxiouzifen",0);

        float drumScore = (float) Preferences.getSharedPreference().getValue("sijifenshu",0.0f);
        int   drumScoreisScore= (int) Preferences.getSharedPreference().getValue("shijifen",0);

        float drumScore1 = (float) Preferences.getSharedPreference().getValue("mayilashu",0.0f);
        int   drumScore1isScore= (int) Preferences.getSharedPreference().getValue("mayilafen",0);

        // Insertion order fixes pos: 玛依拉 is row 0 and 灌篮高手 is row 9. A score of 85 shows as
        // "(85分)".
        mScoreList.add(new DrumScore(R.drawable.ic_qumu,"玛依拉", "",drumScore1, "演奏","练习",false, "简单","("+drumScore1isScore+"分)"));
        mScoreList.add(new DrumScore(R.drawable.ic_qumu,"四季之歌" , "",drumScore, "演奏","练习",false, "简单","("+drumScoreisScore+"分)"));
        mScoreList.add(new DrumScore(R.drawable.ic_qumu,"绿袖子" , "",drumScore6, "演奏","练习",false, "简单","("+drumScore6isScore+"分)"));
        mScoreList.add(new DrumScore(R.drawable.ic_qumu,"祝你生日快乐" , "",drumScore9, "演奏","练习",false, "简单","("+drumScore9isScore+"分)"));
        mScoreList.add(new DrumScore(R.drawable.ic_qumu,"小星星" , "",drumScore8, "演奏","练习",false, "简单","("+drumScore8isScore+"分)"));
        mScoreList.add(new DrumScore(R.drawable.ic_qumu,"小鼓响咚咚" , "",drumScore7, "演奏","练习",false, "中等","("+drumScore7isScore+"分)"));
        mScoreList.add(new DrumScore(R.drawable.ic_qumu,"洋娃娃和小熊跳舞" , "",drumScore2, "演奏","练习",false, "中等","("+drumScore2isScore+"分)"));
        mScoreList.add(new DrumScore(R.drawable.ic_qumu,"铁臂阿童木" , "",drumScore10, "演奏","练习",false, "中等","("+drumScore10isScore+"分)"));
        mScoreList.add(new DrumScore(R.drawable.ic_qumu,"步步高" , "",drumScore4, "演奏","练习",false, "中等","("+drumScore4isScore+"分)"));
        mScoreList.add(new DrumScore(R.drawable.ic_qumu, "灌篮高手", "",drumScore5, "演奏","练习",false, "困难","("+drumScore5isScore+"分)"));
        setAdapter();
    }

    private void setAdapter() {
        // Skips all setup, including the click listener, if the list view or the row list is
        // missing.
        if (mListView != null) {
            mListView.setDivider(new ColorDrawable(Color.BLACK));
            mListView.setDividerHeight(1);
            if (mScoreList.size() > 0) {
                mScoreAdapter = new DrumScoreAdapter(this, mScoreList);
                mListView.setAdapter(mScoreAdapter);
                // The adapter reports mark 0 for play and 1 for practice; any other mark is
                // ignored.
                mScoreAdapter.setOnModeClickListener(new DrumScoreAdapter.OnModeClickListener() {
                    @Override
                    public void onModeClick(int pos, int mark) {
                        if (mark==0){
                            play(pos);
                        }
                        if (mark==1){
                            exercise(pos);
                        }

                    }
                });
            }
        }
    }
    /**
     * Returns result code JUDGMENT_TYPE (66) with the row position as "sheet" and closes, leaving
     * the caller to act on it.
     */
    @SuppressLint("NewApi")
    public void returnJudgmentType(int currentPosition) {
        Intent intent1 = new Intent();
        intent1.putExtra("sheet", currentPosition);
        // 66 differs from PLAY_MARK (88) and EXERCISE (99), so the caller can tell all three
        // outcomes apart by result code alone.
        setResult(JUDGMENT_TYPE, intent1);
        finish();
    }
    /**
     * Decides the result for row pos. It returns mode (PLAY_MARK or EXERCISE) when no note's
     * species reaches the current kit's counts, and JUDGMENT_TYPE otherwise. pos must be a valid
     * index into a non-empty DrumKitActivity.mList, or get throws IndexOutOfBoundsException.
     */
    private void JudgmentType(int pos,int mode){
        // Set before the scan, so it keeps the requested mode even when the result code turns out
        // to be JUDGMENT_TYPE.
        JUDGMENT=mode;
        if (drum6Cymbals4DrumKitViewDrumList!=null){
            // The lists are fields, so without clearing, species from an earlier call would remain
            // and force JUDGMENT_TYPE.
            drum6Cymbals4DrumKitViewDrumList.clear();
        }
        if (drum4Cymbals3DrumKitViewDrumList!=null){
            drum4Cymbals3DrumKitViewDrumList.clear();
        }
        if (drum5Cymbals3DrumKitViewDrumList!=null){
            drum5Cymbals3DrumKitViewDrumList.clear();
        }
        if (drum6Cymbals2DrumKitViewDrumList!=null){
            drum6Cymbals2DrumKitViewDrumList.clear();
        }
        if (drum6Cymbals5DrumKitViewDrumList!=null){
            drum6Cymbals5DrumKitViewDrumList.clear();
        }
        if (drum8Cymbals3DrumKitViewDrumList!=null){
            drum8Cymbals3DrumKitViewDrumList.clear();
        }
        if (drum6Cymbals4DrumKitViewCymbalsList!=null){
            drum6Cymbals4DrumKitViewCymbalsList.clear();
        }
        if (drum4Cymbals3DrumKitViewCymbalsList!=null){
            drum4Cymbals3DrumKitViewCymbalsList.clear();
        }
        if (drum5Cymbals3DrumKitViewCymbalsList!=null){
            drum5Cymbals3DrumKitViewCymbalsList.clear();
        }
        if (drum6Cymbals2DrumKitViewCymbalsList!=null){
            drum6Cymbals2DrumKitViewCymbalsList.clear();
        }
        if (drum6Cymbals5DrumKitViewCymbalsList!=null){
            drum6Cymbals5DrumKitViewCymbalsList.clear();
        }
        if (drum8Cymbals3DrumKitViewCymbalsList!=null){
            drum8Cymbals3DrumKitViewCymbalsList.clear();
        }
        // Defaults to 0, the 6-drum, 4-cymbal branch, when the preference was never written.
        kitVariant = (int)Preferences.getSharedPreference().getValue("isOnRecordClick",0);
        // A null or empty mList collects nothing, so the result falls through to mode.
        if (DrumKitActivity.mList!=null&&DrumKitActivity.mList.size()!=0){
            // pos comes straight from the list row, so the same index selects the song here.
            ArrayList<AutoPlayEntity> autoPlayEntities=DrumKitActivity.mList.get(pos);
            // Notes with a type other than 0 or 1 pass through both checks and are never
            // collected.
            for (int i=0;i<autoPlayEntities.size();i++) {
                // 类型1为鼓
                if (autoPlayEntities.get(i).getType()== 1){
                    // A drum species counts as out of range once it reaches the kit's drum count.
                    // Example: with kitVariant 1, species 3 passes, but species 4 is collected and
                    // the result becomes JUDGMENT_TYPE.
                    if (kitVariant==0){//6 4
                        if (autoPlayEntities.get(i).getSpecies()>=6){
                            drum6Cymbals4DrumKitViewDrumList.add(autoPlayEntities.get(i).getSpecies());
                        }
                    }else
                    if (kitVariant==1){//4 3

                        if (autoPlayEntities.get(i).getSpecies()>=4){
                            drum4Cymbals3DrumKitViewDrumList.add(autoPlayEntities.get(i).getSpecies());
                        }
                    }
                    else
                    if (kitVariant==2){//5 3

                        if (autoPlayEntities.get(i).getSpecies()>=5){
                            drum5Cymbals3DrumKitViewDrumList.add(autoPlayEntities.get(i).getSpecies());
                        }
                    }
                    else
                    if (kitVariant==3){// 6 2

                        if (autoPlayEntities.get(i).getSpecies()>=6){
                            drum6Cymbals2DrumKitViewDrumList.add(autoPlayEntities.get(i).getSpecies());
                        }
                    }
                    else
                    if (kitVariant==4){//6 5

                        if (autoPlayEntities.get(i).getSpecies()>=6){
                            drum6Cymbals5DrumKitViewDrumList.add(autoPlayEntities.get(i).getSpecies());
                        }
                    }
                    else
                    if (kitVariant==5){//8 3

                        if (autoPlayEntities.get(i).getSpecies()>=8){
                            drum8Cymbals3DrumKitViewDrumList.add(autoPlayEntities.get(i).getSpecies());
                        }
                    }
                }


                // 类型0为镲
                if (autoPlayEntities.get(i).getType()==0) {
                    if (kitVariant==0){//6 4

                        if (autoPlayEntities.get(i).getSpecies()>=4){
                            drum6Cymbals4DrumKitViewCymbalsList.add(autoPlayEntities.get(i).getSpecies());
                        }
                    }else
                    if (kitVariant==1){//4 3

                        if (autoPlayEntities.get(i).getSpecies()>=3){
                            drum4Cymbals3DrumKitViewCymbalsList.add(autoPlayEntities.get(i).getSpecies());
                        }
                    }else
                    if (kitVariant==2){//5 3

                        if (autoPlayEntities.get(i).getSpecies()>=3){
                            drum5Cymbals3DrumKitViewCymbalsList.add(autoPlayEntities.get(i).getSpecies());
                        }
                    }else
                    if (kitVariant==3){//6 2

                        if (autoPlayEntities.get(i).getSpecies()>=2){
                            drum6Cymbals2DrumKitViewCymbalsList.add(autoPlayEntities.get(i).getSpecies());
                        }
                    }else
                    if (kitVariant==4){//6 5

                        if (autoPlayEntities.get(i).getSpecies()>=5){
                            drum6Cymbals5DrumKitViewCymbalsList.add(autoPlayEntities.get(i).getSpecies());
                        }
                    }
                    else
                    if (kitVariant==5){//8 3

                        if (autoPlayEntities.get(i).getSpecies()>=3){
                            drum8Cymbals3DrumKitViewCymbalsList.add(autoPlayEntities.get(i).getSpecies());
                        }
                    }
                }
            }
        }

        // Only the lists for kitVariant can be non-empty, so this nesting amounts to one rule: any
        // collected species gives JUDGMENT_TYPE, none gives mode.
        if (drum6Cymbals4DrumKitViewDrumList.size()==0&&drum6Cymbals4DrumKitViewCymbalsList.size()==0){
            if (drum4Cymbals3DrumKitViewDrumList.size()==0&&drum4Cymbals3DrumKitViewCymbalsList.size()==0){
                if (drum5Cymbals3DrumKitViewDrumList.size()==0&&drum5Cymbals3DrumKitViewCymbalsList.size()==0){
                    if (drum6Cymbals2DrumKitViewDrumList.size()==0&&drum6Cymbals2DrumKitViewCymbalsList.size()==0){
                        if (drum6Cymbals5DrumKitViewDrumList.size()==0&&drum6Cymbals5DrumKitViewCymbalsList.size()==0){
                            if (drum8Cymbals3DrumKitViewDrumList.size()==0&&drum8Cymbals3DrumKitViewCymbalsList.size()==0){
                                // Nothing collected: the chosen mode becomes the result code, with
                                // the row position as "sheet".
                                Intent intent = new Intent();
                                intent.putExtra("sheet", pos);
                                setResult(mode, intent);
                                finish();
                            }else{
                                returnJudgmentType(pos);
                            }
                        }else{

                            returnJudgmentType(pos);
                        }
                    }else {

                        returnJudgmentType(pos);
                    }
                }else {

                    returnJudgmentType(pos);
                }
            }else {

                returnJudgmentType(pos);
            }
        }else {

            returnJudgmentType(pos);
        }



    }
    private void fenshu(){

    }
    private void play(int pos){
        // Called from the adapter's click callback; runOnUiThread runs the block at once when
        // already on the UI thread, and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JudgmentType(pos,PLAY_MARK);
            }
        });
    }
    private void exercise(int pos){
        // Same path as play, with EXERCISE as the mode.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JudgmentType(pos,EXERCISE);
            }
        });
    }
}
