// Stand-in for FFmpegKit's ReturnCode (com.arthenica:ffmpeg-kit is retired and not served):
// the exit value of a session, 0 meaning success.
package com.arthenica.ffmpegkit;

public class ReturnCode {
    private final int value;

    ReturnCode(int value) {
        this.value = value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == 0;
    }
}
