/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device service: the error of a
 * location result (code 0: none).
 */
package com.amap.api.location;

public class AMapException extends Exception {
    private final int errorCode;

    public AMapException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public AMapException() {
        this(0, "success");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
