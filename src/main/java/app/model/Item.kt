package app.model

import java.util.ArrayList

/** One template of a category row, built from a Thumbnail and the favourites database. */
class Item(
    @JvmField var backgroundImage: String?,
    @JvmField var categoryId: String?,
    @JvmField var thumbnail: String?,
    @JvmField var thumbnailId: String?,
    @JvmField var details: ArrayList<Detail>?,
    @JvmField var favorite: Boolean,
    @JvmField var locked: Boolean
) {
    /** The favourite key: bg_image, an integer string. */
    @JvmField var id: String? = backgroundImage

    var isFavorite: Boolean
        get() = favorite
        set(value) { favorite = value }
    var isFav: Boolean
        get() = favorite
        set(value) { favorite = value }
    val templateId: String? get() = backgroundImage
    val elements: ArrayList<Detail>? get() = details
    @JvmField val images: ArrayList<Detail>? = details
}
