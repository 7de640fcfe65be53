/*
 * Binds one language row and routes taps through a ClickDispatcher built once per holder, with the
 * holder passed in.
 */
package app.language

import androidx.recyclerview.widget.RecyclerView
import text.transcription.audio.transcribe.data.models.LanguageListModel
import text.transcription.audio.transcribe.databinding.ItemLanguageBinding

/** One language row; a tap hands the bound item to the adapter's onSelect. */
class LanguageViewHolder(adapter: LanguageAdapter, val binding: ItemLanguageBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Must be assigned before any read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var item: LanguageListModel

    init {
        binding.root.setOnClickListener(ClickDispatcher(0, adapter, this))
    }
}
