// Plain stand-in for the hot-fix loader (com.tencent.tinker, not to be had).
package com.tencent.tinker.loader.shareutil;

public class ShareConstants {
    public static final int TINKER_ENABLE_ALL = 0x7;
}
