/*
 * Android view for a six-drum, four-cymbal kit that ties ten image views from its layout to the
 * instruments of the DRUM6_CYMBALS4 kit, playing a sound and an animation on each tap and
 * reporting the tap to Exercise. init() must run once the child views are inflated, because it
 * looks them up, fills the two index lists and the instrument map, and registers the listeners;
 * before it every image field is null. drumsPlay and cymbalsPlay let other code play by index
 * through the InstrumentView overrides. normalImageId and drumsExercisePlay swap all ten images
 * between their normal and exercise resources.
 */
package com.example.chenxiang.simulationdrum.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.chenxiang.simulationdrum.R;
import com.example.chenxiang.simulationdrum.drumkit.Cymbals;
import com.example.chenxiang.simulationdrum.drumkit.Drum;
import com.example.chenxiang.simulationdrum.drumkit.DrumKit;
import com.example.chenxiang.simulationdrum.drumkit.MusicalInstruments;
import com.example.chenxiang.simulationdrum.exercise.Exercise;
import com.example.chenxiang.simulationdrum.utils.AnimaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Drum6Cymbals4DrumKitView extends InstrumentView{
    /**
     * Holds the background parent layout found by R.id.zong_beiji in init; ModifyBackground
     * changes its background, so that method needs init first.
     */
    private Drum6Cymbals4DrumKitView drum6Cymbals4DrumKitView;//背景图片
    private ImageView drum1ImageView;//鼓1
    private ImageView drum2ImageView;//鼓2
    private ImageView drum3ImageView;//鼓3
    private ImageView drum4ImageView;//鼓4
    private ImageView drum5ImageView;//鼓5
    private ImageView drum6ImageView;//鼓6
    private ImageView cymbals1ImageView;//镲1
    private ImageView cymbals2ImageView;//镲2
    private ImageView cymbals3ImageView;//镲3
    private ImageView cymbals4ImageView;//镲4

    /**
     * Shared kit enum; taps and index-based plays all go through its drums and cymbals arrays,
     * which init expects to hold at least six and four entries.
     */
    private DrumKit drumKit=DrumKit.DRUM6_CYMBALS4;//当前Drumkit 类型的枚举对象
    private Context mContext;//启动该view的activity的内容
    /**
     * Position in this list matches the position in drumKit.drums, so one index picks both the
     * sound and the image to animate.
     */
    private List<ImageView> drumButtonlist=new ArrayList<>();//存放image标签
    /**
     * Same index rule as the drum list, matched to drumKit.cymbals.
     */
    private List<ImageView> cymbalsButtonlist=new ArrayList<>();
    public HashMap<ImageView,MusicalInstruments> musicalInstrumentsHashMap=new HashMap<>();//能够通过image标签获取该乐器对象

    public Drum6Cymbals4DrumKitView(Context context) {
        super(context);
        mContext=context;
    }

    public Drum6Cymbals4DrumKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    public Drum6Cymbals4DrumKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
    }

    /**
     * The four-argument View constructor only exists from API 21, which this annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Drum6Cymbals4DrumKitView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext=context;
    }

    /**
     * 更改背景资源
     * @param id
     */
    public void ModifyBackground(int id){
        drum6Cymbals4DrumKitView.setBackgroundResource(id);
    }

    /**
     * 初始化
     */
    public void init(){
        // Players are prepared before any listener is set, so no tap can reach play first.
        drumKit.InitializePlayer();//初始化所有乐器的音频播放组件
        // findViewById searches this view's own hierarchy, so the layout children must already be
        // inflated or every field below stays null.
        drum6Cymbals4DrumKitView=findViewById(R.id.zong_beiji);//取得背景父布局
        drum1ImageView=findViewById(R.id.gu1);
        drum2ImageView=findViewById(R.id.gu2);
        drum3ImageView=findViewById(R.id.gu3);
        drum4ImageView=findViewById(R.id.gu4);
        drum5ImageView=findViewById(R.id.gu5);
        drum6ImageView=findViewById(R.id.gu6);
        cymbals1ImageView=findViewById(R.id.c1);
        cymbals2ImageView=findViewById(R.id.c2);
        cymbals3ImageView=findViewById(R.id.c3);
        cymbals4ImageView=findViewById(R.id.c4);

        //将image标签保存在List集合中
        drumButtonlist.add(drum1ImageView);
        // Lists are appended, not replaced; a second init call would grow them to twelve and eight
        // entries, though index lookups still land on the first entries.
        drumButtonlist.add(drum2ImageView);
        drumButtonlist.add(drum3ImageView);
        drumButtonlist.add(drum4ImageView);
        drumButtonlist.add(drum5ImageView);
        drumButtonlist.add(drum6ImageView);

        //将image标签保存在List集合中
        cymbalsButtonlist.add(cymbals1ImageView);
        cymbalsButtonlist.add(cymbals2ImageView);
        cymbalsButtonlist.add(cymbals3ImageView);
        cymbalsButtonlist.add(cymbals4ImageView);

        //建立image标签与乐器对象的映射
        musicalInstrumentsHashMap.put(drum1ImageView,drumKit.drums[0]);
        // Drum images map to drums[0..5] and cymbal images to cymbals[0..3], in the same order as
        // the two lists.
        musicalInstrumentsHashMap.put(drum2ImageView,drumKit.drums[1]);
        musicalInstrumentsHashMap.put(drum3ImageView,drumKit.drums[2]);
        musicalInstrumentsHashMap.put(drum4ImageView,drumKit.drums[3]);
        musicalInstrumentsHashMap.put(drum5ImageView,drumKit.drums[4]);
        musicalInstrumentsHashMap.put(drum6ImageView,drumKit.drums[5]);
        musicalInstrumentsHashMap.put(cymbals1ImageView,drumKit.cymbals[0]);
        musicalInstrumentsHashMap.put(cymbals2ImageView,drumKit.cymbals[1]);
        musicalInstrumentsHashMap.put(cymbals3ImageView,drumKit.cymbals[2]);
        musicalInstrumentsHashMap.put(cymbals4ImageView,drumKit.cymbals[3]);

        //控件注册相应的onClick 事件接口对象
        drum1ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap plays the sound, animates the image, then reports to Exercise with type
                // 1 for drums and the zero-based index, so drum 1 sends (1,0) and drum 6 sends
                // (1,5).
                drumKit.play(drumKit.drums[0]);
                // Drums use the scale animation; the cymbal listeners below use onClikAnimation
                // instead.
                AnimaUtils.onClikAnimationScale(mContext,drum1ImageView);
                Exercise.ClickToPlay(1,0);//传入类型和下标
            }
        });

        drum2ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.drums[1]);
                AnimaUtils.onClikAnimationScale(mContext,drum2ImageView);
                Exercise.ClickToPlay(1,1);
            }
        });

        drum3ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.drums[2]);
                AnimaUtils.onClikAnimationScale(mContext,drum3ImageView);
                Exercise.ClickToPlay(1,2);
            }
        });

        drum4ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.drums[3]);
                AnimaUtils.onClikAnimationScale(mContext,drum4ImageView);
                Exercise.ClickToPlay(1,3);
            }
        });

        drum5ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.drums[4]);
                AnimaUtils.onClikAnimationScale(mContext,drum5ImageView);
                Exercise.ClickToPlay(1,4);
            }
        });

        drum6ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.drums[5]);
                AnimaUtils.onClikAnimationScale(mContext,drum6ImageView);
                Exercise.ClickToPlay(1,5);
            }
        });

        cymbals1ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cymbal taps report type 0 with their zero-based index, so cymbal 3 sends (0,2).
                drumKit.play(drumKit.cymbals[0]);
                AnimaUtils.onClikAnimation(mContext,cymbals1ImageView);
                Exercise.ClickToPlay(0,0);
            }
        });

        cymbals2ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drumKit.play(drumKit.cymbals[1]);
                AnimaUtils.onClikAnimation(mContext,cymbals2ImageView);
                Exercise.ClickToPlay(0,1);
            }
        });

        cymbals3ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                drumKit.play(drumKit.cymbals[2]);
                AnimaUtils.onClikAnimation(mContext,cymbals3ImageView);
                Exercise.ClickToPlay(0,2);
            }
        });

        cymbals4ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                drumKit.play(drumKit.cymbals[3]);
                AnimaUtils.onClikAnimation(mContext,cymbals4ImageView);
                Exercise.ClickToPlay(0,3);
            }
        });
    }

    /**
     * Gives callers the same kit instance this view plays through.
     */
    public DrumKit getDrumKit(){
        return drumKit;
    }

    /**
     * 通过下标调用drumKit对象调用play方法
     * @param index 下标
     */
    @Override
    public void drumsPlay(final int index)
    {
        Log.d("TAG", "drumsPlay: 子类方法方法反反复复");
        // Indexes 0 to 5 play; an index of 6 or more is ignored with neither sound nor animation.
        if(index<6){
            drumKit.play(drumKit.drums[index]);
            //播放动画
            if(drumButtonlist!=null&&drumButtonlist.size()!=0){

                // The sound starts at once on the calling thread, while the animation is posted to
                // the image's message queue so it runs on the UI thread; before init the list is
                // empty and the animation is skipped.
                drumButtonlist.get(index).post(new Runnable() {
                    @Override
                    public void run() {
                        AnimaUtils.onClikAnimationScale(mContext,drumButtonlist.get(index));
                    }
                });
            }
        }
    }

    /**
     * 通过下标调用drumKit对象调用play方法
     * @param index 下标
     */
    @Override
    public void cymbalsPlay(final int index)
    {
        Log.d("TAG", "drumsPlay: 子类方法方法反反复复");
        // Indexes 0 to 3 play, mirroring drumsPlay; 4 or more is ignored.
        if(index<4){
            drumKit.play(drumKit.cymbals[index]);

            //播放动画
            if(cymbalsButtonlist!=null&&cymbalsButtonlist.size()!=0){
                // Posted for the same reason as in drumsPlay, so index-based playback can come
                // from a non-UI thread.
                cymbalsButtonlist.get(index).post(new Runnable() {
                    @Override
                    public void run() {
                        AnimaUtils.onClikAnimation(mContext,cymbalsButtonlist.get(index));
                    }
                });
            }
        }
    }

    /**
     * 设置为常规图片
     */
    @Override
    public void normalImageId(){
        // Each image gets the normal resource at its own position in the Drum and Cymbals arrays;
        // this needs init to have run.
        drum1ImageView.setImageResource(Drum.normalImageId[0]);
        drum2ImageView.setImageResource(Drum.normalImageId[1]);
        drum3ImageView.setImageResource(Drum.normalImageId[2]);
        drum4ImageView.setImageResource(Drum.normalImageId[3]);
        drum5ImageView.setImageResource(Drum.normalImageId[4]);
        drum6ImageView.setImageResource(Drum.normalImageId[5]);
        cymbals1ImageView.setImageResource(Cymbals.normalImageId[0]);
        cymbals2ImageView.setImageResource(Cymbals.normalImageId[1]);
        cymbals3ImageView.setImageResource(Cymbals.normalImageId[2]);
        cymbals4ImageView.setImageResource(Cymbals.normalImageId[3]);
    }
    /**
     * 设置为练习图片
     */
    @Override
    public void drumsExercisePlay(int resourceId, long durationMillis, int xinHao){
        // Any resourceId below 6 switches all ten images at once to their exercise resources, not
        // only the one at that index; normalImageId switches them back.
        if (resourceId<6){
            drum1ImageView.setImageResource(Drum.exerciseImageId[0]);
            drum2ImageView.setImageResource(Drum.exerciseImageId[1]);
            drum3ImageView.setImageResource(Drum.exerciseImageId[2]);
            drum4ImageView.setImageResource(Drum.exerciseImageId[3]);
            drum5ImageView.setImageResource(Drum.exerciseImageId[4]);
            drum6ImageView.setImageResource(Drum.exerciseImageId[5]);
            cymbals1ImageView.setImageResource(Cymbals.exerciseImageId[0]);
            cymbals2ImageView.setImageResource(Cymbals.exerciseImageId[1]);
            cymbals3ImageView.setImageResource(Cymbals.exerciseImageId[2]);
            cymbals4ImageView.setImageResource(Cymbals.exerciseImageId[3]);
        }
    }

    @Override
    public void cymbalsExercisePlay(int resourceId, long durationMillis, int xinHao){
    }
}
