package com.example.bzc.myteacher.reader.util;

/**
 * Server addresses. BASE_URL is the setting backend.url, by default the backend on this machine.
 */
public class Contance {
    public static final String BASE_URL = System.getProperty("backend.url", "http://localhost:18080/");
    public static final String URL_COURSE = BASE_URL + "v1/book/course";
    public static final String URL_NEW_MEMBER = BASE_URL + "v1/member/status";
    public static final String VIDEO_COUNTS = BASE_URL + "v1/video/counts";
}
