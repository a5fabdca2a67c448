/** Stand-in for the Google Mobile Ads SDK's LoadAdError (not served by any registry). */
package com.google.android.gms.ads;

public class LoadAdError {
    static final LoadAdError NO_FILL = new LoadAdError(3, "No fill.");

    private final int code;
    private final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** getCode */
    public int a() {
        return code;
    }

    /** getMessage */
    public String c() {
        return message;
    }
}
