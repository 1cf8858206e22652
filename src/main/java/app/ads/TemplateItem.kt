/*
 * Gson-mapped background entry. Its private setters leave the values to Gson's reflective field
 * assignment.
 */
package app.ads

import com.google.gson.annotations.SerializedName

class TemplateItem {
    @SerializedName("gb_id")
    private var gbId: String? = null

    @SerializedName("cat_id")
    var catId: String? = null
        private set

    @SerializedName("gb_images_name")
    var imagesName: String? = null
        private set
}
