/*
 * Shows a three-column grid of Thumbnail items through an ActivityHost adapter. The caller must
 * set stickerList and imagesPath before the view is created, because both are read once when the
 * adapter is built in onViewCreated.
 */
package app.favourite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ActivityHost
import app.listeners.AppUtils
import app.model.Thumbnail
import com.drabelix.maker.greetingcard.design.creator.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TemplateSubFragment : BaseBackgroundFragment()
{
    private lateinit var stickerRecycler: RecyclerView
    private lateinit var stickerAdapter: ActivityHost
    var stickerList: MutableList<Thumbnail> = ArrayList()
    var imagesPath: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        return inflater.inflate(
            R.layout.fragment_template_sub,
            container,
            false
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    )
    {
        stickerRecycler = view.findViewById(R.id.recyclerViewStickers)
        // Launching on Dispatchers.Main from the main thread posts the block instead of running it
        // inline, so the analytics event below is logged before the adapter is attached. The scope
        // is not tied to the fragment's lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            stickerAdapter = ActivityHost(
                stickerList,
                baseActivity,
                baseActivity,
                imagesPath,
                false
            )
            stickerRecycler.layoutManager = GridLayoutManager(
                baseActivity,
                3
            )

            stickerRecycler.adapter = stickerAdapter
        }
        AppUtils.logAnalyticsEvent(requireContext(), "fragment_template_sub_enter")
    }

}
