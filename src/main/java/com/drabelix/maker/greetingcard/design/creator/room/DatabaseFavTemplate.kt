package com.drabelix.maker.greetingcard.design.creator.room

import dao.FavTemplateDao
import persistence.BaseDatabase

/**
 * Abstract, so the implementation of getDao must come from a subclass.
 */
abstract class DatabaseFavTemplate : BaseDatabase() {
    abstract fun getDao(): FavTemplateDao
}
