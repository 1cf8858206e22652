package app.model

import ca.b_2
import java.util.ArrayList

class Category2 {
    @b_2("cat_id")
    private val categoryId: String? = null

    @b_2("cat_name")
    var name: String? = null
        private set

    @b_2("cat_new")
    var isNew = false
        private set
    @b_2("cat_active")
    private val active: String? = null

    @b_2("thumbnails")
    var thumbnails: ArrayList<Thumbnail>? = null
        private set
}
