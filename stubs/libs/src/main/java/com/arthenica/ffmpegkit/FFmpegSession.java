// Stand-in for FFmpegKit (retired, not served on Maven Central): one FFmpeg run: its command and return code.
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    private final String command;
    private volatile ReturnCode returnCode;
    private volatile String failStackTrace;

    FFmpegSession(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }

    void succeed() {
        returnCode = new ReturnCode(ReturnCode.SUCCESS);
    }

    void fail(String reason) {
        // Holds the plain failure reason in this stub, where FFmpegKit stores an exception's stack
        // trace.
        failStackTrace = reason;
        returnCode = new ReturnCode(1);
    }

    @Override
    public String toString() {
        return "FFmpegSession{command='" + command + "', returnCode=" + returnCode + ", failStackTrace='" + failStackTrace + "'}";
    }
}
