package app.callbacks

/** Told which font (or neon font) of the editor's lists was tapped. */
interface FontSelectionListener {
    fun onFontSelected(position: Int)

    fun onNeonFontSelected(position: Int)
}
