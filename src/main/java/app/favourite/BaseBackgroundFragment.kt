/*
 * Caches the hosting activity as an AppCompatActivity in onCreate so subclasses can pass it to
 * adapters and layout managers.
 */
package app.favourite

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

open class BaseBackgroundFragment : Fragment() {
    lateinit var baseActivity: AppCompatActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host activity is not an AppCompatActivity.
        baseActivity = activity as AppCompatActivity
    }

}
