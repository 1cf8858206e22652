package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A favourited template, keyed by its template id (bg_image). */
@Entity(tableName = "favorite_templates")
data class FavoriteItem(
    @PrimaryKey(autoGenerate = true) val id: Int?,
    val templateId: Int
)
