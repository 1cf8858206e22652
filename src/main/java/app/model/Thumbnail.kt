package app.model

import ca.b_2
import java.util.ArrayList

class Thumbnail {
    @b_2("tn_id")
    var thumbnailId: String? = null
        private set

    @b_2("cat_id")
    var categoryId: String? = null
        private set

    @b_2("thumbnail")
    var thumbnail: String? = null
        private set

    @b_2("bg_image")
    var backgroundImage: String? = null
        private set

    @b_2("details")
    var details: ArrayList<Detail>? = null
        private set
}
