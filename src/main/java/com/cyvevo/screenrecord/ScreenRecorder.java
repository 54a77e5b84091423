package com.cyvevo.screenrecord;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 录屏器. Records the screen of a MediaProjection (H.264, through a virtual display drawing into
 * the encoder's input surface) and the microphone (AAC) into one MP4 file.
 * One recorder thread does everything: the setup, a loop that feeds the microphone to its encoder
 * and drains both encoders into the muxer, and the teardown. The listener is called from there.
 * Without an input surface (no real encoder) the file gets the audio track alone.
 */
public class ScreenRecorder {
    private static final String TAG = "ScreenRecorder";
    /**
     * 等待编码器缓冲区的时间(微秒)
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * 结束时取剩余数据的最多轮数; each round waits at most TIMEOUT_US per encoder
     */
    private static final int END_ROUNDS = 50;
    /**
     * quit() 等待录屏线程的最长时间(毫秒)
     */
    private static final long JOIN_MS = 2000;
    /**
     * 每次读取的音频帧数, one AAC frame
     */
    private static final int FRAMES_PER_READ = 1024;

    private final VideoConfig videoConfig;
    private final AudioConfig audioConfig;
    private final int dpi;
    private final MediaProjection mediaProjection;
    private final String path;
    private volatile OnScreenRecordListener listener;
    private volatile boolean quit;
    private Thread thread;

    // The fields below are used by the recorder thread only.
    private MediaMuxer muxer;
    private MediaCodec videoEncoder;
    private MediaCodec audioEncoder;
    private Surface inputSurface;
    private VirtualDisplay virtualDisplay;
    private AudioRecord audioRecord;
    private MediaProjection.Callback projectionCallback;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private byte[] audioData;
    private int bytesPerFrame;
    private long audioStartUs;
    private long audioFrames;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean muxerStarted;

    public ScreenRecorder(VideoConfig videoConfig, AudioConfig audioConfig, int dpi,
                          MediaProjection mediaProjection, String path) {
        this.videoConfig = videoConfig;
        this.audioConfig = audioConfig;
        this.dpi = dpi;
        this.mediaProjection = mediaProjection;
        this.path = path;
    }

    public void setScreenRecordListener(OnScreenRecordListener listener) {
        this.listener = listener;
    }

    /**
     * 开始录屏 on a new thread. Does nothing when already started or quit.
     */
    public synchronized void start() {
        if (thread != null || quit) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, TAG);
        thread.start();
    }

    /**
     * 停止录屏. The recorder thread ends the streams, finishes the file, releases everything and
     * calls onRecordStop; this waits for it at most JOIN_MS. Safe to call more than once.
     */
    public void quit() {
        Thread recorderThread;
        boolean neverStarted;
        synchronized (this) {
            neverStarted = thread == null && !quit;
            quit = true;
            recorderThread = thread;
        }
        if (neverStarted) {
            if (mediaProjection != null) {
                mediaProjection.stop();
            }
            return;
        }
        if (recorderThread != null && recorderThread != Thread.currentThread()) {
            try {
                recorderThread.join(JOIN_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record() {
        Exception error = null;
        try {
            prepare();
            OnScreenRecordListener l = listener;
            if (l != null) {
                l.onRecordStart();
            }
            while (!quit) {
                feedAudio();
                drain(audioEncoder, false, 0);
                if (inputSurface != null) {
                    drain(videoEncoder, true, 0);
                }
            }
            finish();
        } catch (Exception e) {
            error = e;
        }
        error = release(error);
        if (error != null) {
            Log.e(TAG, "recording failed", error);
        }
        OnScreenRecordListener l = listener;
        if (l != null) {
            try {
                l.onRecordStop(error);
            } catch (RuntimeException e) {
                Log.e(TAG, "onRecordStop failed", e);
            }
        }
    }

    /**
     * 准备: muxer, both encoders, the projection callback, the virtual display, the microphone.
     */
    private void prepare() throws IOException {
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        MediaFormat videoFormat = videoConfig.toFormat();
        videoEncoder = MediaCodec.createEncoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
        videoEncoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = videoEncoder.createInputSurface();
        videoEncoder.start();

        MediaFormat audioFormat = audioConfig.toFormat();
        audioEncoder = MediaCodec.createEncoderByType(audioFormat.getString(MediaFormat.KEY_MIME));
        audioEncoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        audioEncoder.start();

        // The callback must be registered before the virtual display is created.
        projectionCallback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                quit = true;
            }
        };
        mediaProjection.registerCallback(projectionCallback, new Handler(Looper.getMainLooper()));
        virtualDisplay = mediaProjection.createVirtualDisplay(TAG + "-display",
                videoConfig.getWidth(), videoConfig.getHeight(), dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, inputSurface, null, null);

        int sampleRate = audioConfig.getSampleRate();
        boolean mono = audioConfig.getChannelCount() == 1;
        int channelConfig = mono ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        if (minSize <= 0) {
            throw new IllegalStateException("Unsupported audio parameters: " + sampleRate + " Hz");
        }
        bytesPerFrame = mono ? 2 : 4;
        audioData = new byte[FRAMES_PER_READ * bytesPerFrame];
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, audioData.length) * 2);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new IllegalStateException("Microphone not available");
        }
        audioRecord.startRecording();
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            throw new IllegalStateException("Microphone did not start");
        }
        audioStartUs = System.nanoTime() / 1000;
    }

    /**
     * 送一段麦克风数据给音频编码器, when it has a free input buffer.
     */
    private void feedAudio() throws InterruptedException {
        int index = audioEncoder.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return;
        }
        ByteBuffer input = audioEncoder.getInputBuffer(index);
        input.clear();
        int size = Math.min(input.remaining(), audioData.length);
        size -= size % bytesPerFrame;
        int read = audioRecord.read(audioData, 0, size);
        if (read < 0) {
            throw new IllegalStateException("AudioRecord.read returned " + read);
        }
        input.put(audioData, 0, read);
        audioEncoder.queueInputBuffer(index, 0, read, audioPtsUs(), 0);
        audioFrames += read / bytesPerFrame;
        // A real microphone blocks until its data is there; one that answers at once (a test
        // double) is held back to the clock so the file grows at the recording's pace.
        long aheadMs = (audioPtsUs() - System.nanoTime() / 1000) / 1000;
        if (aheadMs > 30) {
            Thread.sleep(Math.min(aheadMs, 100));
        }
    }

    private long audioPtsUs() {
        return audioStartUs + audioFrames * 1000000L / audioConfig.getSampleRate();
    }

    /**
     * 结束: signals end of stream to both encoders and drains them for a bounded time.
     */
    private void finish() {
        if (inputSurface != null) {
            videoEncoder.signalEndOfInputStream();
        }
        boolean audioEndQueued = false;
        boolean audioDone = false;
        boolean videoDone = inputSurface == null;
        for (int round = 0; round < END_ROUNDS && !(audioDone && videoDone); round++) {
            if (!audioEndQueued) {
                int index = audioEncoder.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    audioEncoder.queueInputBuffer(index, 0, 0, audioPtsUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    audioEndQueued = true;
                }
            }
            if (!audioDone) {
                audioDone = drain(audioEncoder, false, TIMEOUT_US);
            }
            if (!videoDone) {
                videoDone = drain(videoEncoder, true, TIMEOUT_US);
            }
        }
    }

    /**
     * 取出编码数据写入文件, until the encoder has no more for now. Returns true at end of stream.
     */
    private boolean drain(MediaCodec encoder, boolean video, long timeoutUs) {
        while (true) {
            int index = encoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                addTrack(video, encoder.getOutputFormat());
                continue;
            }
            if (index < 0) {
                continue;
            }
            ByteBuffer data = encoder.getOutputBuffer(index);
            boolean end = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            boolean config = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
            // Codec config data already travels in the track format. Samples that come before
            // the muxer has both tracks are dropped.
            if (!config && bufferInfo.size > 0 && muxerStarted && data != null) {
                data.position(bufferInfo.offset);
                data.limit(bufferInfo.offset + bufferInfo.size);
                muxer.writeSampleData(video ? videoTrack : audioTrack, data, bufferInfo);
                OnScreenRecordListener l = listener;
                if (video && l != null) {
                    l.onRecording(bufferInfo.presentationTimeUs);
                }
            }
            encoder.releaseOutputBuffer(index, false);
            if (end) {
                return true;
            }
        }
    }

    /**
     * 添加音轨或视轨; starts the muxer once every expected track is there.
     */
    private void addTrack(boolean video, MediaFormat format) {
        if (muxerStarted) {
            throw new IllegalStateException("Output format changed after the muxer started");
        }
        int track = muxer.addTrack(format);
        if (video) {
            videoTrack = track;
        } else {
            audioTrack = track;
        }
        boolean videoReady = videoTrack >= 0 || inputSurface == null;
        if (audioTrack >= 0 && videoReady) {
            muxer.start();
            muxerStarted = true;
        }
    }

    /**
     * 释放资源. Every step runs even when an earlier one fails; the first failure is returned.
     */
    private Exception release(Exception error) {
        if (audioRecord != null) {
            error = attempt(error, audioRecord::stop);
            error = attempt(error, audioRecord::release);
        }
        if (audioEncoder != null) {
            error = attempt(error, audioEncoder::stop);
            error = attempt(error, audioEncoder::release);
        }
        if (virtualDisplay != null) {
            error = attempt(error, virtualDisplay::release);
        }
        if (videoEncoder != null) {
            error = attempt(error, videoEncoder::stop);
            error = attempt(error, videoEncoder::release);
        }
        if (inputSurface != null) {
            error = attempt(error, inputSurface::release);
        }
        if (muxer != null) {
            if (muxerStarted) {
                error = attempt(error, muxer::stop);
            }
            error = attempt(error, muxer::release);
        }
        if (mediaProjection != null) {
            if (projectionCallback != null) {
                error = attempt(error, () -> mediaProjection.unregisterCallback(projectionCallback));
            }
            error = attempt(error, mediaProjection::stop);
        }
        return error;
    }

    private interface Step {
        void run() throws Exception;
    }

    private static Exception attempt(Exception error, Step step) {
        try {
            step.run();
        } catch (Exception e) {
            if (error == null) {
                return e;
            }
            Log.w(TAG, "release step failed", e);
        }
        return error;
    }
}
