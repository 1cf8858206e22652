/*
 * Shows one category of template items as a three-column grid and logs an analytics event each
 * time its view is created. The host must pass the items and the category through updateItems and
 * updateCategory before the view is created. onViewCreated reads them only once, when it builds
 * the adapter with the premium flag.
 */
package com.drabelix.maker.greetingcard.design.creator.newFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.maker.greetingcard.design.creator.R
import db.TemplateAdapter
import analytics.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import templates.TemplateItem

class TemplateSubFragment : BaseFragment() {
    private lateinit var recyclerView: RecyclerView
    var isPremium = false
        private set
    private lateinit var stickerRecyclerAdapter: TemplateAdapter
    /**
     * Starts empty, so the grid has no cells if updateItems was never called.
     */
    private var items: List<TemplateItem> = ArrayList()
    var category=""
        private set

    fun updateCategory(cat: String) {
        category = cat
    }

    /**
     * Later calls do not reach an adapter that is already built.
     */
    fun updateItems(list: List<TemplateItem>) {
        items = list
    }

    private fun initRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.recyclerViewStickers)
    }

    private fun loadImages() {
        // The block is posted to the main thread, so the adapter is built after onViewCreated has
        // returned.
        CoroutineScope(Dispatchers.Main).launch {
            stickerRecyclerAdapter =
                TemplateAdapter(items, baseContext, baseContext,category,isPremium)
            recyclerView.layoutManager = GridLayoutManager(baseContext, 3)
            recyclerView.adapter = stickerRecyclerAdapter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_template_sub, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (baseContext != null) {
            initRecyclerView(view)
            loadImages()
            // Logged on every view creation, not once per fragment instance.
            AnalyticsTracker.logEvent(requireContext(), "fragment_template_sub_enter")
        }
    }

}
