/*
 * Gson fills the fields by JSON key. A key missing from a reply, such as wallet on a refused
 * login, leaves that field null.
 */
package com.renvezo.user.api.response;

/**
 * Reply of login and wallet.
 */
public class UserLogin {
    private String status;
    private String wallet;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getWallet() {
        return wallet;
    }

    public String getMessage() {
        return message;
    }
}
