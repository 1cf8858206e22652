/*
 * Shows one category of background items as a three-column grid. The host passes in the list and
 * the category through updateItems and updateCategory before the view exists. onViewCreated then
 * finds the RecyclerView, queues the adapter build and gets the billing view model. The adapter is
 * built once, with the billing model, the items, the category and the premium and subscription
 * flags.
 */
package com.drabelix.maker.greetingcard.design.creator.newFragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import backgrounds.BackgroundItem
import com.drabelix.maker.greetingcard.design.creator.R
import db.StickerAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import viewmodel.BillingViewModel
import billing.ViewModelFactory

class BackgroundSubFragment : BaseFragment() {
    private lateinit var recyclerView: RecyclerView
    var isPremium = false
    var isSubscribed=false
    private lateinit var stickerRecyclerAdapter: StickerAdapter
    lateinit var billingViewModel: BillingViewModel
    /**
     * Starts empty, so a fragment shown without updateItems shows an empty grid.
     */
    private var items: List<BackgroundItem> = ArrayList()
    var category = ""
        private set

    fun updateCategory(cat: String) {
        category = cat
    }

    /**
     * Only stores the list; a grid that is already built keeps its old items until the view is
     * created again.
     */
    fun updateItems(list: List<BackgroundItem>) {
        items = list
    }

    private fun initRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.recyclerViewStickers)
    }

    private fun loadImages() {

        // Launching on Dispatchers.Main posts the block instead of running it inline, so it runs
        // after onViewCreated returns, when billingViewModel has been assigned.
        CoroutineScope(Dispatchers.Main).launch {
            Log.d("TAG", "loadImages: ${items.size}")
            stickerRecyclerAdapter =
                StickerAdapter(billingViewModel,items, baseContext, baseContext, category, isPremium,isSubscribed)

            recyclerView.layoutManager = GridLayoutManager(baseContext, 3)
            recyclerView.adapter = stickerRecyclerAdapter
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_background_sub, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView(view)
        loadImages()
        val application = requireActivity().application
        val factory = ViewModelFactory(application)
        billingViewModel = ViewModelProvider(this, factory)[BillingViewModel::class.java]

    }

}
