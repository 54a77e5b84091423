/*
 * Lists audio files from the device media store that are larger than 800 KB, showing each one's
 * embedded cover art and formatted duration, and returns the file path of the chosen track to the
 * calling activity. onCreate calls checkPermissionAndScan, which either requests both storage
 * permissions or starts a background thread. That thread shows a progress dialog, fills datasource
 * through scanAllAudioFiles, and then posts message 0 to the main-thread handler. The handler
 * builds the adapter and dismisses the dialog. A row tap stores its index in pos and posts message
 * 1 to redraw the rows, and the select button puts that row's path into the result.
 */
package com.example.chenxiang.simulationdrum.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chenxiang.simulationdrum.R;
import com.example.chenxiang.simulationdrum.utils.TimerUtils;
import com.lafonapps.alipaycommon.base.AliPayCommonConfig;
import com.lafonapps.common.ad.adapter.BannerViewAdapter;
import com.lafonapps.common.base.BaseActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class BackgroundMusicActivity extends BaseActivity {
    /**
     * Result code passed to setResult together with the chosen path; the caller reads both in its
     * onActivityResult.
     */
    private static final int MAKER_RESULT_CODE = 222;
    private LocalMusicAdapter adapter;
    private LinearLayout banner;
    private ListView localListView;
    /**
     * Written by the scanning thread and read on the main thread only after message 0 arrives, by
     * which time the scan has finished adding to it.
     */
    private ArrayList<LocalMusicModel> datasource;
    private ProgressDialog progressDialog;
    /**
     * Index of the tapped row. It starts at 0, so the first row shows the marker and is the one
     * returned if the user never taps.
     */
    private int pos;
    private LinearLayout record_screen_banner;
    /**
     * Matched against requestCode in onRequestPermissionsResult to recognise this activity's own
     * storage request.
     */
    private static final int STORAGE_REQUEST_CODE = 902;
    /**
     * Created on the main thread, so handleMessage runs there. Message 0 means the scan is done
     * and message 1 means the selection changed.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0&&datasource!=null){
                // A fresh adapter is made for each message 0, and setTrackList gives it a snapshot
                // of datasource as it stands at this moment.
                adapter = new LocalMusicAdapter();
                adapter.setTrackList(datasource);
                localListView.setAdapter(adapter);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The dialog is never null here, because LoadAnimation was queued on the main
                // looper before the scan began, and message 0 is queued only after the scan.
                progressDialog.dismiss();
            }
            if (msg.what==1&&adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * One row of the list. uri holds the media store DATA file path, and timer holds the duration
     * already formatted by TimerUtils.
     */
    class LocalMusicModel{
        private String name;
        private Bitmap bitmap;
        private String timer;
        private String singer;
        private String uri;
        public Bitmap getBitmap(){
            return bitmap;
        }
        public String getName(){
            return name;
        }
        public String getSinger(){
            return singer;
        }
        public String getTimer(){
            return timer;
        }
        public String getUri(){
            return uri;
        }
        public void setBitmap(Bitmap bitmap){
            this.bitmap=bitmap;
        }
        public void setName(String name){
            this.name=name;
        }
        public void setSinger(String singer){
            this.singer=singer;
        }
        public void setTimer(String timer){
            this.timer=timer;
        }
        public void setUri(String uri){
            this.uri=uri;
        }
    }
    /**
     * Must run on the main thread. The dialog cannot be cancelled, so it stays until the handler
     * or onDestroy dismisses it.
     */
    private void LoadAnimation() {
        progressDialog = new ProgressDialog(BackgroundMusicActivity.this);
        progressDialog.setTitle(getString(R.string.dakaimeitiku));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    /**
     * inSampleSize 8 decodes at one eighth of each dimension, so an 800x800 cover becomes 100x100,
     * which is 1/64 of the pixels. The bitmap is taken from the soft reference straight away and
     * held strongly from then on.
     */
    static public Bitmap byteToBitmap(byte[] imgByte){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        InputStream input = new ByteArrayInputStream(imgByte);
        SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(input, null, options));
        Bitmap bitmap = softRef.get();
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    /**
     * Returns null when the file has no embedded picture or when opening it throws. The retriever
     * is released in the finally block on both paths.
     */
    public Bitmap createAlbumArt(final String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(filePath);
            byte[] art = retr.getEmbeddedPicture();
            if (art != null) {
                bitmap = byteToBitmap(art);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                retr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    @Override
    protected ViewGroup getBannerViewContainer() {
        // Looks up the banner container once and caches it. onResume only adjusts its visibility
        // after this lookup has filled the field.
        if (record_screen_banner == null) {
            record_screen_banner =  findViewById(R.id.maker_banner);
        }
        return record_screen_banner;
    }

    @Override
    public void onAdFailedToLoad(BannerViewAdapter adapter, int errorCode) {
        super.onAdFailedToLoad(adapter, errorCode);
    }

    /**
     * Scans only when both read and write storage are granted. If either is missing, both are
     * requested, and the scan restarts from onRequestPermissionsResult.
     */
    void checkPermissionAndScan() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The dialog has to be created on the main thread, while the scan itself stays
                    // on this worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadAnimation();
                        }
                    });
                    scanAllAudioFiles();
                }
            }).start();
        } else {
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE }, STORAGE_REQUEST_CODE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0 及以上
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            // Makes the status bar transparent so the layout, drawn full screen, shows beneath it.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // Requests immersive mode with the navigation bar hidden.
        getWindow().getAttributes().systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ;
        setContentView(R.layout.activity_local_music);
        datasource = new ArrayList<>();
        // The scan is started before localListView is assigned. This still works because message 0
        // is handled on the main thread only after onCreate returns.
        checkPermissionAndScan();
        localListView = findViewById(R.id.local_listview);
        localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                pos=i;
                // Redraws the rows so that getView moves the marker to the new pos.
                handler.sendEmptyMessage(1);
            }
        });
        ImageButton localMusicBack = findViewById(R.id.local_music_back);
        localMusicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button selectMusicButton=findViewById(R.id.select_music_button);
        selectMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the list is empty or pos is out of range, the activity closes without
                // setting a result.
                if (datasource!=null&&pos<datasource.size()){
                    Intent intent = new Intent();
                    intent.putExtra("currentLocalMusicUri",datasource.get(pos).uri);
                    setResult(MAKER_RESULT_CODE, intent);
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the activity's window.
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        if (handler != null) {
            // Drops any queued message 0 or 1 so the handler does not touch views after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The length of 2 matches the two permissions requested. An interrupted request delivers
        // an empty array, which falls through without scanning or showing a toast.
        if (requestCode == STORAGE_REQUEST_CODE && grantResults.length == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadAnimation();
                            }
                        });
                        scanAllAudioFiles();
                    }
                }).start();
            } else {
                Toast.makeText(this, getString(R.string.weikaiqi), Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner's visibility is managed only when showStartNoPay is false. It is hidden when
        // the product is valid and shown otherwise.
        if (!AliPayCommonConfig.sharedCommonConfig.showStartNoPay && this.record_screen_banner != null) {
            if (AliPayCommonConfig.sharedCommonConfig.getProductIsValid(this)) {
                this.record_screen_banner.setVisibility(View.GONE);
            } else {
                this.record_screen_banner.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Runs on a worker thread. It queries external audio sorted by TITLE_KEY and walks the cursor
     * from first to last row.
     */
    void scanAllAudioFiles() {
        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
                String singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
                String dataUri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                String timer = TimerUtils.formatTime(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION)));
                Long songSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE));
                // Cover art is extracted for every row, before the size check below decides
                // whether the row is kept.
                Bitmap bitmap = createAlbumArt(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)));
                // The threshold is 800 * 1024 = 819,200 bytes, so a 500 KB clip is skipped and a 3
                // MB song is kept.
                if (songSize > 800 * 1024) { // 筛选大于800K的音频
                    LocalMusicModel localMusicModel=new LocalMusicModel();
                    localMusicModel.setName(title);
                    localMusicModel.setSinger(singer);
                    localMusicModel.setUri(dataUri);
                    localMusicModel.setBitmap(bitmap);
                    localMusicModel.setTimer(timer);
                    if (datasource!=null){
                        datasource.add(localMusicModel);
                    }
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        // Posted after the cursor is closed, which hands the finished list to the main thread.
        handler.sendEmptyMessage(0);
    }
    /**
     * Backs the ListView with its own copy of the track list. It also reads the activity's pos to
     * decide which row shows the select marker.
     */
    class LocalMusicAdapter extends BaseAdapter {
        private ArrayList<LocalMusicModel> tracks;
        public void clearTrackList() {
            if (tracks != null) {
                tracks.clear();
            }
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // Relies on setTrackList having been called first; the handler always calls it before
            // attaching the adapter.
            return tracks.size();
        }
        @Override
        public Object getItem(int i) {
            return tracks.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        @SuppressLint("ViewHolder")
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and the passed-in view is ignored.
            view = LayoutInflater.from(BackgroundMusicActivity.this).inflate(R.layout.background_music_listview_item, null);
            LocalMusicListView holder = new LocalMusicListView();
            holder.name = view.findViewById(R.id.local_listview_item_title);
            holder.singer = view.findViewById(R.id.local_listview_item_singer);
            holder.icon = view.findViewById(R.id.local_listview_item_icon);
            view.setTag(holder);
            holder.select_btton=view.findViewById(R.id.select_btton);
            holder.select_btton.setVisibility(View.GONE);
            // The marker button is shown only on the row whose index equals pos.
            if (pos == i){
                holder.select_btton.setVisibility(View.VISIBLE);
            }
            if (tracks != null && tracks.size() != 0) {
                String title = tracks.get(i).getName();
                // The singer text view is given the formatted duration from getTimer, not the
                // artist.
                String singer = tracks.get(i).getTimer();
                Bitmap bitmap=tracks.get(i).getBitmap();
                holder.singer.setText(singer);
                holder.name.setText(title);
                if (bitmap!=null){
                    holder.icon.setImageBitmap(bitmap);
                }else {
                    // The bundled music icon is used when the track had no embedded art or its
                    // decode returned null.
                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_music_l));
                }
            }
            return view;
        }
        public void setTrackList(ArrayList<LocalMusicModel> tracks) {
            if (tracks != null) {
                // ArrayList.clone is a shallow copy: the adapter keeps its own list but shares the
                // model objects. Entries added to datasource later stay hidden until setTrackList
                // is called again.
                this.tracks = (ArrayList<LocalMusicModel>) tracks.clone();
                notifyDataSetChanged();
            }
        }
    }
    /**
     * Holds the views of one row and is stored as the row's tag.
     */
    class LocalMusicListView {
        TextView name;
        TextView singer;
        ImageView icon;
        ImageButton select_btton;
    }
}
