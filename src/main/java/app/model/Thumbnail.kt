/*
 * Gson model for one thumbnail entry: its ids, image strings and the list of Detail objects under
 * the details key.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class Thumbnail {
    @SerializedName("tn_id")
    var thumbnailId: String? = null
        private set

    @SerializedName("cat_id")
    var categoryId: String? = null
        private set

    @SerializedName("thumbnail")
    var thumbnail: String? = null
        private set

    @SerializedName("bg_image")
    var backgroundImage: String? = null
        private set

    @SerializedName("details")
    var details: ArrayList<Detail>? = null
        private set

    /**
     * Both elements and images return the same details list, not filtered copies.
     */
    val elements: ArrayList<Detail>? get() = details
    val images: ArrayList<Detail>? get() = details
}
