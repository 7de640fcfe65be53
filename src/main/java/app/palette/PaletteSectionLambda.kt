/*
 * Builds the content for several lazy-list items, each a bold headline over a grid of colour
 * cards, and selects which grid to build from index. The object is a three-argument function, so
 * invoke receives the item scope, the composer and the change flags as untyped values. It picks a
 * section by index and passes a composable block to runItemContent, which casts those three values
 * and runs the block with them. Every card's click callback passes its value unchanged to the
 * shared onClick, so onClick alone decides what a selection does.
 */
package app.palette

import android.graphics.Color
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.ColorCard
import kotlin.jvm.internal.Lambda

// Function object around one callback; [index] picks one of the lazy-list items showing a
// grid of colour cards.
class PaletteSectionLambda(
	val index: Int,
	val onClick: (Any?) -> Unit,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

	/**
	 * Reorders its arguments into the primary constructor and discards the middle Int, so
	 * PaletteSectionLambda(cb, 0, 3) builds the section for index 3.
	 */
	constructor(onClick: (Any?) -> Unit, unused: Int, index: Int) : this(index, onClick)

	/**
	 * Every index returns Unit.
	 */
	override fun invoke(
		p1: Any?,
		p2: Any?,
		p3: Any?,
	): Any? {
		// Only 2, 3 and 4 have their own branches, so any other index, such as 0, 1, 5 or a
		// negative value, draws the default section.
		return when (index) {
			// The largest section, with six cards in three rows; its headline is padded below
			// only, while the other sections pad above and below.
			2 ->
				runItemContent(p1, p2, p3) {
					// copy keeps the rest of the theme's headlineMedium style and replaces only
					// the size and weight, so theme changes to other text attributes still apply
					// here.
					Text(
						text = stringResource(2132017604),
						modifier = Modifier.padding(bottom = 16.dp),
						style = MaterialTheme.typography.headlineMedium.copy(fontSize = 24.sp, fontWeight = FontWeight.Bold),
					)
					// spacedBy puts 12dp between consecutive rows, with no extra space before the
					// first row or after the last.
					Column(
						verticalArrangement = Arrangement.spacedBy(12.dp),
						horizontalAlignment = Alignment.CenterHorizontally,
					) {
						// Both cards have weight 1f in a full-width row, so they split what
						// remains after the 12dp gap evenly; in a 360dp row each card is (360 -
						// 12) / 2 = 174dp wide.
						Row(
							modifier = Modifier.fillMaxWidth(),
							horizontalArrangement = Arrangement.spacedBy(12.dp),
							verticalAlignment = Alignment.CenterVertically,
						) {
							// Each card passes its own argument straight to onClick. The hex is
							// parsed again on every recomposition, and a malformed string would
							// throw IllegalArgumentException.
							ColorCard(
								2131231005,
								stringResource(2132017372),
								ComposeColor(Color.parseColor("#EEEEFA")),
								Modifier.weight(1f),
							) { onClick(it) }
							// Same layout as the first card; only the resource ids and the
							// background hex differ.
							ColorCard(
								2131231068,
								stringResource(2132017691),
								ComposeColor(Color.parseColor("#E5F1FF")),
								Modifier.weight(1f),
							) { onClick(it) }
						}
						// Repeats the two-card row layout, so every card in this section has the
						// same width.
						Row(
							modifier = Modifier.fillMaxWidth(),
							horizontalArrangement = Arrangement.spacedBy(12.dp),
							verticalAlignment = Alignment.CenterVertically,
						) {
							ColorCard(
								2131230998,
								stringResource(2132017281),
								ComposeColor(Color.parseColor("#E9F9EE")),
								Modifier.weight(1f),
							) { onClick(it) }
							ColorCard(
								2131231004,
								stringResource(2132017368),
								ComposeColor(Color.parseColor("#FFF4E6")),
								Modifier.weight(1f),
							) { onClick(it) }
						}
						Row(
							modifier = Modifier.fillMaxWidth(),
							horizontalArrangement = Arrangement.spacedBy(12.dp),
							verticalAlignment = Alignment.CenterVertically,
						) {
							ColorCard(
								2131231034,
								stringResource(2132017587),
								ComposeColor(Color.parseColor("#F8EDFB")),
								Modifier.weight(1f),
							) { onClick(it) }
							ColorCard(
								2131230992,
								stringResource(2132017259),
								ComposeColor(Color.parseColor("#FFEBED")),
								Modifier.weight(1f),
							) { onClick(it) }
						}
					}
				}

			// Four cards in two rows; the second card reuses the background hex of the first card
			// in index 2.
			3 ->
				runItemContent(p1, p2, p3) {
					Text(
						text = stringResource(2132017277),
						modifier = Modifier.padding(vertical = 16.dp),
						style = MaterialTheme.typography.headlineMedium.copy(fontSize = 24.sp, fontWeight = FontWeight.Bold),
					)
					Column(
						verticalArrangement = Arrangement.spacedBy(12.dp),
						horizontalAlignment = Alignment.CenterHorizontally,
					) {
						Row(
							modifier = Modifier.fillMaxWidth(),
							horizontalArrangement = Arrangement.spacedBy(12.dp),
							verticalAlignment = Alignment.CenterVertically,
						) {
							ColorCard(
								2131231019,
								stringResource(2132017474),
								ComposeColor(Color.parseColor("#EAF7FD")),
								Modifier.weight(1f),
							) { onClick(it) }
							ColorCard(
								2131230987,
								stringResource(2132017229),
								ComposeColor(Color.parseColor("#EEEEFA")),
								Modifier.weight(1f),
							) { onClick(it) }
						}
						Row(
							modifier = Modifier.fillMaxWidth(),
							horizontalArrangement = Arrangement.spacedBy(12.dp),
							verticalAlignment = Alignment.CenterVertically,
						) {
							ColorCard(
								2131231065,
								stringResource(2132017672),
								ComposeColor(Color.parseColor("#E9F7F8")),
								Modifier.weight(1f),
							) { onClick(it) }
							ColorCard(
								2131231037,
								stringResource(2132017593),
								ComposeColor(Color.parseColor("#F3F3F3")),
								Modifier.weight(1f),
							) { onClick(it) }
						}
					}
				}

			// Four cards in two rows; both cards in the second row use the same background hex, so
			// only their resource ids tell them apart.
			4 ->
				runItemContent(p1, p2, p3) {
					Text(
						text = stringResource(2132017253),
						modifier = Modifier.padding(vertical = 16.dp),
						style = MaterialTheme.typography.headlineMedium.copy(fontSize = 24.sp, fontWeight = FontWeight.Bold),
					)
					Column(
						verticalArrangement = Arrangement.spacedBy(12.dp),
						horizontalAlignment = Alignment.CenterHorizontally,
					) {
						Row(
							modifier = Modifier.fillMaxWidth(),
							horizontalArrangement = Arrangement.spacedBy(12.dp),
							verticalAlignment = Alignment.CenterVertically,
						) {
							ColorCard(
								2131231057,
								stringResource(2132017651),
								ComposeColor(Color.parseColor("#E5F1FF")),
								Modifier.weight(1f),
							) { onClick(it) }
							ColorCard(
								2131231060,
								stringResource(2132017655),
								ComposeColor(Color.parseColor("#E9F9EE")),
								Modifier.weight(1f),
							) { onClick(it) }
						}
						Row(
							modifier = Modifier.fillMaxWidth(),
							horizontalArrangement = Arrangement.spacedBy(12.dp),
							verticalAlignment = Alignment.CenterVertically,
						) {
							ColorCard(
								2131231039,
								stringResource(2132017603),
								ComposeColor(Color.parseColor("#FFF4E6")),
								Modifier.weight(1f),
							) { onClick(it) }
							ColorCard(
								2131231045,
								stringResource(2132017621),
								ComposeColor(Color.parseColor("#FFF4E6")),
								Modifier.weight(1f),
							) { onClick(it) }
						}
					}
				}

			else ->
				runItemContent(p1, p2, p3) {
					// Headline for the fallback section, which is the only section that has an odd
					// number of cards.
					Text(
						text = stringResource(2132017184),
						modifier = Modifier.padding(vertical = 16.dp),
						style = MaterialTheme.typography.headlineMedium.copy(fontSize = 24.sp, fontWeight = FontWeight.Bold),
					)
					Column(
						verticalArrangement = Arrangement.spacedBy(12.dp),
						horizontalAlignment = Alignment.CenterHorizontally,
					) {
						Row(
							modifier = Modifier.fillMaxWidth(),
							horizontalArrangement = Arrangement.spacedBy(12.dp),
							verticalAlignment = Alignment.CenterVertically,
						) {
							ColorCard(
								2131231012,
								stringResource(2132017375),
								ComposeColor(Color.parseColor("#F8EDFB")),
								Modifier.weight(1f),
							) { onClick(it) }
							ColorCard(
								2131230974,
								stringResource(2132017180),
								ComposeColor(Color.parseColor("#FFEBED")),
								Modifier.weight(1f),
							) { onClick(it) }
						}
						// This row sets no horizontal arrangement, so it has no 12dp gap, and the
						// weights divide the full width: in a 360dp row the lone card is 180dp
						// wide, while the cards in the row above are 174dp each.
						Row(
							modifier = Modifier.fillMaxWidth(),
							verticalAlignment = Alignment.CenterVertically,
						) {
							// Weight 0.5f, together with the Spacer's 0.5f, gives this card
							// exactly half the row.
							ColorCard(
								2131230993,
								stringResource(2132017266),
								ComposeColor(Color.parseColor("#EAF7FD")),
								Modifier.weight(0.5f),
							) { onClick(it) }

							// Keeps the single card at half the row width
							Spacer(Modifier.weight(0.5f))
						}
					}
				}
		}
	}

	// Runs composable item content with the scope, composer and change flags passed to invoke.
	@Suppress("UNCHECKED_CAST")
	private fun runItemContent(
		scope: Any?,
		composer: Any?,
		changed: Any?,
		content: @Composable LazyItemScope.() -> Unit,
	) {
		// The compiled lambda is a ComposableLambda, whose first function type has arity 2.
		(content as ComposableLambda)(
			scope as LazyItemScope,
			composer as Composer,
			(changed as Number).toInt(),
		)
	}
}
