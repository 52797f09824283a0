package com.renvezo.user.api.response;

/**
 * Reply of the key check and the password change.
 */
public class AddMoney {
    /**
     * status is the string "true" or "false", not a boolean.
     */
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
