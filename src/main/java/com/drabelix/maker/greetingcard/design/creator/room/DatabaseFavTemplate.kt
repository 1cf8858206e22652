/*
 * Room database at schema version 1 storing FavoriteItem rows; Room generates the subclass and the
 * FavTemplateDao returned by getDao.
 */
package com.drabelix.maker.greetingcard.design.creator.room

import androidx.room.Database
import androidx.room.RoomDatabase
import app.model.FavoriteItem
import dao.FavTemplateDao

@Database(entities = [FavoriteItem::class], version = 1, exportSchema = false)
abstract class DatabaseFavTemplate : RoomDatabase() {
    abstract fun getDao(): FavTemplateDao
}
