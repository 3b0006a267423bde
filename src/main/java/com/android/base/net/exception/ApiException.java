/*
 * Carries a failure's code and message through RxJava error paths to the screen.
 */
package com.android.base.net.exception;

/** A request that failed: the server's code (or a local one for network and parse errors) and a message to show. */
public class ApiException extends RuntimeException {
    /**
     * Negative codes are local and kept apart from server codes, such as those ResponseFunc passes
     * on.
     */
    public static final int NETWORK_ERROR = -1;
    public static final int PARSE_ERROR = -2;
    public static final int UNKNOWN_ERROR = -3;

    private final int code;
    private final String displayMessage;

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        // Never null: a missing message shows as empty text.
        return displayMessage == null ? "" : displayMessage;
    }
}
