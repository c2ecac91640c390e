package com.example.bzc.myteacher.reader.http;

/**
 * Result of an HttpRequest, called on the thread that ran the request.
 */
public interface RequestCallback {
    void onSuccess(String result);

    void onFailed(String result);
}
