package com.example.bzc.myteacher.reader.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the player views: holds the listener that hears about playback and the player's own
 * buttons.
 */
public abstract class BasePlayer extends FrameLayout {
    protected VideoListener videoListener;

    public BasePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public interface VideoListener {
        void onEnd();

        void onError();

        void onPlay(int time);

        void onPause(int time);

        /**
         * Called on the main thread at a short interval while playing, with the position in ms.
         */
        void onTimeUpdate(int time);

        void onBackBtnClick();

        void toggleFullScreen();
    }
}
