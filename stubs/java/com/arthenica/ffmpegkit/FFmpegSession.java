// Stand-in for FFmpegKit's FFmpegSession (com.arthenica:ffmpeg-kit is retired and not served):
// one command, its return code and its log output once it has run.
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    volatile ReturnCode returnCode;
    volatile String output = "";

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /**
     * Unlike FFmpegKit, whose getOutput returns the session's whole log, this gives only a
     * failure's exception message, or an empty string.
     */
    public String getOutput() {
        return output;
    }
}
