/*
 * Holds one LiveData string, set at construction to a fixed message and exposed read-only as text.
 */
package app.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class GalleryViewModel : ViewModel() {
    @JvmField
    val text: LiveData<String>

    init {
        val data = MutableLiveData<String>()
        data.setValue("This is gallery Fragment")
        this.text = data
    }
}
