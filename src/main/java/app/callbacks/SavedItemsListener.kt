package app.callbacks

/** Selection events of the My Work list (SavedItemsAdapter). */
interface SavedItemsListener {
    fun onSelectionChanged(count: Int, selected: Boolean)
    fun onSelectionCountChanged(count: Int, selected: Boolean)
    fun onItemsChanged(count: Int, selected: Boolean)
}
