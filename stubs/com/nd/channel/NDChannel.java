/*
 * Stand-in for the NetDragon channel SDK (com.nd.channel.NDChannel), which cannot be had here.
 * Nothing is uploaded: the callback always gets a non-zero (failed) code.
 */
package com.nd.channel;

import android.content.Context;

public class NDChannel {

    public interface NdChannelCallbackListener<T> {
        void callback(int code);
    }

    public static void ndUploadChannelId(int channelId, Context context, NdChannelCallbackListener<Object> listener) {
        listener.callback(-1);
    }
}
