/*
 * Gathers several Compose bodies behind one three-argument function object, choosing among them by
 * kind. Kind 0 draws the clickable AI summary row. Kinds 1 and 2 are layout measure blocks that
 * take MeasureScope, Measurable and Constraints as p1 to p3. Kind 3 builds a minimum-size layout
 * modifier, and every other kind builds a magnifier modifier; both of these take a Composer as p2.
 * Kind 3 is linked to kind 2 by remembering TranscriptContentComposable(holder, 2) as its measure
 * block, so the holder that kind 3 updates is the one kind 2 reads at measure time.
 */
package app.player

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

/**
 * Shared body for the AI magic row of TranscriptFragment and for the text field
 * minimum-size and magnifier modifiers; [kind] selects the body, [objectRef] is its captured value.
 */
class TranscriptContentComposable(
    data: Any?,
    private val kind: Int
) : (Any?, Any?, Any?) -> Any? {
    @JvmField val objectRef: Any? = data

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 ignores p1 to p3 and returns Unit after drawing the row.
                val b = objectRef as TranscriptFragment
                AiSummaryCardContent(b)
                return Unit
            }
            1 -> {
                val scope = p1 as MeasureScope
                // The child is measured with the incoming constraints unchanged and laid out at
                // exactly its own size, so this block adds no size; placement is left to the block
                // C.e_2 builds from the placeable and objectRef.
                val placeable = (p2 as Measurable).measure(p3 as Constraints)
                val width = placeable.width
                val height = placeable.height
                val target = objectRef as C.C_2
                return scope.layout(width, height, emptyMap(), C.e_2(0, placeable, target))
            }
            2 -> {
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                // Packed minimum size: width in the high 32 bits, height in the low 32 bits
                val minSize = (objectRef as O.t0_2).f
                // Only the minimums are raised, clamped into the incoming range, and the maximums
                // stay as they were. Example: a packed size of 100 by 40 under minWidth 0 and
                // maxWidth 80 gives minWidth 80, and minHeight 40 when maxHeight allows it.
                val placeable = measurable.measure(
                    constraints.copy(
                        minWidth = (minSize shr 32).toInt().coerceIn(constraints.minWidth, constraints.maxWidth),
                        minHeight = (minSize and 0xffffffffL).toInt().coerceIn(constraints.minHeight, constraints.maxHeight)
                    )
                )
                // The reported size is the child's measured size, which is at least the clamped
                // minimum.
                return scope.layout(placeable.width, placeable.height, emptyMap(), C.J_2(placeable, 8))
            }
            3 -> {
                val composer = p2 as Composer
                (p3 as Number).toInt()
                // The rememberedValue and updateRememberedValue calls below must run in this same
                // order on every composition, because the composer hands back slots by position
                // inside this replace group. endReplaceGroup must close the group before
                // returning.
                composer.startReplaceGroup(1582736677)
                val density = composer.consume(LocalDensity)
                val fontFamilyResolver = composer.consume(LocalFontFamilyResolver)
                val layoutDirection = composer.consume(LocalLayoutDirection)
                val style = objectRef as TextStyle
                // The resolved style is cached and recomputed only when the raw style or the
                // layout direction changes; the first pass finds Composer.Empty and computes it.
                val styleChanged = composer.changed(style) or composer.changed(layoutDirection)
                var resolved = composer.rememberedValue()
                if (styleChanged || resolved === Composer.Empty) {
                    resolved = resolveDefaults(style, layoutDirection)
                    composer.updateRememberedValue(resolved)
                }
                val resolvedStyle = resolved as TextStyle
                val fontChanged = composer.changed(fontFamilyResolver) or composer.changed(resolvedStyle)
                var typefaceValue = composer.rememberedValue()
                if (fontChanged || typefaceValue === Composer.Empty) {
                    // A missing weight, style or synthesis falls back to the fixed values shown
                    // before the resolver is asked; the result is a State whose value is read
                    // below.
                    typefaceValue = fontFamilyResolver.resolve(
                        resolvedStyle.fontFamily,
                        resolvedStyle.fontWeight ?: FontWeight.Normal,
                        resolvedStyle.fontStyle ?: FontStyle(0),
                        resolvedStyle.fontSynthesis ?: FontSynthesis(1)
                    )
                    composer.updateRememberedValue(typefaceValue)
                }
                val typeface = typefaceValue as State<Any>
                var sizeHolder = composer.rememberedValue()
                // The holder is created once, seeded with the raw style, and afterwards only
                // mutated in place, so its identity stays the same across recompositions.
                if (sizeHolder === Composer.Empty) {
                    val value = typeface.value
                    val holder = O.t0_2()
                    sizeHolder = holder
                    holder.a = layoutDirection
                    holder.b = density
                    holder.c = fontFamilyResolver
                    holder.d = style
                    holder.e = value
                    holder.f = O.h0_2.b(style, density, fontFamilyResolver)
                    composer.updateRememberedValue(sizeHolder)
                }
                val minSize = sizeHolder as O.t0_2
                val value = typeface.value
                // A change in any of layout direction, density, font resolver, resolved style or
                // typeface value overwrites all five cached inputs and recomputes f; otherwise f
                // keeps its earlier value.
                if (layoutDirection != minSize.a || density != minSize.b || fontFamilyResolver != minSize.c ||
                    resolvedStyle != minSize.d || value != minSize.e
                ) {
                    minSize.a = layoutDirection
                    minSize.b = density
                    minSize.c = fontFamilyResolver
                    minSize.d = resolvedStyle
                    minSize.e = value
                    minSize.f = O.h0_2.b(resolvedStyle, density, fontFamilyResolver)
                }
                // Because the holder is mutated rather than replaced, the remembered kind 2 block
                // keeps reading the current f at measure time without being rebuilt.
                val holderChanged = composer.changedInstance(minSize)
                var measure = composer.rememberedValue()
                if (holderChanged || measure === Composer.Empty) {
                    measure = TranscriptContentComposable(minSize, 2)
                    composer.updateRememberedValue(measure)
                }
                // The remembered block is cast to the measure lambda type that Modifier.layout
                // expects, and its invoke then receives scope, measurable and constraints as p1 to
                // p3.
                val result = Modifier.layout(measure as MeasureScope.(Measurable, Constraints) -> MeasureResult)
                composer.endReplaceGroup()
                return result
            }
            else -> {
                // Else branch: p1 is the modifier being extended and p2 the composer.
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                composer.startReplaceGroup(1980580247)
                val density = composer.consume(LocalDensity)
                var sizeState = composer.rememberedValue()
                if (sizeState === Composer.Empty) {
                    // The size state is created once per call site and handed to both the center
                    // lambda and the size updater built below.
                    sizeState = mutableStateOf(g1.j_2(0L), Z.T_2.f)
                    composer.updateRememberedValue(sizeState)
                }
                val magnifierSize = sizeState as MutableState<Any?>
                val manager = objectRef as S.J_2
                val managerChanged = composer.changedInstance(manager)
                var center = composer.rememberedValue()
                // The center lambda is rebuilt only when a different manager instance arrives, and
                // the size updater only when density changes.
                if (managerChanged || center === Composer.Empty) {
                    center = MagnifierCenterLambda(manager, magnifierSize, 19)
                    composer.updateRememberedValue(center)
                }
                val centerProvider = center as () -> Any?
                val densityChanged = composer.changed(density)
                var sizeUpdater = composer.rememberedValue()
                if (densityChanged || sizeUpdater === Composer.Empty) {
                    sizeUpdater = S.O_2(density, magnifierSize, 1)
                    composer.updateRememberedValue(sizeUpdater)
                }
                // Both cached lambdas go into a composed modifier whose factory is
                // MagnifierModifierLambda kind 5, so the magnifier modifier is built for each
                // element it is applied to.
                val onSizeChanged = sizeUpdater as (Any?) -> Any?
                val result = modifier.composed(
                    factory = MagnifierModifierLambda(5, centerProvider, onSizeChanged) as @Composable Modifier.() -> Modifier
                )
                composer.endReplaceGroup()
                return result
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun AiSummaryCardContent(b: TranscriptFragment) {
        // The row is clickable with no indication, so a tap shows no ripple, and the interaction
        // source is remembered so it survives recomposition. A tap runs TranscriptClickHandler
        // kind 1, which hands the transcript text to AI Magic.
        Row(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = TranscriptClickHandler(b, 1) as () -> Unit
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_ai_magic),
                contentDescription = "AI Magic",
                modifier = Modifier.size(24.dp)
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.ai_summary),
                color = Color(android.graphics.Color.parseColor("#3376F8")),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
