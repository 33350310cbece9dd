// Stand-in for the RevMob ad SDK's completion listener: releases q's player once playback ends.
package com.revmob.c;

import android.media.MediaPlayer;

public class r implements MediaPlayer.OnCompletionListener {

    private final q player;

    public r(q player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.b.release();
    }
}
