/*
 * Wraps a map from class to tag string, with one shared empty instance.
 */
package app.ui.image

data class Tags(
        val tags: Map<Class<*>, String>,
        ) {
    companion object {
        @JvmField
        val EMPTY = Tags(emptyMap())
    }
}
