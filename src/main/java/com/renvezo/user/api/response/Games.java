package com.renvezo.user.api.response;

/**
 * One game of a list: its id, name, time, result id and whether its time is still open.
 */
public class Games {
    /**
     * Gson fills these by JSON name; a field missing from the reply stays null.
     */
    private String id;
    private String gmnm;
    private String gtym;
    private String oid;
    private String tymstatus;

    public String getId() {
        return id;
    }

    public String getGmnm() {
        return gmnm;
    }

    public String getGtym() {
        return gtym;
    }

    public String getOid() {
        return oid;
    }

    public String getTymstatus() {
        return tymstatus;
    }
}
