// Stand-in for Qiniu PLDroidPlayer's PlayerState: states of the MediaPlayer-based PLVideoTextureView stand-in.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, ERROR
}
