/*
 * Shows one transcript in a Compose screen hosted by a fragment. The screen has a title bar with a
 * menu, an audio player card for local recordings, Summary and Transcript tabs, and copy, share
 * and AI Magic actions. onCreateView returns a ComposeView that collects the activity-scoped
 * recording view model's state. onResume copies the transcript id and duration from the navigation
 * arguments into the fragment-scoped TranscriptViewModel, falls back to a stored id, and starts
 * the summary task. onViewCreated feeds the recording view model's event flows into
 * TranscriptViewModel updates, the error dialog and navigation. Back, delete and error
 * confirmation all go through leave(), which resets the shared recording state before popping the
 * back stack.
 */
package text.transcription.audio.transcribe.ui.transcript

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.player.AiMagicComposable
import app.player.BalloonBuilderLambda
import app.player.DelayedShowTask
import app.player.FeedbackDialog
import app.player.TooltipLambda
import app.player.TranscriptClickHandler
import app.player.TranscriptContentLambda
import app.player.TranscriptDialogContent
import app.player.TranscriptMenuActions
import app.player.TranscriptSummaryTask
import app.player.TranscriptViewModel
import app.player.WindowChangeListener
import app.transcript.jobs.UiEvent
import com.skydoves.balloon.compose.Balloon
import com.skydoves.balloon.compose.BalloonWindow
import com.skydoves.balloon.compose.rememberBalloonBuilder
import components.AudioSlider
import components.LoadingView
import components.PremiumDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dev.jeziellago.compose.markdowntext.MarkdownText
import dialogs.DeleteDialog
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.transcript.jobs.RecordingUiState
import app.transcript.jobs.TranscriptViewModel as RecordingViewModel
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.data.models.HomeTabData
import text.transcription.audio.transcribe.databinding.DialogErrorBinding
import text.transcription.audio.transcribe.ui.main.MainActivity
import timber.log.Timber
import android.graphics.Color as AndroidColor

/**
 * Uses two view models with different scopes. TranscriptViewModel lives only as long as this
 * fragment and holds the texts, title and popup flags the screen reads. The recording view model
 * is shared with the activity, so its state and event flows outlive this screen. That is why every
 * exit path calls leave() to reset it.
 */
@AndroidEntryPoint
class TranscriptFragment : Fragment(), GeneratedComponentManager<Any> {

    /**
     * Assigned in onCreateView. Reading it before the view is created throws
     * UninitializedPropertyAccessException. The composables below read preferences through
     * transcriptViewModel.preferences and prefs instead.
     */
    lateinit var sharedPreferences: SharedPreferences

    /**
     * viewModels() scopes this instance to the fragment, so each new fragment gets fresh texts and
     * popup flags.
     */
    val transcriptViewModel: TranscriptViewModel by viewModels()
    /**
     * activityViewModels() returns the activity's instance, the same object other fragments of
     * MainActivity see, so its uiState and events are shared across screens.
     */
    val recordingViewModel: RecordingViewModel by activityViewModels()

    /**
     * Resolved lazily from the fragment's arguments. It is first read in onResume.
     */
    private val navArgs: TranscriptFragmentArgs by navArgs()
    /**
     * Lazy, so the component manager is built only when Hilt first asks for the generated
     * component.
     */
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    // View models come from Hilt's factory, as for the activity
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Prepares the window for this screen, then returns a ComposeView instead of an inflated
     * layout, so the whole UI is drawn by TranscriptScreen.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        sharedPreferences =
            requireActivity().getSharedPreferences(
                "text.transcription.audio.transcribe",
                Context.MODE_PRIVATE
            )

        (activity as? MainActivity)?.hideBottomBar()

