// Stand-in for Google Play services' ApiException: a failed call with its Status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": stand-in");
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
