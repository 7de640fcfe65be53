package texttransform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * index is handed to J.s together with the callback when the list content is built.
 */
class TransformScaffoldLambda(private val modifier: Modifier, private val callback: (String) -> Unit, private val index: Int) {
    @Composable
    fun invoke(innerPadding: PaddingValues) {
        // The list content is only rebuilt when the callback changes.
        val content = remember(callback) { J.s(callback, index, 4) }
        LazyColumn(
            modifier = modifier.padding(innerPadding).fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            content = content
        )
    }
}
