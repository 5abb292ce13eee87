// Stand-in for Google Play services' ApiException.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int code;

    /**
     * This stub builds the exception from a bare status code, whereas Play services' ApiException
     * is built from a Status object.
     */
    public ApiException(int statusCode) {
        super("status " + statusCode);
        code = statusCode;
    }

    public int getStatusCode() { return code; }
}
