/*
 * Reads and writes typed values under fixed keys in one SharedPreferences, returning a default
 * when a key is absent. Each setter writes through edit().apply(), so a later read on the same
 * instance sees the new value at once, while the disk write finishes in the background. Several
 * members (preferences, sharedPreferences, usedCount, freeLimit and others) only alias an existing
 * getter or the same prefs object.
 */
package app.prefs

import android.content.SharedPreferences

class SettingsStore(sharedPreference: SharedPreferences) {
    val prefs: SharedPreferences = sharedPreference

    fun getDailyFreeTranscript(): Int = prefs.getInt("DAILY_FREE_TRANSCRIPT", 0)
    fun getDailyFavouriteLimit(): Int = prefs.getInt("DAILY_FAVOURITE_LIMIT", 0)
    fun setDailyFavouriteLimit(value: Int) { prefs.edit().putInt("DAILY_FAVOURITE_LIMIT", value).apply() }
    fun getSelectedLanguage(): String? = prefs.getString("SELECTED_LANGUAGE", "en")
    fun getSelectedLanguageId(): Int = prefs.getInt("SELECTED_LANGUAGE_ID", 0)
    /**
     * Defaults to 4. ActionInvoker blocks a free import once getDailyFreeTranscript (default 0)
     * reaches this value.
     */
    fun getFreeTranscript(): Int = prefs.getInt("FREE_TRANSCRIPT", 4)
    fun getTranscriptCount(): Int = prefs.getInt("TRANSCRIPT_COUNT", 1)
    fun getTooltipCreate(): Boolean = prefs.getBoolean("TOOLTIP_CREATE", true)
    fun setTranscriptFlag(value: Boolean) { prefs.edit().putBoolean("TRANSCRIPT_FLAG", value).apply() }
    fun setTranscriptId(value: String) { prefs.edit().putString("TRANSCRIPT_ID", value).apply() }
    val preferences: SharedPreferences get() = prefs
    var dailyFavouriteLimit: Int
        /**
         * The JVM name is needed because a default property accessor would clash with the explicit
         * getDailyFavouriteLimit and setDailyFavouriteLimit signatures.
         */
        @JvmName("dailyFavouriteLimitValue") get() = getDailyFavouriteLimit()
        @JvmName("dailyFavouriteLimitValue") set(value) = setDailyFavouriteLimit(value)
    fun usedCount(): Int = getDailyFreeTranscript()
    fun freeLimit(): Int = getFreeTranscript()
    fun recordingNumber(): Int = getTranscriptCount()
    fun languageCode(): String? = getSelectedLanguage()
    fun setOpenedOnboardingFromCard(value: Boolean) { prefs.edit().putBoolean("OPENED_ONBOARDING_FROM_CARD", value).apply() }
    val sharedPreferences: SharedPreferences get() = prefs
    /**
     * Returns true until the key is written.
     */
    fun isFirstLaunch(): Boolean = prefs.getBoolean("FIRST_TIME_LAUNCH", true)
    companion object
}
