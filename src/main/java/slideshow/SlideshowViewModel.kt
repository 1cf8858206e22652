/*
 * Holds the slideshow screen's fixed text in a private MutableLiveData set once at creation and
 * published as read-only LiveData.
 */
package slideshow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SlideshowViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        setValue("This is slideshow Fragment")
    }
    val text: LiveData<String> = _text
}
