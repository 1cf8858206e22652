package app.model

import android.graphics.drawable.Drawable

/** One overlay image offered for the card's top layer. */
class OverlayItem(val drawable: Drawable)
