// Stand-in for MMKV's MMKVLogLevel (com.tencent:mmkv): only the level the app sets.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelNone
}
