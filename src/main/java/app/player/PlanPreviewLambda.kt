/*
 * Picks one of several prompt screens from an integer kind fixed at construction and draws it with
 * Compose when invoked with a Composer and a flags word. Each instance holds two zero-argument
 * click callbacks and a stored changed-flags value. In invoke, most branches forward both
 * callbacks to an imported prompt or host composable together with the stored flags. The other
 * branches call renderPanel with title and body string resource ids, a primary button label and a
 * key and kind for the outlined button's label. renderPanel wires the first callback to the filled
 * button and the second to the outlined one.
 */
package app.player

import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.dialog.HomePrimaryPrompt
import app.home.dialog.HomeQuaternaryPrompt
import app.home.dialog.HomeSecondaryPrompt
import app.home.dialog.HomeTertiaryPrompt
import app.home.ui.PlanLambdas
import app.host.ComposeHostPrimary
import app.host.ComposeHostQuaternary
import app.host.ComposeHostSecondary
import app.host.ComposeHostTertiary
import app.product.dialog.ProductPrompt
import app.product.ui.ProductPromptLambdas
import app.settings.dialog.SettingsPrimaryPrompt
import app.settings.dialog.SettingsSecondaryPrompt
import app.settings.ui.SettingsLambdas
import kotlin.jvm.internal.Lambda

/**
 * Implementing Function2<Composer, Int, Unit> lets an instance be called with a Composer and a
 * flags word, and super(2) gives Lambda that same arity.
 */
class PlanPreviewLambda : Lambda<Unit>, Function2<Composer, Int, Unit> {
    /**
     * Selects the branch in invoke: 0 to 19 each have their own branch, and any other value falls
     * through to ProductPrompt.
     */
    val kind: Int
    /**
     * Passed first to every forwarding branch, and used as onClick of the filled button in
     * renderPanel.
     */
    val primary: () -> Unit
    /**
     * Only the forwarding branches read this, after setting its lowest bit; renderPanel uses the
     * flags argument of invoke instead.
     */
    val changedFlags: Int
    /**
     * Passed second to every forwarding branch, and used as onClick of the outlined button in
     * renderPanel.
     */
    val secondary: () -> Unit

