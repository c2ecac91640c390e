/*
 * Plain holder for the cover, name, intro and stream URL of one video. VideoPlayer.setParams shows
 * the name and cover and hands videoUrl to the MediaPlayer.
 */
package com.example.bzc.myteacher.reader.player.model;

/**
 * What the player shows and plays for one video.
 */
public class VideoParam {
    private String coverUrl;
    private String videoName;
    private String videoIntro;
    /**
     * Passed to MediaPlayer.setDataSource, so it must be a path or URL the platform player can
     * open.
     */
    private String videoUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoIntro() {
        return videoIntro;
    }

    public void setVideoIntro(String videoIntro) {
        this.videoIntro = videoIntro;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
