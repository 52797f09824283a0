package com.renvezo.user.api.response;

/**
 * One row of a game's results chart: a date and that day's result.
 */
public class ChartRow {
    /**
     * Gson fills these by field name, so renaming one breaks the mapping.
     */
    private String date;
    private String result;

    public String getDate() {
        return date;
    }

    public String getResult() {
        return result;
    }
}
