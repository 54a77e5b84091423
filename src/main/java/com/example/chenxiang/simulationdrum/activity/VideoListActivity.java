/*
 * Lists the .mp4 recordings found in the directory from DrumKitActivity.getSavingDir and lets the
 * user play or rename each one. onCreate sets up the window and calls checkPermissionAndLoad. That
 * method either asks for storage access or starts a worker thread, which fills the shared
 * videoPaths list through LoadingResources and then, on the UI thread, attaches a
 * RecordScreenAdapter that reads videoPaths directly. Each row's play button opens
 * VideoRecordingMusicActivity with the file path. Its edit button renames the file, reloads
 * videoPaths and redraws the list. onResume hides or shows the ad banner according to the purchase
 * check.
 */
package com.example.chenxiang.simulationdrum.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chenxiang.simulationdrum.R;
import com.example.chenxiang.simulationdrum.utils.TimerUtils;
import com.example.chenxiang.simulationdrum.utils.util;
import com.lafonapps.alipaycommon.base.AliPayCommonConfig;
import com.lafonapps.common.ad.adapter.BannerViewAdapter;
import com.lafonapps.common.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideoListActivity  extends BaseActivity{
    /**
     * Filled lazily by getBannerViewContainer; while it is still null, onResume leaves the
     * banner's visibility alone.
     */
    private LinearLayout banner;//导入广告横幅控件
    /**
     * Replaced by a new list on every LoadingResources call; the adapter reads this field on each
     * getCount and getView, so swapping it and notifying the adapter is enough to show new data.
     */
    private ArrayList<RecordScreenVideoModel> videoPaths;//存储路径集合
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so only this
     * request's answer can trigger loading.
     */
    private static final int STORAGE_REQUEST_CODE = 902;//权限请求码
    /**
     * Assigned by the loading thread together with adapter; both stay null until storage
     * permission is held and the load has run.
     */
    private ListView recordListView;
    private RecordScreenAdapter adapter;
    /**
     * Window flags are set before setContentView, and loading is started last so the list view
     * already exists when the worker thread looks it up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设为全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the layout extends under a transparent status bar; on KitKat
            // the translucent status flag is used instead, and older versions keep the default
            // window.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
            localLayoutParams.flags = localLayoutParams.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        final WindowManager.LayoutParams params=this.getWindow().getAttributes();
        // Asks for hidden navigation in immersive mode through the window attributes object
        // obtained above.
        params.systemUiVisibility=View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE;
        setContentView(R.layout.activity_record_screen_list1);
        checkPermissionAndLoad();//进入程序首先查询是否有权限

    }
    //定义视频数据类
    class RecordScreenVideoModel{
        private String videoName;
        private String videoPath;
        private String videoTimer;

        public String getVideoName() {
            return videoName;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public String getVideoTimer() {
            return videoTimer;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public void setVideoTimer(String videoTimer) {
            this.videoTimer = videoTimer;
        }
    }
        /**
     * 加载保存目录中的视频文件
     */
    private void LoadingResources() {
        // Builds a fresh list instead of clearing the old one, so the adapter shows its old data
        // until it is told to redraw. This runs on the worker thread at first load and on the UI
        // thread after a rename, and each time it lists the directory and probes durations.
        videoPaths = new ArrayList<RecordScreenVideoModel>();
        // The trailing slash lets file names be appended directly to form full paths.
        String path= DrumKitActivity.getSavingDir().getPath()+"/";
        Log.d("path", "onCreate: path"+path);
        // 先判断路径是否为空
        if (path.length() == 0) {
            // 如果为空,在屏幕上显示没有保存的视频
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(VideoListActivity.this, getString(R.string.meiyoushipin),Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            // 如果不为空,开始查找定位到后缀是.mp4的文件名
            String[] videoFileName = new File(path).list();
            // 定位到后缀是.mp4的文件名后,把改文件的路径放进videoPaths集合
            if (videoFileName != null) {
                // File.list returns null when the directory is missing or unreadable, and in that
                // case videoPaths stays empty.
                for (int i = 0; i < videoFileName.length; i++) {
                    if (videoFileName[i] == null)
                    {
                        return;
                    }
                    // The suffix test works on the reversed name: "take1.mp4" reverses to
                    // "4pm.1ekat", whose first three characters are "4pm", so it is kept;
                    // "clip.MP4" reverses to "4PM.pilc" and is skipped because the comparison is
                    // case-sensitive.
                    StringBuffer filename=new StringBuffer(videoFileName[i]).reverse();
                    Log.d("TAG", "LoadingResources:掉头后的字符串"+filename.toString().substring(0,Math.min(4, filename.length())));
                    // The length check runs first so that substring(0,3) never sees a name shorter
                    // than three characters; a name such as "ab" is skipped without an exception.
                    if(videoFileName[i].length() >=3&&
                            filename.toString().substring(0,3).equals("4pm"))
                    {
                        RecordScreenVideoModel recordScreenVideoModel=new RecordScreenVideoModel();
                        recordScreenVideoModel.setVideoName(videoFileName[i]);
                        Log.d("videoname", "onCreate: "+videoFileName[i]);
                        recordScreenVideoModel.setVideoPath(path+videoFileName[i]);
                        Log.d("TAG", "run:++++++++++++++++++++ "+path+videoFileName[i]);
                        Log.d("TAG", "run:dddddddddddddddd "+TimerUtils.judgeVideoTime(path+videoFileName[i],this));
                        // The duration is computed once here, while loading, so getView only reads
                        // the stored text.
                        recordScreenVideoModel.setVideoTimer(TimerUtils.judgeVideoTime(path+videoFileName[i],this));
                        videoPaths.add(recordScreenVideoModel);
                    }
                }
                // Reverses the order in which the directory listing returned the matches before
                // the adapter sees them.
                Collections.reverse(videoPaths);
            }
        }
    }
    //定义Item组件
    class RecordScreenItem{
        ImageView icon;
        TextView name,timer;
        ImageButton select;
        ImageButton playe_id,bianji_id;
    }
    //向主UI中导入一个广告控件，在判断是否付费后，显示或是不显示广告
    @Override
    protected ViewGroup getBannerViewContainer() {
        // Looks the banner up once and caches it in the banner field, which onResume also depends
        // on.
        if (banner == null)
            banner = findViewById(R.id.maker_banner);

        return banner;
    }
    //向主UI中导入一个广告控件,加载失败
    @Override
    public void onAdFailedToLoad(BannerViewAdapter bannerView,
                                 int errorCode) {
        super.onAdFailedToLoad(bannerView, errorCode);
    }
    //程序恢复时，根据是否付费控制广告隐藏或显示
    @Override
    protected void onResume() {

        super.onResume();

        // Acts only when showStartNoPay is false and the banner has already been looked up; a
        // valid product hides the banner, otherwise it is shown.
        if(AliPayCommonConfig.sharedCommonConfig.showStartNoPay == false && banner != null){
            boolean enable=AliPayCommonConfig.sharedCommonConfig.getProductIsValid(VideoListActivity.this);
            if(enable==true)
            {
                banner.setVisibility(View.GONE);
            }else
            {
                banner.setVisibility(View.VISIBLE);
            }
        }
    }
    //更新UI界面上指定位置的ListItem
    private void updateItem(int index) {
        // Skips the redraw when the changed row lies outside the first-to-last visible range,
        // since an off-screen row is rebuilt by getView when it scrolls back in.
        int visiblePosition = recordListView.getFirstVisiblePosition();
        int lastVisiblePosition = recordListView.getLastVisiblePosition();
        if (index < visiblePosition || index > lastVisiblePosition) {
            return;
        }
        // The adapter builds a new row on every getView, so the list is redrawn to show it.
        adapter.notifyDataSetChanged();
    }
    //判断是否具有存储读取和写入权限，有则加载列表，否则请求权限
    void checkPermissionAndLoad() {
        // Read is checked first, then write; if either is missing, both are requested, so the
        // callback receives two results in the order write, read.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED)
            {
                // Loading runs on a new thread because LoadingResources lists the directory and
                // probes every video's duration; only adapter creation and setAdapter are posted
                // back to the UI thread.
                new Thread(new Runnable() {
                    // 开启线程后执行加载视频文件，加入集合操作
                    @Override
                    public void run() {
                        LoadingResources();
                        //录屏listview

                        recordListView = findViewById(R.id.record_screen_listview);
                        // The row click posts an empty task, so tapping a row itself has no
                        // effect; playing and renaming go through the row buttons.
                        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                VideoListActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }
                        });
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter is created only after videoPaths has been filled,
                                // since getCount reads its size.
                                adapter = new RecordScreenAdapter();
                                recordListView.setAdapter(adapter);
                            }
                        });
                    }
                }).start();
            }else
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
            }
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        }

    }
    //请求权限码回调函数
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_REQUEST_CODE:
                // Both results must be present and granted; an empty result array, which Android
                // delivers when the request is interrupted, neither loads nor shows the refusal
                // toast.
                if (grantResults.length == 2) {//判断内存和写入权限都给到位了
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED) {//都同意的条件下

                        // Same loading sequence as checkPermissionAndLoad.
                        new Thread(new Runnable() {
                            // 开启线程后执行加载视频文件，加入集合操作
                            @Override
                            public void run() {
                                LoadingResources();
                                //录屏listview

                                recordListView = findViewById(R.id.record_screen_listview);
                                recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                        VideoListActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                            }
                                        });
                                    }
                                });
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter = new RecordScreenAdapter();
                                        recordListView.setAdapter(adapter);
                                    }
                                });
                            }
                        }).start();
                    }else{
                        //拒绝的情况下
                        Toast.makeText(this,getString(R.string.lulijiazzhai), Toast.LENGTH_SHORT).show();
                    }
                }break;
            default:
                break;
        }
        // The base class receives the result too, whatever the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    //点击录制屏幕返回按钮
    public void onClickRecordScreenBackbutton(View view){
        finish();
    }
    //列表适配器
    class RecordScreenAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return videoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return videoPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as its id, so ids do not follow a file when a reload reorders
            // videoPaths.
            return position;
        }
        //每次都重新加载布局，不使用ViewHolder
        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each visible row
            // gets fresh listeners bound to its current position.
            View view = LayoutInflater.from(VideoListActivity.this).inflate(R.layout.local_music_listview_item, null);
            RecordScreenItem item = new RecordScreenItem();
            item.icon = view.findViewById(R.id.local_listview_item_icon);
            item.name = view.findViewById(R.id.local_listview_item_title);
            // The model is read once for the labels, while the button handlers below look
            // videoPaths up again at click time and so use whatever list is current then.
            final RecordScreenVideoModel recordScreenVideoModel=videoPaths.get(position);
            item.playe_id=view.findViewById(R.id.playe_id);
            //这个按钮是播放视频
            item.playe_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VideoListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {//通过Intent跳转到播放界面播放选中的视频文件

                            Intent intent = new Intent();
                            intent.setClass(VideoListActivity.this, VideoRecordingMusicActivity.class);
                            // Passes the full path under the videoFilePath extra, which
                            // VideoRecordingMusicActivity stores as its playback path.
                            intent.putExtra("videoFilePath", videoPaths.get(position).getVideoPath());
                            startActivity(intent);
                        }
                    });
                }
            });

            //编辑名字
            item.bianji_id=view.findViewById(R.id.bianji_id);
            item.bianji_id.setOnClickListener(new View.OnClickListener()
            {//点击编辑视频名字

                @Override
                public void onClick(View v) {
                    VideoListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LayoutInflater factory = VideoListActivity.this.getLayoutInflater();
                            // The dialog layout supplies the EditText that the new name is typed
                            // into.
                            final View textEntryView = factory.inflate(R.layout.dialog, findViewById(R.id.dialog));
                            final EditText editText = textEntryView.findViewById(R.id.etname);
                            new AlertDialog.Builder(VideoListActivity.this).setTitle(getString(R.string.xiugaichengong))
                                    .setView(textEntryView).setPositiveButton(getString(R.string.qinshuru), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // The bounds check guards against videoPaths having been
                                    // reloaded with fewer entries since this row was drawn.
                                    if(videoPaths!=null&&position<videoPaths.size())
                                    {
                                        Log.d("TAG", "onClick: "+position+":"+videoPaths.toString());
                                        // Renames the file on disk first, so the reload below
                                        // lists it under its new name.
                                        util.changeFileName(videoPaths.get(position).getVideoPath(),editText.getText().toString());
                                        Log.d("TAG", "onClick: 修改文件名"+editText.getText().toString());
                                        VideoListActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                Toast.makeText(VideoListActivity.this,getString(R.string.quxiao),Toast.LENGTH_SHORT).show();
                                                // Reloading before notifying makes the redrawn row
                                                // show the renamed entry; here LoadingResources runs
                                                // on the UI thread.
                                                LoadingResources();
                                                updateItem(position);

                                            }
                                        });

                                    }

                                }
                            }).setNegativeButton(getString(R.string.qudin), new DialogInterface.OnClickListener()
                            {
                                // Cancel posts an empty task, so the dialog simply closes.
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    VideoListActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    });
                                }
                            }).show();
                        }
                    });
                }
            });

            //播放时间
            item.timer=view.findViewById(R.id.local_listview_item_singer);
            // The timer text is the duration stored when the list was loaded.
            item.timer.setText(recordScreenVideoModel.getVideoTimer());
            Log.d("TAGmodel", "getView: "+recordScreenVideoModel.getVideoTimer());
            item.icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_video));
            item.name.setText(recordScreenVideoModel.getVideoName());
            return view;
        }

    }
}
