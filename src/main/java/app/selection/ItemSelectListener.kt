package app.selection

/** Told which item of a list was picked, with its kind ("bg") and an optional value. */
interface ItemSelectListener {
    fun selectMode(position: Int, type: String, value: String)
}
