/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.example.chenxiang.simulationdrum.videoRecordingMusic;

public class VideoRecordingMusic {
}
