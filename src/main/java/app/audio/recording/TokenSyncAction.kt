/*
 * The token is fixed at construction, and each call to run writes one Timber debug line with it.
 */
package app.audio.recording

import timber.log.Timber

/**
 * Hands a new push token on for a signed-in user. None of the app's server APIs takes a token, so it is
 * only kept (FcmService stores it as FCM_TOKEN) and logged here.
 */
class TokenSyncAction(private val token: String) {
    fun run() {
        Timber.d("FCM token to sync: $token")
    }
}
