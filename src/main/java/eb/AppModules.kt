/*
 * Registers one Koin singleton: the DAO of the fav_templates Room database, built on first request
 * from the Android context Koin was started with.
 */
package eb

import androidx.room.Room
import com.drabelix.maker.greetingcard.design.creator.room.DatabaseFavTemplate
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The app's Koin definitions. */
object AppModules {
    val mainModule = module {
        single { Room.databaseBuilder(androidContext(), DatabaseFavTemplate::class.java, "fav_templates").build().getDao() }
    }
}
