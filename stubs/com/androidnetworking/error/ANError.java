// Stand-in for Fast Android Networking's error: a network failure, a non-2xx answer or an unparsable body.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
