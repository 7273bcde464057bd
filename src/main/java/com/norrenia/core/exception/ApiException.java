package com.norrenia.core.exception;

/**
 * A failed request: the server's error answer (its code and message) or a network failure.
 */
public class ApiException extends RuntimeException {

    private int code;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
