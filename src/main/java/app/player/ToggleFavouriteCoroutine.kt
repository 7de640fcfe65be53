/*
 * Counts a favourite change against a daily tally kept in preferences. It then flips the favourite
 * flag through the repository, or, for a non-user favourite past the limit, shows the premium
 * popup instead.
 */
package app.player

import kotlinx.coroutines.CoroutineScope

class ToggleFavouriteCoroutine(
    private val favourite: Boolean,
    private val viewModel: TranscriptViewModel,
    private val fromUser: Boolean,
    private val uuid: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The tally grows on every favourite and shrinks on every unfavourite, but never drops
        // below 0.
        if (favourite) {
            viewModel.prefs
                    .dailyFavouriteLimit = viewModel.prefs.dailyFavouriteLimit + 1
        } else if (viewModel.prefs.dailyFavouriteLimit > 0) {
            viewModel.prefs
                    .dailyFavouriteLimit = viewModel.prefs.dailyFavouriteLimit - 1
        }
        // Example: the limit is 3 (FAVOURITE_LIMIT's default) and the tally is 3. A non-user
        // favourite raises the tally to 4, and 4 > 3, so the popup shows and the tally returns to
        // 3.
        if (!fromUser && favourite) {
            // Over the limit: show the premium popup and undo the count
            if (viewModel.prefs.dailyFavouriteLimit > viewModel.prefs.prefs
                            .getInt("FAVOURITE_LIMIT", 3)
            ) {
                viewModel.setShowFavouritePremiumPopup(true)
                viewModel.prefs
                        .dailyFavouriteLimit = viewModel.prefs.dailyFavouriteLimit - 1
            } else {
                viewModel.repository.toggleFavourite(uuid, favourite)
            }
        } else {
            viewModel.repository
                    .toggleFavourite(uuid, favourite)
        }
    }
}
