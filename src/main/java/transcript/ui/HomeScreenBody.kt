/*
 * Composes the home list from the settings view model's transcript list. The search query and the
 * selected tab narrow that list in memory, the tab row ends with the add menu, and a when picks
 * one of three empty states or the lazy list. The query, tab and menu state are remembered
 * locally, so they reset when this composable leaves composition. Every row action passes straight
 * through to transcriptListContent, and the menu items get the launcher, the loading flag and the
 * recording callback.
 */
package transcript.ui

import android.content.SharedPreferences
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.ui.SettingsViewModel
import kotlin.jvm.internal.Ref
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity
import text.transcription.audio.transcribe.data.models.HomeTabData

/**
 * The home Scaffold's content: search field, All/Starred tabs with the "+" menu (import, record),
 * then an empty-state message or the list of transcripts.
 */
@Composable
fun HomeScreenBody(
    innerPadding: PaddingValues,
    viewModel: SettingsViewModel,
    preferences: SharedPreferences,
    launcher: ActivityResultLauncher<Array<String>>,
    loadingFlag: MutableState<Boolean>,
    onRecordingStart: () -> Unit,
    onOpen: (TranscriptEntity) -> Unit,
    onDelete: (TranscriptEntity) -> Unit,
    onShareTranscript: (TranscriptEntity) -> Unit,
    onCopyTranscript: (TranscriptEntity) -> Unit,
    onShareSummary: (TranscriptEntity) -> Unit,
    onRename: (TranscriptEntity) -> Unit,
    onAiMagic: (TranscriptEntity) -> Unit,
    onCopySummary: (TranscriptEntity) -> Unit,
    modifier: Modifier = Modifier,
) {
    // One font family from R.font.app_font is used for every text on this screen.
    val font = FontFamily(Font(R.font.app_font))
    // A null list counts as empty, so the screen shows an empty state.
    val items = viewModel.uiState.value.transcriptList.orEmpty()
    val query = remember { mutableStateOf("") }
    // The selected key starts at "All", the first tab's key; labels come from resources
    val selectedKey = remember { mutableStateOf("All") }
    // Any key but Starred shows all transcripts.
    val showStarred = selectedKey.value == "Starred"
    val starred = items.filter { it.starred }
    // The query can match anywhere in the title, ignoring case, so "meet" keeps "Team Meeting" in
    // either tab. A null title counts as empty, so it matches only while the query is empty.
    val shown = (if (showStarred) starred else items).filter { it.title.orEmpty().contains(query.value, ignoreCase = true) }

    // The gray background is drawn before innerPadding is applied, so it also fills the area under
    // the Scaffold's bars.
    Column(modifier.fillMaxSize().background(Color(0xFFF0F0F0)).padding(innerPadding)) {
        // Search field, shown only when there are items at all (not only in the selected tab)
        if (items.isNotEmpty()) {
            // Typing rewrites query, which refilters shown on the next recomposition. The
            // placeholder is drawn only while the query is empty, and field() comes after it so
            // the typed text and cursor sit on top.
            BasicTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
                    .background(Color(0xFFDFDFDF), RoundedCornerShape(21.dp)).padding(8.dp).fillMaxWidth(),
                textStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = font),
                singleLine = true,
                decorationBox = { field ->
                    if (query.value.isEmpty()) Text(stringResource(R.string.home_search), color = Color(0xFF8B8B8B), fontSize = 16.sp, fontFamily = font)
                    field()
                },
            )
        }

        // Horizontally scrollable tab row with the "+" menu at its end
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp).horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.height(10.dp))
            // Tabs compare by their fixed key, not the translated label, so the selection holds
            // whatever language the labels are in.
            for (tab in listOf(HomeTabData("All", stringResource(R.string.home_all)), HomeTabData("Starred", stringResource(R.string.home_starred)))) {
                // A selected tab gets a white fill with a #3376F8 border and label, the others #DFDFDF with a #8B8B8B label
                val selected = selectedKey.value == tab.title
                // Each tab is 120dp wide with 4dp of horizontal padding before the fill, so the
                // visible pill is 112dp by 40dp and neighboring pills show an 8dp gap. The null
                // indication means a tap draws no ripple.
                Box(
                    Modifier.width(120.dp).height(40.dp)
                        .clickable(remember { MutableInteractionSource() }, null) { selectedKey.value = tab.title.toString() }
                        .clip(RoundedCornerShape(50)).padding(horizontal = 4.dp)
                        .background(if (selected) Color.White else Color(0xFFDFDFDF), RoundedCornerShape(50))
                        .border(1.dp, if (selected) Color(0xFF3376F8) else Color(0xFFDFDFDF), RoundedCornerShape(50)),
                ) {
                    // A missing translated title shows as blank, and the label stays on one line.
                    Text(
                        tab.translatedTitle ?: "", Modifier.align(Alignment.Center).padding(8.dp),
                        color = if (selected) Color(0xFF3376F8) else Color(0xFF8B8B8B),
                        fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = font, maxLines = 1,
                    )
                }
            }
            Spacer(Modifier.width(10.dp))
            // The menu starts closed
            val menuExpanded = remember { mutableStateOf(false) }
            Box(Modifier.fillMaxWidth()) {
                // The button only sets menuExpanded. The dropdown reads that flag, and tapping
                // outside the dropdown sets it back to false.
                FloatingActionButton(
                    onClick = { menuExpanded.value = true }, modifier = Modifier.size(40.dp).align(Alignment.CenterEnd),
                    shape = CircleShape, containerColor = Color(0xFF3376F8), contentColor = Color.White,
                ) {
                    Image(painterResource(R.drawable.add), stringResource(R.string.home_add), Modifier.size(20.dp))
                }
                DropdownMenu(menuExpanded.value, { menuExpanded.value = false }, Modifier.background(Color.White).width(150.dp)) {
                    // The menu items get the same menuExpanded state, so they can close the menu
                    // themselves.
                    TranscriptMenuContent(preferences, viewModel, launcher, menuExpanded, loadingFlag, onRecordingStart)
                }
            }
        }

        // Empty states or the item list. The last two empty states clear the loading flag.
        when {
            // Branch order matters. An empty All tab shows home_empty. In Starred, having no
            // starred items shows home_empty_starred even with a query typed. Otherwise a query
            // matching nothing shows home_empty_search; for example, with items present and All
            // selected, "xyz" matching no title lands in the third branch.
            items.isEmpty() && !showStarred -> EmptyState(R.string.home_empty, font)
            showStarred && starred.isEmpty() -> {
                viewModel.setLoading(false)
                EmptyState(R.string.home_empty_starred, font)
            }
            shown.isEmpty() -> {
                viewModel.setLoading(false)
                EmptyState(R.string.home_empty_search, font)
            }
            else -> LazyColumn(
                Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 16.dp, vertical = 10.dp)
                    .background(Color.White, RoundedCornerShape(16.dp)).border(1.dp, Color(0xFFEEEEEE), RoundedCornerShape(16.dp)),
                contentPadding = PaddingValues(horizontal = 8.dp),
            ) {
                // Rows come from shown, already filtered by tab and query and wrapped in a Ref
                // holder, so each row action gets an entity from the visible list.
                transcriptListContent(
                    Ref.ObjectRef<List<TranscriptEntity?>>().apply { element = shown }, viewModel,
                    onOpen = onOpen, onDelete = onDelete, onShareTranscript = onShareTranscript, onCopyTranscript = onCopyTranscript,
                    onShareSummary = onShareSummary, onRename = onRename, onAiMagic = onAiMagic, onCopySummary = onCopySummary,
                    preferences = preferences,
                )
            }
        }
    }
}

/**
 * Shows an image above a gray message, centered in the space left below the tab row. message is a
 * string resource id.
 */
@Composable
private fun EmptyState(message: Int, font: FontFamily) {
    Column(
        Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(painterResource(R.drawable.empty_transcripts), "Datetime Icon")
        Text(stringResource(message), color = Color(0xFF8B8B8B), fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = font)
    }
}
