/*
 * Shows one category's TemplateItem images in a three-column grid. The creator fills stickers,
 * categoryName, loaded and active before the view is created; onViewCreated hands these values to
 * an ImagePickerFragment adapter once. The two Booleans are passed by value, so changing loaded or
 * active after the adapter is built does not reach it.
 */
package app.favourite

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ImagePickerFragment
import app.ads.TemplateItem
import app.listeners.AppUtils
import com.drabelix.maker.greetingcard.design.creator.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BackgroundSubFragment : BaseBackgroundFragment() {
    lateinit var stickerRecycler: RecyclerView
    var loaded = false
    var active: Boolean = false
    var categoryName: String = ""

    lateinit var stickerAdapter: ImagePickerFragment
    var stickers = mutableListOf<TemplateItem>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_background_sub, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        stickerRecycler = view.findViewById(R.id.recyclerViewStickers)
        // Dispatchers.Main posts this block, so the adapter is built on the main thread after
        // onViewCreated returns.
        CoroutineScope(Dispatchers.Main).launch {


            Log.d("TAG", "loadImages: " + stickers.size)
            stickerAdapter = ImagePickerFragment(
                stickers,
                baseActivity,
                baseActivity,
                categoryName,
                loaded,
                active
            )
            // Three images per row, using the activity cached by BaseBackgroundFragment as
            // context.
            stickerRecycler.layoutManager = GridLayoutManager(baseActivity, 3)
            stickerRecycler.adapter = stickerAdapter

        }
        AppUtils.logAnalyticsEvent(requireContext(), "fragment_background_sub_enter")
    }

}
