package app.transcript.jobs

import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import text.transcription.audio.transcribe.data.remote.response.PremiumIAPResponse
import timber.log.Timber

/**
 * Loads the premium product ids and caches them in shared preferences under AD_REMOVAL_IAP_SKU and
 * PREMIUM_IAP_FULL.
 */
class PremiumIapFetcher(private val viewModel: TranscriptViewModel) {
    suspend fun fetch() {
        val adsIapResponse: ApiResponse<PremiumIAPResponse>

            adsIapResponse = viewModel.repository.apiService.getPremiumIAPIds(
                "https://api.example/app/grid.php?page=isLang&type=isLang&" +
                        "versionCode=35&appname=com.example.app&country=US&simcountry=us&version=1.2.48&versioncode=35&lang=en&" +
                        "inputlang=en&network=wifi&loadcount=0&devtype=p&n2021&android&" +
                        "account=demo&account=demo"
            )
            when (adsIapResponse) {
                is ApiResponse.Success -> {
                    val adsIAPData = adsIapResponse.data
                    // Extract Ads-related SKUs
                    val productIds = adsIAPData.data
                    // productIds may be null; a null value passed to putString removes the
                    // AD_REMOVAL_IAP_SKU key instead of storing a string.
                    val adSkuId = productIds?.adRemovalSku

                    viewModel.prefs.prefs.edit().putString("AD_REMOVAL_IAP_SKU", adSkuId).apply()
                    // The whole product object is kept as JSON, so every field it carries is
                    // cached, not just the ad-removal SKU.
                    val adsIapJson = Json.encodeToString(productIds)
                    viewModel.prefs.prefs.edit().putString("PREMIUM_IAP_FULL", adsIapJson).apply()
                    // tryEmit never suspends and its result is ignored, so an event it cannot
                    // deliver is lost.
                    viewModel.eventsFlow.tryEmit(
                        UiEvent.Success(adsIapResponse.data)
                    )
                }

                is ApiResponse.Failure.Exception -> {}

                is ApiResponse.Failure.Error -> {
                    val apiError = adsIapResponse.statusCode
                    // Only 404, 413 and 500 get specific messages; every other code falls through
                    // to the generic retry message.
                    when (apiError.code) {
                        404 -> {
                            Timber.e("Resource not found")
                            viewModel.eventsFlow.tryEmit(
                                UiEvent.Error("Requested resource not available")
                            )
                        }

                        413 -> {
                            Timber.e("Payload too large")
                            viewModel.eventsFlow.tryEmit(
                                UiEvent.Error("File is too large")
                            )
                        }

                        500 -> {
                            Timber.e("Server error")
                            viewModel.eventsFlow.tryEmit(
                                UiEvent.Error("Internal Server Error")
                            )
                        }

                        else -> {
                            Timber.e("API error ${adsIapResponse.message()}")
                            viewModel.eventsFlow.tryEmit(
                                UiEvent.Error("Something went wrong. Please try again later.")
                            )
                        }
                    }
                }
            }
    }
}