        requireActivity().window.apply {
            this.statusBarColor = ContextCompat.getColor(requireContext(), R.color.backgroundColor)
        }
        // The composition is disposed when the fragment's view lifecycle is destroyed rather than
        // when the view detaches. That moment also triggers PlayerCard's DisposableEffect, which
        // releases the player.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // collectAsState recomposes TranscriptScreen each time the shared flow emits a new
                // RecordingUiState. The same state object is passed down to drive loading,
                // feedback and tooltips.
                val recordingState by recordingViewModel.uiState.collectAsState()
                TranscriptScreen(recordingState)
            }
        }
    }

    /**
     * Runs on every resume, so the id and duration are copied from the navigation arguments again
     * each time, overwriting anything set while the fragment was paused.
     */
    override fun onResume() {
        super.onResume()
        transcriptViewModel.transcriptId = navArgs.transcriptId ?: ""
        transcriptViewModel.audioDuration = navArgs.audioDuration

        val currentId = transcriptViewModel.transcriptId
        // An absent argument arrives as "" and a stringified null as "null". Either one falls back
        // to the stored TRANSCRIPT_ID, and to "" if that key is missing too. For example,
        // navArgs.transcriptId == null gives "", which triggers the lookup.
        if (currentId.isEmpty() || currentId == "null") {
            transcriptViewModel.transcriptId =
                transcriptViewModel.preferences.sharedPreferences.getString("TRANSCRIPT_ID", null) ?: ""
        }

        // Launched in the fragment's lifecycleScope, so it is cancelled when the fragment is
        // destroyed. Because it is started on every resume, a pause and resume runs it again.
        lifecycleScope.launch {
            TranscriptSummaryTask(this@TranscriptFragment).run()
        }

        // A missing tooltip key reads as true, so tooltips are prepared on first launch and until
        // both flags are stored as false. The summary flag is cleared when its tooltip is tapped
        // in TranscriptContent.
        if (transcriptViewModel.preferences.isFirstLaunch() ||
            transcriptViewModel.preferences.sharedPreferences.getBoolean("TOOLTIP_SUMMARY", true) ||
            transcriptViewModel.preferences.sharedPreferences.getBoolean("TOOLTIP_TRANSCRIPT", true)
        ) {
            transcriptViewModel.prepareTooltips()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each event stream maps to one reaction. Transcript, summary and title events update
        // TranscriptViewModel, which the composables read.
        recordingViewModel.transcriptEvents.asSharedFlow().asLiveData()
            .observe(viewLifecycleOwner) { transcriptViewModel.updateTranscript(it) }
        recordingViewModel.summaryEvents.asSharedFlow().asLiveData()
            .observe(viewLifecycleOwner) { transcriptViewModel.updateSummary(it) }
        // Observers are registered once per view and tied to its lifecycle, so LiveData
        // delivers only while the view is at least started and detaches when the view is
        // destroyed.
        recordingViewModel.titleEvents.asSharedFlow().asLiveData()
            .observe(viewLifecycleOwner) { transcriptViewModel.updateTitle(it) }
        // Only UiEvent.Error values open the dialog. Any other value on this stream is ignored.
        recordingViewModel.errorEvents.asSharedFlow().asLiveData()
            .observe(viewLifecycleOwner) { if (it is UiEvent.Error) showErrorDialog() }
        // Any value on the delete stream leaves the screen, whatever it carries.
        recordingViewModel.deleteEvents.asSharedFlow().asLiveData()
            .observe(viewLifecycleOwner) { leave() }
        // Replaces the default back behaviour so that back also resets the shared state. The
        // callback is tied to viewLifecycleOwner, so it is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            leave()
        }
    }

    /** Leaving the screen resets the shared state, so home does not save the same file again. */
    private fun leave() {
        // Reset comes before the pop, so the screen returned to finds the shared view model
        // already cleared.
        recordingViewModel.resetState()
        findNavController().popBackStack()
    }

    /**
     * Shows a custom error layout in an AlertDialog. It is inflated with no parent because the
     * dialog supplies its own container.
     */
    private fun showErrorDialog() {
        val binding = DialogErrorBinding.inflate(layoutInflater, null, false)
        val dialog = AlertDialog.Builder(requireContext()).apply {
            setView(binding.root)
        }.create()
        // Set on the dialog's window before show(), so the custom background is in place when it
        // first appears.
        dialog.window?.setBackgroundDrawableResource(R.drawable.error_dialog_background)
        // Only OK leaves the screen. The builder keeps AlertDialog's default cancelable behaviour,
        // so back or an outside tap just dismisses the dialog and stays here.
        binding.btnOk.setOnClickListener {
            dialog.dismiss()
            leave()
        }
        dialog.show()
    }

    @Composable
    private fun TranscriptScreen(recordingState: RecordingUiState) {
        val context = LocalContext.current
        // The WebView data directory is cleared whenever this screen composes.
        val webViewDir = context.getDir("webview", Context.MODE_PRIVATE)
        if (webViewDir != null && webViewDir.exists()) {
            webViewDir.deleteRecursively()
        }
        // Hoisted here because TranscriptContent sets it when its tooltip chain reaches AI Magic,
        // and TopBar reacts to it by showing the AI Magic balloon.
        val showAiMagicTooltip = remember { mutableStateOf(false) }
        Column(modifier = Modifier.padding(5.dp)) {
            TopBar(showAiMagicTooltip)
            // The player card appears only when sourceUrl is empty.
            if (recordingViewModel.sourceUrl.isEmpty()) {
                PlayerCard()
            }
            Spacer(modifier = Modifier.height(10.dp))
            TranscriptContent(recordingState, showAiMagicTooltip)
        }
        // Reads the flow's current value rather than the collected recordingState. Recomposition
        // still happens because onCreateView collects this same uiState flow.
        if (recordingViewModel.uiState.value.showDeleteDialog) {
            // Confirming passes the current transcript id to the recording view model. The
            // resulting delete event then leaves the screen through the observer in onViewCreated.
            DeleteDialog(
                show = recordingViewModel.uiState.value.showDeleteDialog,
                onDismiss = { recordingViewModel.hideDeleteDialog() },
                onConfirm = { recordingViewModel.deleteTranscript(transcriptViewModel.transcriptId) }
            )
        }
        // The feedback dialog stays composed for as long as the shared state's isEnabled is true.
        if (recordingState.isEnabled) {
            FeedbackDialog(this)
        }
        // Upgrade offers: the menu's, the favourite limit's, and the free duration and size gates'
        val screenState = transcriptViewModel.uiState.value
        if (screenState.showPremiumPopup) {
            // Each upgrade popup gets its callbacks from TranscriptClickHandler instances that
            // differ only in the number passed. Changing a number changes which action runs.
            PremiumDialog(TranscriptClickHandler(this, 4), TranscriptClickHandler(this, 5))
        }
        if (screenState.showFavouritePremiumPopup) {
            // Here the second callback clears the favourite popup flag directly instead of going
            // through a handler.
            PremiumDialog(TranscriptClickHandler(this, 6)) { transcriptViewModel.setShowFavouritePremiumPopup(false) }
        }
        if (screenState.showDurationPremiumPopup) {
            // The first callback runs handler 4 and then handler 8, in that order. The second
            // callback runs handler 8 alone.
            PremiumDialog({ TranscriptClickHandler(this, 4)(); TranscriptClickHandler(this, 8)() }, TranscriptClickHandler(this, 8))
        }
        if (screenState.showSizePremiumPopup) {
            PremiumDialog(TranscriptClickHandler(this, 9), TranscriptClickHandler(this, 10))
        }
    }

    @Composable
    fun TranscriptContent(recordingState: RecordingUiState, showAiMagicTooltip: MutableState<Boolean>) {
        val uiState = transcriptViewModel.uiState
        val scrollState = rememberScrollState()
        val lifecycleOwner = LocalLifecycleOwner.current
        val context = LocalContext.current
        // 0 is Summary and 1 is Transcript. remember keeps the value across recompositions but not
        // across a configuration change, which resets it to Summary.
        val selectedTab = remember { mutableIntStateOf(0) }
        // Filled in by the summary Balloon's onBalloonWindowInitialized. Until then the
        // LaunchedEffects below cannot show the tooltip.
        var summaryBalloon by remember { mutableStateOf<BalloonWindow?>(null) }
        // The Ref.ObjectRef wraps a MutableState so that TooltipLambda and AiMagicComposable,
        // which receive the holder, read and set the same transcript balloon window.
        val transcriptBalloon = remember { Ref.ObjectRef<MutableState<BalloonWindow?>>().apply { element = mutableStateOf(null) } }
        // A summary tooltip dismissed on an earlier visit counts as shown.
        val summaryTooltipShown = remember {
            mutableStateOf(!transcriptViewModel.prefs.sharedPreferences.getBoolean("TOOLTIP_SUMMARY", true))
        }
        // Unlike the summary flag, this one is not read from preferences and starts false each
        // time TranscriptContent enters composition.
        val transcriptTooltipShown = remember { mutableStateOf(false) }
        // The Transcript tab is hidden when the text is empty, is the placeholder, or equals the
        // summary. For example, identical summary and transcript texts produce a single Summary
        // tab.
        val hasTranscript = !(transcriptViewModel.transcriptText.isEmpty() ||
            transcriptViewModel.transcriptText == "No transcript available" ||
            transcriptViewModel.transcriptText == transcriptViewModel.summaryText)
        // The placeholder counts as no summary, so no summary tooltip or AI Magic balloon appears
        // for it.
        val hasSummary = transcriptViewModel.summaryText.isNotEmpty() &&
            transcriptViewModel.summaryText != "No summary available"

        // Restarts whenever either text changes. The tooltip is shown, and counted as shown, only if
        // the window already exists; otherwise onBalloonWindowInitialized shows it.
        LaunchedEffect(transcriptViewModel.summaryText, transcriptViewModel.transcriptText) {
            if (hasSummary && selectedTab.intValue == 0 && !summaryTooltipShown.value) {
                summaryBalloon?.let { it.showAlignBottom(); summaryTooltipShown.value = true }
            }
        }
        // Covers the case where the texts arrived while loading. When isLoading turns false, the
        // tooltip is shown if the window already exists and the Summary tab is selected.
        LaunchedEffect(recordingState.isLoading) {
            if (!recordingState.isLoading && hasSummary && selectedTab.intValue == 0 &&
                !summaryTooltipShown.value
            ) {
                summaryBalloon?.let { it.showAlignBottom(); summaryTooltipShown.value = true }
            }
        }
        // Both builders are remembered, so the balloon configuration survives recomposition and is
        // shared by every Balloon composed with it.
        val summaryBalloonBuilder = rememberBalloonBuilder(block = BalloonBuilderLambda.SUMMARY_BALLOON)
        val transcriptBalloonBuilder = rememberBalloonBuilder(block = BalloonBuilderLambda.TRANSCRIPT_BALLOON)

        Column(modifier = Modifier.fillMaxSize()) {
            // While loading, only the spinner is composed. No Balloon exists yet, so no
            // window-initialized callback can fire.
            if (recordingState.isLoading) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    LoadingView()
                }
            } else {
                // The tab list is rebuilt on each recomposition from hasTranscript, so Transcript
                // appears as soon as a distinct transcript text arrives.
                val tabs = if (!hasTranscript) {
                    listOf(HomeTabData("Summary", context.getString(R.string.summary_tooltip)))
                } else {
                    listOf(
                        HomeTabData("Summary", context.getString(R.string.summary_tooltip)),
                        HomeTabData("Transcript", context.getString(R.string.transcript_tooltip))
                    )
                }
                Column(
                    modifier = Modifier
                        .padding(12.dp)
                        .border(1.dp, Color(AndroidColor.parseColor("#F0F0F0")), RoundedCornerShape(10.dp))
                ) {
                    // Only the selected tab's Balloon is composed. Switching tabs composes the
                    // other branch afresh, so its onBalloonWindowInitialized runs again on every
                    // switch.
                    if (selectedTab.intValue == 0) {
                        Balloon(
                            modifier = Modifier,
                            builder = summaryBalloonBuilder,
                            onBalloonWindowInitialized = { window ->
                                summaryBalloon = window
                                if (hasSummary && !recordingState.isLoading && !summaryTooltipShown.value) {
                                    // The show runs in the lifecycle owner's scope, so it is
                                    // dropped if that lifecycle is destroyed first.
                                    lifecycleOwner.lifecycleScope.launch {
                                        window.showAlignBottom()
                                        summaryTooltipShown.value = true
                                    }
                                }
                            },
                            balloonContent = {
                                Text(
                                    text = context.getString(R.string.summary_tooltip),
                                    modifier = Modifier.clickable {
                                        // Tapping the tooltip dismisses it and stores
                                        // TOOLTIP_SUMMARY=false. summaryTooltipShown then starts
                                        // true on later visits, and onResume stops counting this
                                        // flag.
                                        summaryBalloon?.dismiss()
                                        transcriptViewModel.prefs.sharedPreferences.edit()
                                            .putBoolean("TOOLTIP_SUMMARY", false).apply()
                                        // Advances the chain: to the Transcript tab, whose balloon
                                        // carries the next tooltip, or straight to the AI Magic
                                        // tooltip when there is no transcript tab.
                                        if (hasTranscript) {
                                            selectedTab.intValue = 1
                                        } else {
                                            showAiMagicTooltip.value = true
                                        }
                                    }
                                )
                            }
                        ) {
                            // The last argument tells TranscriptContentLambda which tab index this
                            // header is drawn for, 0 here and 1 in the other branch.
                            TranscriptContentLambda(this@TranscriptFragment, tabs, selectedTab, 0).Content(it)
                        }
                    } else {
                        // The transcript balloon's window callback and content come from helper
                        // classes. They share transcriptBalloon and transcriptTooltipShown with
                        // this composable.
                        Balloon(
                            modifier = Modifier,
                            builder = transcriptBalloonBuilder,
                            onBalloonWindowInitialized = TooltipLambda(
                                transcriptBalloon, hasTranscript, this@TranscriptFragment, lifecycleOwner, transcriptTooltipShown
                            ),
                            balloonContent = {
                                // The transcript tooltip chains on to the AI Magic tooltip in
                                // TopBar.
                                AiMagicComposable(this@TranscriptFragment, transcriptBalloon, showAiMagicTooltip, transcriptTooltipShown).Content()
                            }
                        ) {
                            TranscriptContentLambda(this@TranscriptFragment, tabs, selectedTab, 1).Content(it)
                        }
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                // The Box lets the action bar float over the bottom of the scrolling text instead
                // of taking space below it.
                Box(modifier = Modifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .verticalScroll(scrollState),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        if (selectedTab.intValue == 0) {
                            // The body reads uiState.summary and uiState.transcript. The tab and
                            // tooltip decisions above use summaryText and transcriptText instead.
                            val summary = uiState.value.summary
                            MarkdownText(
                                markdown = if (summary.isEmpty()) "Loading summary..." else summary,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .padding(horizontal = 14.dp)
                                    .padding(bottom = 78.dp)
                            )
                        } else {
                            val transcript = uiState.value.transcript
                            MarkdownText(
                                markdown = if (transcript.isEmpty()) "Loading transcript..." else transcript,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .padding(horizontal = 14.dp)
                                    .padding(bottom = 78.dp)
                            )
                        }
                    }
                    // Aligned to the bottom centre of the Box and offset 20dp upward, so it floats
                    // above the bottom edge of the scrolling text.
                    Row(
                        modifier = Modifier
                            .height(54.dp)
                            .align(Alignment.BottomCenter)
                            .offset(x = 0.dp, y = (-20).dp)
                            .clip(RoundedCornerShape(50))
                            .border(1.dp, Color(AndroidColor.parseColor("#F0F0F0")), RoundedCornerShape(50))
                            .background(Color(AndroidColor.parseColor("#EEEEEE")), RectangleShape)
                            .padding(horizontal = 10.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_copy),
                            contentDescription = "Copy",
                            modifier = Modifier
                                .size(32.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    // Copies whichever tab is selected when tapped. Empty text is
                                    // copied as is.
                                    val text = if (selectedTab.intValue == 0) {
                                        uiState.value.summary
                                    } else {
                                        uiState.value.transcript
                                    }
                                    val clipboard =
                                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    // Replaces the clipboard's primary clip with plain text
                                    // labelled "text".
                                    clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
                                }
                        )
                        Spacer(modifier = Modifier.width(15.dp))
                        Image(
                            painter = painterResource(R.drawable.ic_share),
                            contentDescription = "Share",
                            modifier = Modifier
                                .size(28.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    val text = if (selectedTab.intValue == 0) {
                                        uiState.value.summary
                                    } else {
                                        uiState.value.transcript
                                    }
                                    // An ACTION_SEND intent with type text/plain lets any app that
                                    // accepts shared text receive it.
                                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                                        type = "text/plain"
                                        putExtra(Intent.EXTRA_TEXT, text)
                                    }
                                    // The chooser is created with a null title, so the system's
                                    // default title is shown.
                                    startActivity(Intent.createChooser(shareIntent, null))
                                }
                        )
                        Spacer(modifier = Modifier.width(15.dp))
                        Image(
                            painter = painterResource(R.drawable.ic_ai_magic),
                            contentDescription = "AI Magic",
                            modifier = Modifier
                                .size(28.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = { TranscriptClickHandler(this@TranscriptFragment, 1)() }
                                )
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun PlayerCard() {
        val context = LocalContext.current
        // Remembered once, so a later change to recordingFile is not picked up while this card
        // stays composed.
        val audioFile = remember { File(recordingViewModel.recordingFile?.absolutePath ?: "") }
        val player = remember { mutableStateOf<ExoPlayer?>(null) }
        val duration = remember { mutableLongStateOf(0L) }
        val position = remember { mutableLongStateOf(0L) }
        val isPlaying = remember { mutableStateOf(false) }

        // Keyed on the remembered file, so the player is built once per composition. Publishing it
        // to player.value starts the polling effect.
        LaunchedEffect(audioFile) {
            val exoPlayer = ExoPlayer.Builder(context).build()
            exoPlayer.setMediaItem(MediaItem.fromUri(Uri.fromFile(audioFile)))
            exoPlayer.prepare()
            player.value = exoPlayer
        }
        // The loop has no exit. It ends only when the effect is cancelled, on a new player value
        // or when the card leaves composition.
        LaunchedEffect(player.value) {
            val exoPlayer = player.value ?: return@LaunchedEffect
            while (true) {
                // ExoPlayer reports C.TIME_UNSET, a negative value, until the duration is known,
                // so only positive durations are stored.
                if (exoPlayer.duration > 0L) {
                    duration.longValue = exoPlayer.duration
                }
                position.longValue = exoPlayer.currentPosition
                delay(200L)
            }
        }
        // Runs each time the polled position changes. Once position reaches duration, for example
        // 60000 ≥ 60000, the button falls back to play.
        LaunchedEffect(position.longValue) {
            if (duration.longValue > 0L && position.longValue >= duration.longValue) {
                isPlaying.value = false
            }
        }
        // Keyed on Unit, so it runs once. player.value is read at dispose time, so the player
        // created by the first effect is the one released.
        DisposableEffect(Unit) {
            onDispose {
                player.value?.release()
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(AndroidColor.parseColor("#F0F0F0")), RoundedCornerShape(16.dp))
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Shows the remaining time while playing, otherwise the full length.
            val timeMillis = if (!isPlaying.value) {
                // Until the player knows the duration, the navigation argument's audioDuration is
                // shown instead.
                if (duration.longValue > 0L) duration.longValue else transcriptViewModel.audioDuration
            } else {
                duration.longValue - position.longValue
            }
            // For example, 3725000 ms gives 3725 s: hours 1, minutes 2, seconds 5, shown as
            // "1:02:05". 65000 ms gives "01:05".
            val timeText = try {
                val totalSeconds = timeMillis / 1000
                val hours = totalSeconds / 3600
                val minutes = totalSeconds % 3600 / 60
                val seconds = totalSeconds % 60
                if (hours > 0L) {
                    String.format("%d:%02d:%02d", hours, minutes, seconds)
                } else {
                    String.format("%02d:%02d", minutes, seconds)
                }
            } catch (e: Exception) {
                // On an exception the error is logged and the label shows "00".
                Timber.e(e)
                "00"
            }
            Text(
                text = timeText,
                modifier = Modifier.padding(bottom = 16.dp),
                color = Color(AndroidColor.parseColor("#3376F8")),
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // For example, position 15000 with duration 60000 gives 0.25. It stays 0 until a
            // positive duration has been polled.
            val progress = if (duration.longValue > 0L) {
                position.longValue.toFloat() / duration.longValue
            } else {
                0f
            }
            AudioSlider(
                value = progress,
                onValueChange = { fraction ->
                    val newPosition = (fraction * duration.longValue).toLong()
                    player.value?.seekTo(newPosition)
                    position.longValue = newPosition
                },
                valueRange = 0f..1f
            )
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(20.dp))
                Image(
                    painter = painterResource(R.drawable.ic_rewind),
                    contentDescription = "Rewind 15s",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            player.value?.let {
                                // Jumps back 15 s, clamped at 0, so a position of 10000 seeks to
                                // 0.
                                val newPosition = (it.currentPosition - 15000L).coerceAtLeast(0L)
                                it.seekTo(newPosition)
                                position.longValue = newPosition
                            }
                        },
                    contentScale = ContentScale.Fit
                )
                Spacer(modifier = Modifier.width(20.dp))
                Box(
                    modifier = Modifier
                        .size(55.dp)
                        .background(Color(AndroidColor.parseColor("#3376F8")), CircleShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // isPlaying is toggled here rather than read from the player. It is
                            // corrected to false only by the end-of-track effect.
                            val exoPlayer = player.value
                            if (exoPlayer != null) {
                                if (isPlaying.value) {
                                    exoPlayer.pause()
                                } else {
                                    // A finished track is rewound to 0 first, so play starts over
                                    // instead of staying at the end.
                                    if (exoPlayer.playbackState == Player.STATE_ENDED) {
                                        exoPlayer.seekTo(0L)
                                    }
                                    exoPlayer.play()
                                }
                                isPlaying.value = !isPlaying.value
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    val exoPlayer = player.value
                    // Once playback has ended the play icon is shown, whatever isPlaying holds.
                    if (exoPlayer != null && exoPlayer.playbackState == Player.STATE_ENDED) {
                        Image(
                            painter = painterResource(R.drawable.ic_play),
                            contentDescription = "Play Recording",
                            modifier = Modifier.size(28.dp),
                            contentScale = ContentScale.Fit
                        )
                    } else {
                        Image(
                            painter = if (isPlaying.value) {
                                painterResource(R.drawable.ic_pause)
                            } else {
                                painterResource(R.drawable.ic_play)
                            },
                            contentDescription = if (isPlaying.value) "Pause Recording" else "Play Recording",
                            modifier = Modifier.size(28.dp),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
                Spacer(modifier = Modifier.width(20.dp))
                Image(
                    painter = painterResource(R.drawable.ic_forward),
                    contentDescription = "Forward 15s",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            player.value?.let {
                                // Jumps ahead 15 s, clamped at the polled duration, so 50000 with
                                // a 60000 duration seeks to 60000.
                                val newPosition = (it.currentPosition + 15000L).coerceAtMost(duration.longValue)
                                it.seekTo(newPosition)
                                position.longValue = newPosition
                            }
                        }
                )
                Spacer(modifier = Modifier.width(20.dp))
            }
        }
    }

    @Composable
    fun TopBar(showAiMagicTooltip: MutableState<Boolean>) {
        val uiState = transcriptViewModel.uiState
        val lifecycleOwner = LocalLifecycleOwner.current
        // One holder is shared by DelayedShowTask, WindowChangeListener and AiMagicComposable, so
        // each sees the same balloon window.
        val aiMagicBalloon = remember { Ref.ObjectRef<MutableState<BalloonWindow?>>().apply { element = mutableStateOf(null) } }
        val aiMagicTooltipShown = remember { mutableStateOf(false) }
        val balloonBuilder = rememberBalloonBuilder(block = BalloonBuilderLambda.AI_MAGIC_BALLOON)
        val hasSummary = transcriptViewModel.summaryText.isNotEmpty() &&
            transcriptViewModel.summaryText != "No summary available"

        // The effect restarts each time showAiMagicTooltip flips. The flag is set by the summary
        // tooltip in TranscriptContent or by the transcript tooltip chain.
        LaunchedEffect(
            showAiMagicTooltip.value,
            block = DelayedShowTask(showAiMagicTooltip, this@TranscriptFragment, hasSummary, aiMagicBalloon, aiMagicTooltipShown)
        )

        Column {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(end = 10.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_transcript_back),
                            contentDescription = "Back",
                            modifier = Modifier
                                .size(20.dp)
                                .clip(CircleShape)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    // Goes through leave(), like the system back button, so the
                                    // shared state is reset here too.
                                    leave()
                                },
                            contentScale = ContentScale.Crop
                        )
                        Spacer(modifier = Modifier.width(14.dp))
                        Text(
                            text = uiState.value.title,
                            modifier = Modifier.padding(end = 16.dp),
                            color = Color.Black,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Without a summary the balloon and its info icon are not composed, so no
                        // AI Magic tooltip can appear.
                        if (hasSummary) {
                            Balloon(
                                modifier = Modifier,
                                builder = balloonBuilder,
                                onBalloonWindowInitialized = WindowChangeListener(
                                    aiMagicBalloon, showAiMagicTooltip, this@TranscriptFragment, hasSummary,
                                    lifecycleOwner, transcriptViewModel.uiState, aiMagicTooltipShown
                                ),
                                balloonContent = {
                                    AiMagicComposable(this@TranscriptFragment, showAiMagicTooltip, aiMagicBalloon, aiMagicTooltipShown).Content()
                                }
                            ) { _ ->
                                Icon(imageVector = Icons.Default.Info, contentDescription = null)
                            }
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        // The menu's open flag is remembered per composition of this Box and is
                        // closed by onDismissRequest or by the items.
                        val menuExpanded = remember { mutableStateOf(false) }
                        Box {
                            IconButton(onClick = { menuExpanded.value = true }) {
                                Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
                            }
                            DropdownMenu(
                                expanded = menuExpanded.value,
                                onDismissRequest = { menuExpanded.value = false },
                                modifier = Modifier
                                    .background(Color.White, RectangleShape)
                                    .width(200.dp)
                            ) {
                                @Suppress("UNCHECKED_CAST")
                                val menuState = menuExpanded as MutableState<Any?>
                                // Closes the menu, then raises showDeleteDialog in the shared
                                // state, which TranscriptScreen reads to compose DeleteDialog.
                                DropdownMenuItem(
                                    text = { Text(text = "Delete") },
                                    onClick = {
                                        menuExpanded.value = false
                                        recordingViewModel.showDeleteDialog()
                                    }
                                )
                                // The remaining items each pass a different number, 0 to 3, to
                                // TranscriptMenuActions, along with the menu state.
                                DropdownMenuItem(
                                    text = { Text(text = getString(R.string.transcript_favourite)) },
                                    leadingIcon = { TranscriptDialogContent(this@TranscriptFragment, 1).Content() },
                                    onClick = TranscriptMenuActions(this@TranscriptFragment, menuState, 0)
                                )
                                DropdownMenuItem(
                                    text = { Text(text = getString(R.string.transcript_rename)) },
                                    onClick = TranscriptMenuActions(this@TranscriptFragment, menuState, 1)
                                )
                                DropdownMenuItem(
                                    text = { Text(text = getString(R.string.transcript_feedback)) },
                                    onClick = TranscriptMenuActions(this@TranscriptFragment, menuState, 2)
                                )
                                DropdownMenuItem(
                                    text = { Text(text = getString(R.string.premium_title)) },
                                    onClick = TranscriptMenuActions(this@TranscriptFragment, menuState, 3)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun TranscriptTabs(selectedIndex: Int, tabs: List<HomeTabData>, onClick: (Int) -> Unit) {
        val selected = remember { mutableStateOf(selectedIndex) }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(10.dp))
                .height(IntrinsicSize.Min),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                tabs.forEachIndexed { index, tab ->
                    TabItem(
                        selected = index == selected.value,
                        text = tab.title ?: "",
                        modifier = Modifier.weight(0.5f),
                        onClick = {
                            selected.value = index
                            onClick(index)
                        }
                    )
                }
            }
        }
    }

    @Composable
    fun TabItem(selected: Boolean, text: String, modifier: Modifier, onClick: () -> Unit) {
        // Text colour animates linearly with tween's default duration. The background uses a 300
        // ms ease.
        val textColor = animateColorAsState(
            targetValue = if (selected) Color.DarkGray else Color.Black,
            animationSpec = tween(easing = LinearEasing),
            label = ""
        )
        val backgroundColor = animateColorAsState(
            targetValue = if (selected) Color(AndroidColor.parseColor("#F0F0F0")) else Color.White,
            animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
            label = ""
        )
        // Unselected tabs get a 0dp border, so only the selected tab shows an outline.
        val border = if (selected) {
            BorderStroke(1.dp, Color(AndroidColor.parseColor("#F0F0F0")))
        } else {
            BorderStroke(0.dp, Color.White)
        }
        Row(
            modifier = modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(backgroundColor.value, RoundedCornerShape(10.dp))
                .border(border, RoundedCornerShape(10.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onClick() }
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                color = textColor.value,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }

    companion object {
        /**
         * Writes a Boolean into a state typed as Any?, matching the menu flag's cast in TopBar.
         */
        fun setBooleanState(state: MutableState<Any?>, value: Boolean) {
            state.value = value
        }
    }
}
