package texttransform

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.capabilityLabels

/**
 * Each capability label is a row; a tapped row hands its label to the callback. index is kept as
 * given.
 */
class TransformScaffoldLambda(private val modifier: Modifier, private val callback: (String) -> Unit, private val index: Int) {
    @Composable
    fun invoke(innerPadding: PaddingValues) {
        // The list content is only rebuilt when the callback changes.
        val labels = capabilityLabels.map { stringResource(it) }
        val content: LazyListScope.() -> Unit = remember(callback) {
            {
                items(labels) { label ->
                    Text(label, Modifier.fillMaxWidth().clickable { callback(label) }.padding(vertical = 8.dp), fontSize = 16.sp)
                }
            }
        }
        LazyColumn(
            modifier = modifier.padding(innerPadding).fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            content = content
        )
    }
}
