package app.repository

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.database.DeleteTranscriptCallable
import app.database.TranscriptQueryCallable
import app.di.AppModuleFields
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import text.transcription.audio.transcribe.BaseApp
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

@RunWith(AndroidJUnit4::class)
class RepositoryTest {
    private val repository = (ApplicationProvider.getApplicationContext<BaseApp>().generatedComponent() as AppModuleFields)
        .repositoryProvider.get() as Repository

    /** Waits until the flow's collector has delivered a value that passes [check]. */
    private suspend fun <T> ReceiveChannel<T>.awaitValue(check: (T) -> Boolean) =
        withTimeout(10_000) { while (!check(receive())) Unit }

    @Test
    fun savedRenamedStarredDeletedShowInTheFlows() = runBlocking {
        val dao = repository.transcriptDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM TranscriptEntity WHERE uuid=?", 1)
        query.bindString(1, "rec-1")
        val byUuid = CoroutinesRoom.createFlow(dao.db, false, arrayOf("TranscriptEntity"), TranscriptQueryCallable(dao, query, 0))
        val all = Channel<List<TranscriptEntity>>(Channel.UNLIMITED)
        val one = Channel<TranscriptEntity?>(Channel.UNLIMITED)
        val collectors = launch(Dispatchers.IO) {
            launch { repository.getAllTranscripts().collect { all.send(it) } }
            launch { byUuid.collect { one.send(it as TranscriptEntity?) } }
        }
        all.awaitValue { it.isEmpty() }

        dao.insertTranscript(TranscriptEntity("rec-1", "Recording 1", null, null, "rec-1.mp3", "/cache/rec-1.mp3", 1_000L, 4_000L))
        dao.insertTranscript(TranscriptEntity("rec-2", "Recording 2", null, null, "rec-2.mp3", "/cache/rec-2.mp3", 2_000L, 5_000L))
        all.awaitValue { list -> list.map { it.uuid } == listOf("rec-2", "rec-1") }
        one.awaitValue { it?.filePath == "/cache/rec-1.mp3" && it.duration == 4_000L }

        repository.updateTranscriptName("rec-1", "Team meeting")
        one.awaitValue { it?.title == "Team meeting" }
        all.awaitValue { list -> list.first { it.uuid == "rec-1" }.title == "Team meeting" }

        repository.setFavourite("rec-1", true)
        all.awaitValue { list -> list.first { it.uuid == "rec-1" }.starred && list.none { it.uuid == "rec-2" && it.starred } }
        repository.toggleFavourite("rec-1", false)
        one.awaitValue { it?.starred == false }

        dao.updateTranscript("Hello", "A greeting.", "hello world", "rec-1")
        one.awaitValue { it?.transcript == "hello world" && it.summary == "A greeting." && it.title == "Hello" }

        CoroutinesRoom.execute(dao.db, true, DeleteTranscriptCallable(dao, "rec-1"))
        one.awaitValue { it == null }
        all.awaitValue { list -> list.map { it.uuid } == listOf("rec-2") }
        collectors.cancel()
        dao.db.close()
    }
}
