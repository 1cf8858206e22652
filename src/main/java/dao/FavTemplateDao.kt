/*
 * Room queries on the favorite_templates table: read every row, find the first row with a template
 * id (null when none), insert one row, and delete all rows with that id.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.model.FavoriteItem

/** Favourite templates, keyed by template id; called from Dispatchers.IO. */
@Dao
interface FavTemplateDao {
    @Query("SELECT * FROM favorite_templates")
    fun getAll(): List<FavoriteItem>

    @Query("SELECT * FROM favorite_templates WHERE templateId = :templateId LIMIT 1")
    fun findByTemplateId(templateId: Int): FavoriteItem?

    @Insert
    fun insert(item: FavoriteItem)

    @Query("DELETE FROM favorite_templates WHERE templateId = :templateId")
    fun deleteByTemplateId(templateId: Int)
}
