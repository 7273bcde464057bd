/*
 * Turns any request failure into one ApiException that carries an ApiError. handle passes an
 * existing ApiException through and maps HTTP, JSON-parse, I/O and other errors to a code and a
 * message, and the exception's own message is that message.
 */
package com.norrenia.liveshop.core.http.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * The error every request ends with: the server's message, or a plain one for network and data
 * faults.
 */
public class ApiException extends RuntimeException {
    private final ApiError error;

    public ApiException(ApiError error) {
        super(error.getMessage());
        this.error = error;
    }

    public int getCode() {
        return error.getCode();
    }

    public static ApiException handle(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            String message = null;
            try {
                // Uses the error body as the message; if reading it throws, the exception is
                // dropped and the fallback text is used.
                message = http.response().errorBody() == null ? null : http.response().errorBody().string();
            } catch (IOException ignored) {
            }
            // The HTTP status becomes the code, e.g. a 404 with an empty body gives code 404 and
            // the fixed fallback text.
            return new ApiException(new ApiError(http.code(), message == null || message.isEmpty() ? "请求失败" : message));
        }
        // Local faults get negative codes: -2 for parsing, -3 for I/O, -1 for anything else.
        if (e instanceof JsonParseException) {
            return new ApiException(new ApiError(-2, "数据解析错误"));
        }
        if (e instanceof IOException) {
            return new ApiException(new ApiError(-3, "网络连接失败"));
        }
        return new ApiException(new ApiError(-1, e.getMessage() == null ? "未知错误" : e.getMessage()));
    }
}
