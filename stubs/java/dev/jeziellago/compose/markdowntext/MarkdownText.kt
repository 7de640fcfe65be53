// Stand-in for compose-markdown's MarkdownText (dev.jeziellago:compose-markdown is served only by
// JitPack, not here). Only the parameters the app passes. The markdown is parsed by the served
// commonmark library and shown as one styled Text: headings, bold, italics, code, lists, breaks.
package dev.jeziellago.compose.markdowntext

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import org.commonmark.node.BulletList
import org.commonmark.node.Code
import org.commonmark.node.Emphasis
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Heading
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.Text as TextNode
import org.commonmark.parser.Parser

/**
 * This stub draws the text with a Compose Text, while compose-markdown renders the markdown with
 * Markwon into an Android TextView placed through AndroidView.
 */
@Composable
fun MarkdownText(markdown: String, modifier: Modifier = Modifier) {
    val text = remember(markdown) { toAnnotatedString(markdown) }
    Text(text = text, modifier = modifier)
}

private fun toAnnotatedString(markdown: String): AnnotatedString = buildAnnotatedString {
    fun children(node: Node, visit: (Node) -> Unit) {
        var child = node.firstChild
        while (child != null) { visit(child); child = child.next }
    }
    fun visit(node: Node) {
        when (node) {
            is TextNode -> append(node.literal)
            is Code -> withStyle(SpanStyle(fontFamily = FontFamily.Monospace)) { append(node.literal) }
            is SoftLineBreak -> append(' ')
            is HardLineBreak -> append('\n')
            is StrongEmphasis -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { children(node, ::visit) }
            is Emphasis -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { children(node, ::visit) }
            is Heading -> withStyle(SpanStyle(fontWeight = FontWeight.Bold, fontSize = (24 - 2 * node.level).sp)) {
                children(node, ::visit)
            }
            is ListItem -> {
                val parent = node.parent
                append(if (parent is OrderedList) "${indexOf(node)}. " else "• ")
                children(node, ::visit)
            }
            is Paragraph -> children(node, ::visit)
            else -> children(node, ::visit)
        }
        if ((node is Paragraph && node.parent !is ListItem) || node is Heading || node is ListItem) append('\n')
        if (node is BulletList || node is OrderedList) append('\n')
    }
    children(Parser.builder().build().parse(markdown), ::visit)
}

private fun indexOf(item: ListItem): Int {
    val list = item.parent as OrderedList
    var index = list.markerStartNumber ?: 1
    var node = list.firstChild
    while (node != null && node !== item) { index++; node = node.next }
    return index
}
