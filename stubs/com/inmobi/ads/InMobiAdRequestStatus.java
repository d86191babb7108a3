// Stand-in for the InMobi SDK's load result status.
package com.inmobi.ads;

public class InMobiAdRequestStatus {

    public enum StatusCode { NO_FILL, REQUEST_INVALID, NETWORK_UNREACHABLE, INTERNAL_ERROR }

    private final StatusCode statusCode;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }
}
