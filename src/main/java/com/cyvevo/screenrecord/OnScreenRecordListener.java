package com.cyvevo.screenrecord;

/**
 * 录屏状态回调. ScreenRecorder calls it from its recorder thread, not from the UI thread.
 */
public interface OnScreenRecordListener {
    /**
     * 录屏开始: the encoders, the virtual display and the microphone are running.
     */
    void onRecordStart();

    /**
     * 正在录屏: a video sample with this presentation time was written to the file.
     */
    void onRecording(long presentationTimeUs);

    /**
     * 录屏结束, called once. The error is null when the file was finished normally.
     */
    void onRecordStop(Throwable error);
}
