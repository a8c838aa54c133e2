// Stand-in for Qiniu PLDroidPlayer's PLOnInfoListener (same codes as android.media.MediaPlayer).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void onInfo(int what, int extra, Object extraData);
}
