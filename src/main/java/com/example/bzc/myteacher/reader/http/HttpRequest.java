/*
 * Sends one blocking HTTP request to a fixed URL and hands the body or the failure to a
 * RequestCallback. A Builder collects the URL and build makes the request. get and post only pick
 * the method, and both go through send, which reads the whole response as UTF-8 text.
 */
package com.example.bzc.myteacher.reader.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A blocking HTTP request: get and post run on the calling thread, so callers run them on a
 * ThreadUtil worker.
 */
public class HttpRequest {
    private final String url;

    private HttpRequest(String url) {
        this.url = url;
    }

    public void get(RequestCallback callback) {
        send("GET", callback);
    }

    public void post(RequestCallback callback) {
        send("POST", callback);
    }

    /**
     * Calls exactly one of onFailed or onSuccess. onSuccess runs after the try, so an exception
     * thrown by the callback is not reported as a failed request. HttpURLConnection's
     * getInputStream throws IOException for error statuses, so a 404 or 500 reaches onFailed.
     */
    private void send(String method, RequestCallback callback) {
        String result;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            try (InputStream in = connection.getInputStream()) {
                result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            callback.onFailed(e.toString());
            return;
        }
        callback.onSuccess(result);
    }

    public static class Builder {
        private String url;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(url);
        }
    }
}
