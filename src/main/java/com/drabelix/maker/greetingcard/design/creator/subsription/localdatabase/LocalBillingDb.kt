/*
 * Holds one process-wide Room database of purchases, built on first request, with records reached
 * through getPurchaseDao.
 */
package com.drabelix.maker.greetingcard.design.creator.subsription.localdatabase

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import billing.PurchaseDao

abstract class LocalBillingDb : RoomDatabase() {
    abstract fun getPurchaseDao(): PurchaseDao

    companion object {
        @Volatile
        private var instance: LocalBillingDb? = null

        fun getDatabase(context: Context): LocalBillingDb {
            // The volatile read skips the lock once the database is set, and the second check
            // stops two threads from each building one.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also {
                    instance = it
                }
            }
        }

        private fun buildDatabase(context: Context): LocalBillingDb {
            return Room.databaseBuilder(
                context,
                LocalBillingDb::class.java,
                "purchase_db"
            ).fallbackToDestructiveMigration()
                .build()
        }
    }
}
