package com.dorretro.application.utils;

//class containing constants for configuring the video player buffers
public class VideoPlayerConfig {

    /**
     * The start and resume thresholds are kept at or below MIN_BUFFER_DURATION.
     */
    public static final int MIN_BUFFER_DURATION = 2000;
    public static final int MAX_BUFFER_DURATION = 5000;
    public static final int MIN_PLAYBACK_START_BUFFER = 1500;
    public static final int MIN_PLAYBACK_RESUME_BUFFER = 2000;

}
