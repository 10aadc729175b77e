package com.welvelio.callshow.util.exception;

/**
 * The torch could not be switched because the camera permission is missing or the camera refused.
 */
public class NoCameraPermissionException extends Exception {
    public NoCameraPermissionException(Throwable cause) {
        super(cause);
    }
}
