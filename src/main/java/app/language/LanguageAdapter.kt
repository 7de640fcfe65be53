/*
 * Shows language rows with a checkbox labelled by the trimmed name, diffed by ItemComparator. Each
 * view holder receives this adapter, and the bound model is stored on the holder so a click can
 * pass it to onSelect.
 */
package app.language

import comparators.ItemComparator
import text.transcription.audio.transcribe.databinding.ItemLanguageBinding
import text.transcription.audio.transcribe.data.models.LanguageListModel

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class LanguageAdapter(val onSelect: (LanguageListModel) -> Any) :
    ListAdapter<LanguageListModel, RecyclerView.ViewHolder>(ItemComparator()) {

    /**
     * Every position is its own view type, so a holder is only ever reused for the same position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val languageHolder: LanguageViewHolder = holder as LanguageViewHolder
        val model = getItem(position)
        languageHolder.item = model
        // A null name sets the text to null.
        languageHolder.binding.languageCheck.text = model.name?.trim()
        languageHolder.binding.languageCheck.isChecked = model.checked
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else {
            // Only the first payload is read. Anything other than Boolean true skips the update,
            // and true refreshes only the checkbox, not the label.
            val payload = payloads[0] as? Boolean ?: return
            if (payload != true) return
            val item = getItem(position)
            val binding = ((holder as LanguageViewHolder).binding)

            binding.languageCheck.isChecked = item.checked
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LanguageViewHolder(
            this,
            ItemLanguageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
