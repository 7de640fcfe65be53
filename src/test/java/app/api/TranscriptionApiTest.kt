package app.api

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppModuleFields
import app.transcript.jobs.ProgressRequestBody
import com.skydoves.sandwich.ApiResponse
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import text.transcription.audio.transcribe.BaseApp
import text.transcription.audio.transcribe.data.remote.request.GenerateSignedUrlRequest
import text.transcription.audio.transcribe.data.remote.request.ProcessAudioRequest
import text.transcription.audio.transcribe.data.remote.request.SummariserRequest

@RunWith(AndroidJUnit4::class)
class TranscriptionApiTest {
    private val app = ApplicationProvider.getApplicationContext<BaseApp>().generatedComponent() as AppModuleFields
    private val auth = app.authApiProvider.get() as AuthApi
    private val forking = app.forkingApiProvider.get() as ForkingApi

    private fun assertWords(text: String?) =
        assertTrue("$text", text.orEmpty().lowercase().contains("hello") && text.orEmpty().lowercase().contains("world"))

    @Test
    fun spokenAudioComesBackAsText() = runBlocking {
        StubServer().use {
            val wav = File.createTempFile("hello", ".wav")
            // pocketsphinx's US English model hears this voice; espeak-ng's default voice comes back as "well"
            assertEquals(0, ProcessBuilder("espeak-ng", "-v", "en-us+m1", "-w", wav.path, "hello world").start().waitFor())

            // Small file: one multipart call with the options part, as SummaryRequestJob sends it
            val options = Json.encodeToString(SummariserRequest.serializer(), SummariserRequest(true, "English"))
                .toRequestBody("text/plain".toMediaType())
            val audio = MultipartBody.Part.createFormData("audio", wav.name, ProgressRequestBody(wav, "audio/*".toMediaType()))
            val summarised = auth.getTranscribedText(MultipartBody.Part.createFormData("json", null, options), audio)
            assertWords((summarised as ApiResponse.Success).data.transcription)

            // Large file: a signed upload, then the upload processed by its file URI
            val signed = (auth.generateSignedUrl(GenerateSignedUrlRequest(wav.name)) as ApiResponse.Success).data
            assertTrue(auth.uploadToSignedUrl(signed.signedUrl!!, wav.asRequestBody("audio/*".toMediaType())) is ApiResponse.Success)
            val processed = forking.processAudio(ProcessAudioRequest(signed.fileUri, "en"))
            assertWords((processed as ApiResponse.Success).data.transcription)
        }
    }

    @Test
    fun gridUrlGoesToTheStandInAndAnUnknownUploadIs404() = runBlocking {
        StubServer().use {
            val grid = auth.getPremiumIAPIds("https://api.example/app/grid.php?page=isLang&type=isLang&lang=en")
            val ids = (grid as ApiResponse.Success).data
            assertTrue(ids.data?.productId != null && ids.languages.orEmpty().any { it.code == "en" })

            val missing = forking.processAudio(ProcessAudioRequest("upload://missing", "en"))
            assertEquals(404, (missing as ApiResponse.Failure.Error).statusCode.code)
        }
    }
}
