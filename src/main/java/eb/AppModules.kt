package eb

import org.koin.dsl.module

/** The Koin modules that AppClass starts. */
object AppModules {
    val mainModule = module {
    }
}
