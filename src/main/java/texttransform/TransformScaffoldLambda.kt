package texttransform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.palette.PaletteSectionLambda

/**
 * index is handed to each section together with the callback when the list content is built.
 */
class TransformScaffoldLambda(private val modifier: Modifier, private val callback: (String) -> Unit, private val index: Int) {
    @Composable
    fun invoke(innerPadding: PaddingValues) {
        // The list content is only rebuilt when the callback changes.
        val content: LazyListScope.() -> Unit = remember(callback) {
            { for (kind in 2..5) item { PaletteSectionLambda({ callback(it as String) }, index, kind)(this, currentComposer, 0) } }
        }
        LazyColumn(
            modifier = modifier.padding(innerPadding).fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            content = content
        )
    }
}