    /**
     * Both constructors store the same four fields and differ only in the order of changedFlags
     * and secondary. Each lambda must implement Function0, because the cast checks that interface;
     * only the Unit result goes unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(primary: Lambda<*>, changedFlags: Int, secondary: Lambda<*>, kind: Int) : super(2) {
        this.kind = kind
        this.primary = primary as () -> Unit
        this.changedFlags = changedFlags
        this.secondary = secondary as () -> Unit
    }

    @Suppress("UNCHECKED_CAST")
    constructor(primary: Lambda<*>, secondary: Lambda<*>, changedFlags: Int, kind: Int) : super(2) {
        this.kind = kind
        this.primary = primary as () -> Unit
        this.secondary = secondary as () -> Unit
        this.changedFlags = changedFlags
    }

    /**
     * The flags argument reaches only the renderPanel branches. Forwarding branches pass
     * updateChangedFlags(changedFlags or 1), so a stored 0 becomes 1 and a stored 4 becomes 5
     * before the runtime adjusts it.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            // Panel branches reuse four title and body pairs. Kinds 0 and 7 share one pair, kinds
            // 9, 15 and 19 share another, kinds 2, 11 and 17 share a third, and kinds 4 and 13
            // share the last. Each panel still gets its own label key and a secondaryLabelKind
            // from 0 to 9.
            0 -> renderPanel(
                composer, flags, 2132017262, 2132017261,
                WarnScreenLambdas.primaryLabel, 832140967, 0
            )

            1 -> ComposeHostPrimary(
                primary,
                secondary,
                composer,
                updateChangedFlags(changedFlags or 1)
            )

            2 -> renderPanel(
                composer, flags, 2132017649, 2132017264,
                WarnScreenLambdas.alternatePrimaryLabel, 1688035674, 1
            )

            3 -> ComposeHostSecondary(
                primary,
                secondary,
                composer,
                updateChangedFlags(changedFlags or 1)
            )

            4 -> renderPanel(
                composer, flags, 2132017376, 2132017350,
                WarnScreenLambdas.warningPrimaryLabel, 596618699, 2
            )

            5 -> ComposeHostTertiary(
                primary,
                secondary,
                composer,
                updateChangedFlags(changedFlags or 1)
            )

            6 -> ComposeHostQuaternary(
                primary,
                secondary,
                composer,
                updateChangedFlags(changedFlags or 1)
            )

            7 -> renderPanel(
                composer, flags, 2132017262, 2132017261,
                PlanLambdas.primaryLabel, -495122603, 3
            )

            8 -> HomePrimaryPrompt(
                primary,
                secondary,
                composer,
                updateChangedFlags(changedFlags or 1)
            )

            9 -> renderPanel(
                composer, flags, 2132017262, 2132017263,
                PlanLambdas.detailPrimaryLabel, 859116681, 4
            )

            10 -> HomeSecondaryPrompt(
                primary,
                secondary,
                composer,
                updateChangedFlags(changedFlags or 1)
            )

            11 -> renderPanel(
                composer, flags, 2132017649, 2132017264,
                PlanLambdas.alternatePrimaryLabel, 1671243400, 5
            )

            12 -> HomeTertiaryPrompt(
                primary,
                secondary,
                composer,
                updateChangedFlags(changedFlags or 1)
            )

            13 -> renderPanel(
                composer, flags, 2132017376, 2132017350,
                PlanLambdas.warningPrimaryLabel, -1143876487, 6
            )

            // Kinds 14 to 19 go through private helpers, which make the same kind of calls as the
            // inline branches.
            14 -> renderSources(composer, flags)
            15 -> composeOverviewPanel(composer, flags)
            16 -> renderProductsSection(composer, flags)
            17 -> renderProductsAltSection(composer, flags)
            18 -> renderSourcesSection(composer, flags)
            19 -> composeDetailsPanel(composer, flags)
            else -> ProductPrompt(
                primary,
                secondary,
                composer,
                updateChangedFlags(changedFlags or 1)
            )
        }
    }

    private fun renderSources(composer: Composer, flags: Int) {
        HomeQuaternaryPrompt(
            primary,
            secondary,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
    }

    private fun composeOverviewPanel(composer: Composer, flags: Int) {
        renderPanel(
            composer, flags, 2132017262, 2132017263,
            SettingsLambdas.detailPrimaryLabel, -1072492927, 7
        )
    }

    private fun renderProductsSection(composer: Composer, flags: Int) {
        SettingsPrimaryPrompt(
            primary,
            secondary,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
    }

    private fun renderProductsAltSection(composer: Composer, flags: Int) {
        renderPanel(
            composer, flags, 2132017649, 2132017264,
            SettingsLambdas.alternatePrimaryLabel, 1141158272, 8
        )
    }

    private fun renderSourcesSection(composer: Composer, flags: Int) {
        SettingsSecondaryPrompt(
            primary,
            secondary,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
    }

    private fun composeDetailsPanel(composer: Composer, flags: Int) {
        renderPanel(
            composer, flags, 2132017262, 2132017263,
            ProductPromptLambdas.detailPrimaryLabel, -718712437, 9
        )
    }

    // Title, image, body text and two action buttons; skipped when nothing changed.
    private fun renderPanel(
        composer: Composer,
        flags: Int,
        titleRes: Int,
        bodyRes: Int,
        primaryLabel: @Composable RowScope.() -> Unit,
        secondaryLabelKey: Int,
        secondaryLabelKind: Int
    ) {
        // Masking with 0xb keeps bits 0, 1 and 3. With flags 2 and a skipping composer,
        // skipToGroupEnd keeps the previous output. Flags 3 give 3 and flags 10 give 10, so both
        // of those compose again.
        if ((flags and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The colors are rebuilt on every composition that is not skipped. accent fills the
        // primary button and is handed to SecondaryLabelLambda, ink colors both texts, and bgColor
        // paints the panel and the outlined button's container.
        val accent = ComposeColor(Color.parseColor("#3376F8"))
        val ink = ComposeColor(0xFF111111)
        val bgColor = ComposeColor(Color.parseColor("#FFFFFF"))
        // background comes before padding, so the rounded fill also covers the 24 dp side padding.
        val panelModifier = Modifier
            .fillMaxWidth()
            .background(bgColor, RoundedCornerShape(16.dp))
            .padding(horizontal = 24.dp)
        Column(
            modifier = panelModifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The spacers add up to 50 + 16 + 16 + 24 + 16 + 24 = 146 dp. With the 120 dp image
            // and two 40 dp buttons, the fixed height is 346 dp plus the two text blocks.
            Spacer(Modifier.height(50.dp))
            Text(
                text = stringResource(titleRes),
                color = ink,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(16.dp))
            // Every panel kind shows the same drawable. A null contentDescription leaves it out of
            // accessibility readouts.
            Image(
                painter = painterResource(2131231162),
                contentDescription = null,
                modifier = Modifier.height(120.dp).wrapContentWidth()
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(bodyRes),
                color = ink,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(24.dp))
            // Zero content padding lets primaryLabel, a label taken from one of the imported label
            // holders, use the button's whole 40 dp height.
            Button(
                onClick = primary,
                modifier = Modifier.fillMaxWidth().height(40.dp),
                shape = RoundedCornerShape(22.dp),
                colors = ButtonDefaults.buttonColors(containerColor = accent),
                contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp),
                content = primaryLabel
            )
            Spacer(Modifier.height(16.dp))
            // The container uses bgColor, so the outlined button blends into the panel. Its 20 dp
            // corner radius differs from the filled button's 22 dp.
            OutlinedButton(
                onClick = secondary,
                modifier = Modifier.fillMaxWidth().height(40.dp),
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.outlinedButtonColors(bgColor),
                contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp),
                content = composableLambda(
                    composer,
                    secondaryLabelKey,
                    true,
                    SecondaryLabelLambda(accent, secondaryLabelKind)
                )
            )
            Spacer(Modifier.height(24.dp))
        }
    }
}
