/*
 * Plain holder for one video of a course, read and written only through its getters and setters.
 * CourseCategoryAdapter shows its videoName on each catalog line and hands the whole object to its
 * listener on a tap.
 */
package com.example.bzc.myteacher.reader.model;

/**
 * One video of a course.
 */
public class CourseVideoVo {
    /**
     * A long, while CourseVo keeps its ids as int.
     */
    private long id;
    private String videoName;
    private String videoIntro;
    private String courseUrl;
    private String courseImg;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }
}
