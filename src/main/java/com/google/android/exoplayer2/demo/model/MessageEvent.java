/*
 * Read-only carrier of a request outcome: the query it came from, a message, a success flag and an
 * int status code, all set in the constructor and exposed only through getters.
 */
package com.google.android.exoplayer2.demo.model;

public class MessageEvent {

    private String fromQuery;
    private String message;
    private boolean success;
    private int statusCode;

    public MessageEvent(String fromQuery, String message, boolean success, int statusCode) {
        this.fromQuery = fromQuery;
        this.message = message;
        this.success = success;
        this.statusCode = statusCode;
    }

    public String getFromQuery() {
        return fromQuery;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return success;
    }
}
