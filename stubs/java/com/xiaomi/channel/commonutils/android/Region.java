// Stand-in for Xiaomi MiPush's Region (the MiPush SDK is not published on Maven Central): only the
// value this app uses.
package com.xiaomi.channel.commonutils.android;

public enum Region {
    Global
}
