/*
 * Gives every player callback an empty default, so a subclass overrides only the events it handles
 * and ignores the rest.
 */
package app.youtube

import player.YouTubePlayer

abstract class AbstractYouTubePlayerListener {
    open fun onCurrentSecond(youTubePlayer: YouTubePlayer, currentSecond: Float) {}
    open fun onError(youTubePlayer: YouTubePlayer, error: Int) {}
    open fun onReady(youTubePlayer: YouTubePlayer) {}
    open fun onStateChange(youTubePlayer: YouTubePlayer, state: Int) {}
    open fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {}
}
