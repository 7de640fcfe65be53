/*
 * Tracks favourite additions in prefs.dailyFavouriteLimit, then saves and refreshes, except when a
 * non-forced addition takes the count past FAVOURITE_LIMIT; in that case it sets the secondary
 * flag and undoes the increment.
 */
package app.home.ui

public suspend fun FavouriteToggleCoroutine(
    viewModel: SettingsViewModel,
    transcriptId: String,
    forced: Boolean,
    isFav: Boolean
) {
        with(viewModel) {


            if (isFav) {
                prefs.dailyFavouriteLimit += 1
            } else if ((prefs.dailyFavouriteLimit) > 0) {
                prefs.dailyFavouriteLimit = prefs.dailyFavouriteLimit - 1
            }

            if (forced || !isFav) {
                repository.setFavourite(transcriptId, isFav)
                refresh()
            } else {
                // With the default of 3, a count of 3 becomes 4 above, exceeds 3, and is rejected.
                if (prefs.dailyFavouriteLimit > (prefs.prefs.getInt("FAVOURITE_LIMIT", 3))) {
                    setSecondaryFlag(true)
                    prefs.dailyFavouriteLimit =  prefs.dailyFavouriteLimit - 1
                } else {
                    repository.setFavourite(transcriptId, isFav)
                    refresh()
                }
            }
        }
    }
