/*
 * Serves DiffUtil for the language list. Rows are compared by id, and their contents by data-class
 * equality.
 */
package comparators

import androidx.recyclerview.widget.DiffUtil
import text.transcription.audio.transcribe.data.models.LanguageListModel

/**
 * Language rows are the same row when their ids match. A change of the check mark alone gives the
 * payload true, which LanguageAdapter binds without redrawing the row.
 */
class ItemComparator : DiffUtil.ItemCallback<LanguageListModel>() {
    override fun areItemsTheSame(oldItem: LanguageListModel, newItem: LanguageListModel) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: LanguageListModel, newItem: LanguageListModel) = oldItem == newItem

    /**
     * DiffUtil asks for a payload only for rows whose contents differ. Copying the old row with
     * the new checked value tests whether anything else changed: a checked flip alone gives true,
     * while any other changed field gives null and a full rebind.
     */
    override fun getChangePayload(oldItem: LanguageListModel, newItem: LanguageListModel): Any? =
        if (oldItem.copy(checked = newItem.checked) == newItem) true else null
}
