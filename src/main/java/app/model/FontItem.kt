package app.model

import android.graphics.Typeface

/** One font in the editor's font list: its typeface and the name shown. */
class FontItem(val typeface: Typeface?, val name: String)
