package app.model

/** A saved card file of My Work and whether it is selected. */
class SavedItem(@JvmField val path: String, @JvmField var selected: Boolean) {
    var isSelected: Boolean
        get() = selected
        set(value) { selected = value }
}
