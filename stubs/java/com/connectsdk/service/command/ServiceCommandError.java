// Stand-in for ConnectSDK's ServiceCommandError (connect-sdk-android is not served by Maven
// Central): the error a device command answers with.
package com.connectsdk.service.command;

public class ServiceCommandError extends Error {
    private final int code;

    public ServiceCommandError(int code, String message) {
        super(message);
        this.code = code;
    }

    public static ServiceCommandError getError(int code) {
        return new ServiceCommandError(code, "Error " + code);
    }

    public int getCode() {
        return code;
    }
}
