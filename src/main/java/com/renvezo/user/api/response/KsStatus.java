package com.renvezo.user.api.response;

/**
 * Whether Starline is open today (starstatus "1") or closed ("0").
 */
public class KsStatus {
    private String status;
    /**
     * A string that is compared as "1" or "0".
     */
    private String starstatus;

    public String getStatus() {
        return status;
    }

    public String getStarstatus() {
        return starstatus;
    }
}
