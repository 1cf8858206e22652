/*
 * Gson model of a category that holds its name, a new flag and a list of Thumbnail entries.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class Category2 {
    @SerializedName("cat_id")
    private val categoryId: String? = null

    @SerializedName("cat_name")
    var name: String? = null
        private set

    @SerializedName("cat_new")
    var isNew = false
        private set
    @SerializedName("cat_active")
    private val active: String? = null

    @SerializedName("thumbnails")
    var thumbnails: ArrayList<Thumbnail>? = null
        private set

    /**
     * Alias that returns the same value as name.
     */
    val categoryName: String? get() = name
}
