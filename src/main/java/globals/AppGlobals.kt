/*
 * Holds app-wide flags that the browse screens set and observe; most are LiveData, and the last
 * two are atomic flags that are read directly.
 */
package globals

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicBoolean

/** Flags the browse screens share. */
object AppGlobals {
    @JvmField val storageState = MutableLiveData<Boolean>()
    @JvmField val proState = MutableLiveData<Boolean>()
    @JvmField val proToggle = MutableLiveData<Boolean>()
    @JvmField val refreshFlag = MutableLiveData<Boolean>()
    @JvmField val bannerSignal = MutableLiveData<Boolean>()
    /**
     * This is the same LiveData object as bannerSignal, so observers of either name see every
     * value.
     */
    @JvmField val bannerFlag = bannerSignal
    @JvmField val resultsAvailable = MutableLiveData<Boolean>()
    @JvmField val selectionMode = MutableLiveData<Boolean>()
    /**
     * This is the same object as selectionMode, not a second flag.
     */
    @JvmField val selectionState = selectionMode
    @JvmField val hasItems = AtomicBoolean()
    @JvmField val searchHasResults = AtomicBoolean()
}
