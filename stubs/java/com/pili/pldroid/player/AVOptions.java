// Stand-in for Qiniu PLDroidPlayer's AVOptions: the options tune the native player, which the MediaPlayer stand-in does not have, so they are accepted and unused.
package com.pili.pldroid.player;

public class AVOptions {
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_LOG_LEVEL = "log-level";
    public static final String KEY_CACHE_DIR = "cache-dir";
    public static final String KEY_START_POSITION = "start-position";
    public static final int MEDIA_CODEC_SW_DECODE = 0;
    public static final int MEDIA_CODEC_HW_DECODE = 1;
    public static final int MEDIA_CODEC_AUTO = 2;

    public void setInteger(String key, int value) {
    }

    public void setString(String key, String value) {
    }
}
