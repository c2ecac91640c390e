/*
 * Plays one video at a time in a MediaPlayer drawn onto a SurfaceView, with its own back,
 * full-screen and play buttons, a seek bar and a cover image. setParams resets the player, sets
 * the source and prepares it asynchronously. onPrepared then sizes the seek bar and calls play,
 * which starts a Runnable that every 500 ms moves the seek bar and reports the position to the
 * VideoListener. The prepared flag gates play, seeking and getDuration, and stop clears it. The
 * surface callbacks attach and detach the display whenever the surface comes and goes, whichever
 * video is set.
 */
package com.example.bzc.myteacher.reader.player.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bzc.myteacher.reader.R;
import com.example.bzc.myteacher.reader.player.model.VideoParam;

import java.io.IOException;

/**
 * Plays one video at a time with a MediaPlayer on a SurfaceView, with its own controls.
 */
public class VideoPlayer extends BasePlayer implements SurfaceHolder.Callback, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Delay in ms between timeUpdate runs; a smaller value moves the seek bar and calls
     * onTimeUpdate more often.
     */
    private static final int UPDATE_INTERVAL_MS = 500;

    /**
     * Created once and reused for every video through the reset in stop; released when the view
     * leaves the window.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final SurfaceView surfaceView;
    private final ImageView coverImg;
    private final TextView videoNameTv;
    private final TextView playBtn;
    private final TextView timeTipTv;
    private final SeekBar seekBar;
    // Playback starts without a surface; the display is attached once one is created.
    private SurfaceHolder surfaceHolder;
    /**
     * True only between onPrepared and the next stop. play, seeking and getDuration check it
     * because MediaPlayer rejects those calls before it is prepared.
     */
    private boolean prepared;
    /**
     * What isPause reports: set by pause and cleared by play and setParams; stop and completion
     * leave it as it was.
     */
    private boolean pause;

    /**
     * Reposts itself only while the MediaPlayer is playing, so the chain ends on its own after a
     * pause or the end. Every path that posts it removes it first, so at most one chain runs.
     */
    private final Runnable timeUpdate = new Runnable() {
        @Override
        public void run() {
            int time = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(time);
            if (videoListener != null) {
                videoListener.onTimeUpdate(time);
            }
            // onTimeUpdate may have paused the player.
            if (mediaPlayer.isPlaying()) {
                postDelayed(this, UPDATE_INTERVAL_MS);
            }
        }
    };

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this FrameLayout, so the findViewById calls below search the inflated
        // layout.
        inflate(context, R.layout.view_video_player, this);
        setBackgroundColor(Color.BLACK);
        surfaceView = findViewById(R.id.surface_view);
        coverImg = findViewById(R.id.cover_img);
        videoNameTv = findViewById(R.id.video_name_tv);
        playBtn = findViewById(R.id.play_btn);
        timeTipTv = findViewById(R.id.time_tip_tv);
        seekBar = findViewById(R.id.seek_bar);
        // surfaceCreated may fire before or after setParams; each of the two sets the display from
        // the holder it has.
        surfaceView.getHolder().addCallback(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.full_screen_btn).setOnClickListener(this);
        playBtn.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * Shows the video's name and cover and plays it as soon as it is prepared.
     */
    public void setParams(VideoParam param) {
        videoNameTv.setText(param.getVideoName());
        coverImg.setVisibility(VISIBLE);
        Glide.with(getContext()).load(param.getCoverUrl()).into(coverImg);
        // Resets the MediaPlayer to idle, the only state in which setDataSource is allowed, and
        // clears prepared so play waits for onPrepared.
        stop();
        pause = false;
        // reset detaches the display, so it is set again; surfaceHolder is null until
        // surfaceCreated, which sets the display itself later.
        mediaPlayer.setDisplay(surfaceHolder);
        try {
            mediaPlayer.setDataSource(param.getVideoUrl());
            // Returns at once; onPrepared then starts playback, or onError stops the player.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A source that cannot be opened is handled like a playback error, so the listener's
            // onError hears about both.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /**
     * Plays another video in place of the current one.
     */
    public void switchVideo(VideoParam param) {
        setParams(param);
    }

    public void setSurfaceViewSize(int width, int height) {
        // Only the surface is resized, centred in this FrameLayout; the player view keeps its own
        // layout params.
        surfaceView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    public void play() {
        // Before onPrepared this does nothing, so tapping play during loading is ignored;
        // onPrepared calls play itself.
        if (!prepared) {
            return;
        }
        mediaPlayer.start();
        pause = false;
        playBtn.setText("暂停");
        // Removing before posting keeps a single update chain when play is called while already
        // playing.
        removeCallbacks(timeUpdate);
        post(timeUpdate);
        if (videoListener != null) {
            videoListener.onPlay(mediaPlayer.getCurrentPosition());
        }
    }

    public void pause() {
        // prepared stays set, so a later play resumes from the same position.
        mediaPlayer.pause();
        pause = true;
        playBtn.setText("播放");
        removeCallbacks(timeUpdate);
        if (videoListener != null) {
            videoListener.onPause(mediaPlayer.getCurrentPosition());
        }
    }

    public boolean isPause() {
        return pause;
    }

    public void stop() {
        removeCallbacks(timeUpdate);
        // After reset the MediaPlayer needs a new setDataSource and prepare, which setParams does.
        prepared = false;
        mediaPlayer.reset();
        playBtn.setText("播放");
    }

    public void setPlayBtnCanShow(boolean canShow) {
        playBtn.setVisibility(canShow ? VISIBLE : GONE);
    }

    public void showTimeTip() {
        timeTipTv.setVisibility(VISIBLE);
    }

    public void hideTimeTip() {
        timeTipTv.setVisibility(GONE);
    }

    /**
     * Sets the SeekBar's end, in milliseconds.
     */
    public void setDuration(int duration) {
        // onPrepared overwrites this with the real length once the video is ready.
        seekBar.setMax(duration);
    }

    /**
     * The video's length in milliseconds, or 0 before it is prepared.
     */
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void onClick(View v) {
        // The screen sets the listener once its course has loaded.
        if (videoListener == null) {
            return;
        }
        // The play button follows the MediaPlayer's real state rather than the pause flag. After
        // the end isPlaying is false, so a tap calls play, and start on a finished MediaPlayer
        // plays it again from the beginning.
        switch (v.getId()) {
            case R.id.back_btn:
                videoListener.onBackBtnClick();
                break;
            case R.id.full_screen_btn:
                videoListener.toggleFullScreen();
                break;
            case R.id.play_btn:
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    play();
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek. setProgress from timeUpdate also arrives here with fromUser
        // false and is ignored, so the player is not sent back to where it already is.
        if (fromUser && prepared) {
            mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Progress is in ms like getCurrentPosition: a 60000 ms video gives a max of 60000 and
        // progress 30000 halfway.
        seekBar.setMax(mp.getDuration());
        coverImg.setVisibility(GONE);
        // Playback starts as soon as the video is ready, without a tap.
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // prepared stays set after the end, so the play button can restart the same video without
        // a new prepare.
        removeCallbacks(timeUpdate);
        playBtn.setText("播放");
        if (videoListener != null) {
            videoListener.onEnd();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // stop resets the MediaPlayer, which is how it leaves its error state before the next
        // setParams.
        stop();
        if (videoListener != null) {
            videoListener.onError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(timeUpdate);
        // A released MediaPlayer cannot be used again, so this view must not be given new params
        // once detached.
        mediaPlayer.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Covers a surface that appears after setParams has already run.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared together with the display so the MediaPlayer no longer draws to a destroyed
        // surface and setParams does not reattach it.
        surfaceHolder = null;
        mediaPlayer.setDisplay(null);
    }
}
