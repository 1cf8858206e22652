package fb

import android.content.SharedPreferences

/** The process-wide preferences that AppClass opens, named after the package. */
object SharedPref {
    @JvmField
    var preferences: SharedPreferences? = null
}
