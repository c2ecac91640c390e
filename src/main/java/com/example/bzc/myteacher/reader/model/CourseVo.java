/*
 * Plain holder for a course series as the course request answers it: the series and lecturer
 * texts, its exchange price and state, and its list of CourseVideoVo. Nothing here checks or
 * derives a value; each field is set and read only through its getter and setter pair.
 */
package com.example.bzc.myteacher.reader.model;

import java.util.List;

/**
 * A course series with its videos, as the course detail request answers it.
 */
public class CourseVo {
    private int id;
    /**
     * The book the course belongs to; the test expects course 1 to open the book screen with
     * bookId 7.
     */
    private int bookId;
    private String seriesName;
    private String seriesIntro;
    private String lecturer;
    private String lecturerIntro;
    private String lecturerAvatar;
    /**
     * The test expects course 1 to show a price of 30 and a balance of 40 to drop to 10 after
     * exchanging it.
     */
    private int exchangePoint;
    private int count;
    private boolean seriesExchange;
    private boolean seriesPay;
    /**
     * Null until set. getVideos returns this same list, so changes made through it change this
     * course and any adapter holding it.
     */
    private List<CourseVideoVo> videos;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesIntro() {
        return seriesIntro;
    }

    public void setSeriesIntro(String seriesIntro) {
        this.seriesIntro = seriesIntro;
    }

    public String getLecturer() {
        return lecturer;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }

    public String getLecturerIntro() {
        return lecturerIntro;
    }

    public void setLecturerIntro(String lecturerIntro) {
        this.lecturerIntro = lecturerIntro;
    }

    public String getLecturerAvatar() {
        return lecturerAvatar;
    }

    public void setLecturerAvatar(String lecturerAvatar) {
        this.lecturerAvatar = lecturerAvatar;
    }

    public int getExchangePoint() {
        return exchangePoint;
    }

    public void setExchangePoint(int exchangePoint) {
        this.exchangePoint = exchangePoint;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSeriesExchange() {
        return seriesExchange;
    }

    public void setSeriesExchange(boolean seriesExchange) {
        this.seriesExchange = seriesExchange;
    }

    public boolean isSeriesPay() {
        return seriesPay;
    }

    public void setSeriesPay(boolean seriesPay) {
        this.seriesPay = seriesPay;
    }

    public List<CourseVideoVo> getVideos() {
        return videos;
    }

    public void setVideos(List<CourseVideoVo> videos) {
        this.videos = videos;
    }
}
