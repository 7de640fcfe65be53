/*
 * Holds shared compiled patterns, one per path segment ending in a slash. None contains regex
 * metacharacters, so each matches its text literally; for example, "openurl/" does not match
 * inside "openurl2/" or "openurlexternally/".
 */
package app.purchase;

import java.util.regex.Pattern;

/** URL path patterns for share, referral, offline and similar targets. */
public abstract class UrlPatterns {

    public static final Pattern deleteOfflinePattern   = Pattern.compile("deleteoffline/");
    public static final Pattern youtubePlayerPattern   = Pattern.compile("youtubeplayer/");
    public static final Pattern sharePattern           = Pattern.compile("share/");
    public static final Pattern openUrlPattern         = Pattern.compile("openurl/");
    public static final Pattern openUrl2Pattern        = Pattern.compile("openurl2/");
    public static final Pattern openUrlExternallyPattern = Pattern.compile("openurlexternally/");
    public static final Pattern speakPattern           = Pattern.compile("speak/");
    public static final Pattern referralUrlPattern     = Pattern.compile("referralurl/");
}
