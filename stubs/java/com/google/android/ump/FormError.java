/*
 * Stand-in for the Google User Messaging Platform (UMP) SDK, which no registry here serves. Consent
 * never needs a form, and no network is touched.
 */
package com.google.android.ump;

/** A consent error: code and message. */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public static final class ErrorCode {
        public static final int INTERNAL_ERROR = 1;

        private ErrorCode() {}
    }
}
