package app.model

/** One row of the paywall's feature list: its title and icon. */
class AnimationItem(@JvmField val name: String, @JvmField val imageRes: Int)
