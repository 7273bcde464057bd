/*
 * A numeric code and a message, set only in the constructor and read by ApiException.
 */
package com.norrenia.liveshop.core.http.exception;

/**
 * A failed request's code and message.
 */
public class ApiError {
    private int code;
    private String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
