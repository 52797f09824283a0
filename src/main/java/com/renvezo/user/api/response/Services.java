package com.renvezo.user.api.response;

/**
 * Reply of the phone-time check.
 */
public class Services {
    /**
     * The string "true" or "false"; "false" makes ABActivity show a non-cancelable "Time Error"
     * dialog.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
