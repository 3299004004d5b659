/*
 * Stand-in for the Sina Weibo SDK's token store (com.weibo.sdk.android.keep.AccessTokenKeeper),
 * which cannot be had here. Nothing signs in to Weibo, so there is no token; clear() empties the
 * preferences file such a token would live in.
 */
package com.weibo.sdk.android.keep;

import android.content.Context;

public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    public static void clear(Context context) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
