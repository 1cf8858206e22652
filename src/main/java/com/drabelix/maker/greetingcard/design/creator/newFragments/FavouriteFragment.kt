/*
 * Shows the template categories fetched from a remote API, narrowed to those holding at least one
 * favourite kept in a local repository. On view creation it reads favourites on an IO coroutine,
 * registers observers on shared FlagStore flags and starts a Retrofit fetch. A successful response
 * is copied on a background coroutine, then filtered and bound to the RecyclerView on the main
 * thread. Toggling a favourite writes to the repository and flips refreshFlag, whose observer
 * re-reads favourites and fetches again. Loading, no-internet, server-error and empty panels are
 * switched by visibility, and Category.layout is shown only for non-premium users with favourites.
 */
package com.drabelix.maker.greetingcard.design.creator.newFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import retrofit2.Call
import retrofit2.Callback

import adapter.FavouriteAdapter
import adapter.TemplateAdapter

import com.drabelix.maker.greetingcard.design.creator.Activities.Category
import com.drabelix.maker.greetingcard.design.creator.R
import com.drabelix.maker.greetingcard.design.creator.adapters.WrapContentLinearLayoutManager

import products.BillingProducts

import flags.FlagStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import utils.AnalyticsTracker

import dialogs.PremiumDialog

import org.koin.android.ext.android.inject

import favourites.Favourite
import favourites.FavouriteRepo

import retrofit2.Response

import billing.BillingViewModel
import billing.ConnectionChecker

import factory.ViewModelFactory

import models.TemplateCategory

import api.ApiClient
import api.ApiService

/**
 * TemplateAdapter receives this fragment as its listener, so favourite toggles made in the list
 * come back through onFavClick.
 */
class FavouriteFragment : BaseFragment(), FavouriteAdapter.OnFavClickListener {

    private lateinit var txtTitle: TextView
    private var searchView: SearchView? = null
    private var templateAdapter: TemplateAdapter? = null

    /**
     * Holds the Deferred made in loadFavourites; onFailure cancels it and the main-thread step
     * checks isCompleted before showing results.
     */
    private var job: Job? = null
    var templates: List<TemplateCategory>? = null
    /**
     * showTemplates reads this with !!, so it must be loaded from the repository before a
     * successful response is shown.
     */
    private var favourites: List<Favourite>? = null

    private lateinit var relativeNoTemplateFound: RelativeLayout
    private lateinit var relativeLoading: RelativeLayout
    private lateinit var relativeNoServerResponse: RelativeLayout
    private lateinit var txtBtnRefresh: TextView
    private lateinit var txtBtnServerRefresh: TextView
    private lateinit var addBtnFav: TextView

    private lateinit var proAnim: ImageView
    lateinit var billingViewModel: BillingViewModel
    lateinit var premiumDialog: PremiumDialog

    private val favouriteRepo: FavouriteRepo by inject()


    // Observers
    private val refreshObserver = Observer<Boolean> { onRefreshObserved(it) }
    private val visibilityObserver = Observer<Boolean> { showRecyclerView(it) }

    /**
     * Must run before any other method touches these views, including the two companion views; the
     * screen starts in the loading state.
     */
    private fun bindViews(view: View) {
        recyclerViewTemplatesMain = view.findViewById(R.id.recyclerViewTemplatesMain)
        relativeNoTemplateFound = view.findViewById(R.id.relativeNoTemplateFound)
        relativeLoading = view.findViewById(R.id.relativeLoading)
        txtBtnRefresh = view.findViewById(R.id.txtBtnRefresh)
        txtBtnServerRefresh = view.findViewById(R.id.txtBtnServerRefresh)
        addBtnFav = view.findViewById(R.id.addBtnFav)
        relativeNoInternet = view.findViewById(R.id.relativeNoInternet)
        relativeNoServerResponse = view.findViewById(R.id.relativeServerNotResponding)
        relativeLoading.visibility = View.VISIBLE
        relativeNoInternet.visibility = View.GONE
    }

    private fun showRecyclerView(visible: Boolean) {
        if (visible)
            recyclerViewTemplatesMain.visibility = View.VISIBLE
        else
            recyclerViewTemplatesMain.visibility = View.GONE
    }

    /**
     * Enqueues an asynchronous fetch authorised with a token from string resources; on Android,
     * Retrofit delivers the callbacks on the main thread, which is why they change views directly.
     */
    private fun loadFavourites() {
        val call = ApiClient.getInstance().create(ApiService::class.java)
            .fetchTemplates(resources.getString(R.string.token))

        call.enqueue(object : Callback<List<TemplateCategory>> {
            override fun onResponse(call: Call<List<TemplateCategory>>, response: Response<List<TemplateCategory>>) {
                if (response.isSuccessful) {
                    try {
                        relativeNoInternet.visibility = View.GONE
                        // The response body is copied into a new ArrayList on an IO coroutine,
                        // awaited, and only then handed to showTemplates on the main thread.
                        CoroutineScope(Dispatchers.IO).launch {
                            job = async {
                                response.body()?.let { templates = ArrayList(it) }
                            }
                            (job as Deferred<*>).await()
                            withContext(Dispatchers.Main) {
                                if(job?.isCompleted==true){
                                    templates?.let { showTemplates(it) }
                                }
                            }

                        }
                    } catch (_: Exception) {
                    }
                } else {
                    // An unsuccessful HTTP status is split by connectivity: offline shows the
                    // no-internet panel, while a status such as 500 when online hides loading and
                    // shows the server panel.
                    if (context != null && !AnalyticsTracker.isOnline(requireContext())) {
                        relativeNoInternet.visibility = View.VISIBLE
                        relativeNoServerResponse.visibility = View.GONE
                    } else {
                        relativeLoading.visibility = View.GONE
                        relativeNoServerResponse.visibility = View.VISIBLE
                        relativeNoInternet.visibility = View.GONE
                    }
                }
            }

            override fun onFailure(call: Call<List<TemplateCategory>>, t: Throwable) {
                // Stops any copy job left from an earlier successful response before the error
                // panels are set.
                job?.cancel()

                if (context != null && !AnalyticsTracker.isOnline(requireContext())) {
                    relativeNoInternet.visibility = View.VISIBLE
                    relativeLoading.visibility = View.GONE
                    relativeNoServerResponse.visibility = View.GONE
                } else {
                    relativeLoading.visibility = View.GONE
                    relativeNoServerResponse.visibility = View.VISIBLE
                    relativeNoInternet.visibility = View.GONE
                }
                // Whichever branch ran, the loading panel and the list both end hidden.
                relativeLoading.visibility = View.GONE
                recyclerViewTemplatesMain.visibility = View.GONE
            }
        })
    }

    /**
     * Keeps whole categories, not just matching items: with item ids 3 and 7 and a favourite id of
     * 7, the category is kept with both items. Each item id is converted with toInt before
     * comparison.
     */
    private fun showTemplates(templates: List<TemplateCategory>) {

        val newTemplates = ArrayList<TemplateCategory>()

        // Keep only the categories that contain at least one favourite template
        for (template in templates) {
            val filteredItems = template.items!!.filter { item ->
                favourites!!.any { it.id == item.id?.toInt() }
            }
            if (filteredItems.isNotEmpty()) {
                newTemplates.add(template)
            }
        }

        relativeLoading.visibility = View.GONE
        // Skips binding when the fragment is no longer attached or favourites are missing, but the
        // panel and Category.layout updates below still run.
        if (activity != null && isAdded && baseActivity != null && favourites != null) {
            templateAdapter = TemplateAdapter(newTemplates, baseActivity!!, this, favourites!!)
            recyclerViewTemplatesMain.layoutManager = WrapContentLinearLayoutManager(baseActivity!!, LinearLayoutManager.VERTICAL, false)
            recyclerViewTemplatesMain.adapter = templateAdapter
        }

        // An empty result shows the no-template panel and hides Category.layout; otherwise
        // Category.layout is visible only for non-premium users.
        if (newTemplates.size == 0) {
            recyclerViewTemplatesMain.visibility = View.GONE
            relativeNoTemplateFound.visibility = View.VISIBLE
            Category.layout!!.visibility = View.GONE
        } else {
            relativeNoTemplateFound.visibility = View.GONE
            recyclerViewTemplatesMain.visibility = View.VISIBLE
            if (!ConnectionChecker.isPremium(requireContext()))
                Category.layout!!.visibility = View.VISIBLE
            else
                Category.layout!!.visibility = View.GONE
        }
    }

    /**
     * Refetches without showing the loading panel again, unlike onServerRetryClicked.
     */
    private fun onRetryClicked(view: View) = loadFavourites()

    private fun onServerRetryClicked(view: View) {
        relativeNoServerResponse.visibility = View.GONE
        relativeLoading.visibility = View.VISIBLE
        loadFavourites()
    }

    /**
     * The flag's value is ignored; every change re-reads favourites and then fetches the full
     * template list again.
     */
    private fun onRefreshObserved(visible: Boolean) {


        CoroutineScope(Dispatchers.IO).launch {
            favourites = favouriteRepo.getAll()

            withContext(Dispatchers.Main) {
                if (baseActivity != null)
                    loadFavourites()
            }
        }

    }

    /**
     * Switches Category.viewPager to its first page.
     */
    private fun onAddButtonClicked(view: View) = Category.viewPager.setCurrentItem(0)

    private fun initViews(view: View) {
        proAnim = view.findViewById(R.id.storage)
        // INVISIBLE rather than GONE keeps the pro icon's space in the layout for premium users.
        if (ConnectionChecker.isPremium(requireContext()))
            proAnim.visibility = View.INVISIBLE
        txtTitle = view.findViewById(R.id.txtTitle)
        txtTitle.setText("FAVOURITE")
        premiumDialog =
            PremiumDialog(requireActivity() as AppCompatActivity)
        proAnim.setOnClickListener { onProClicked(it) }
        searchView = view.findViewById(R.id.searchview)
        searchView?.setOnCloseListener(object :
            SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                txtTitle.visibility = View.VISIBLE
                // Premium here is checked through AnalyticsTracker.isPremium, while the rest of
                // the fragment uses ConnectionChecker.isPremium; returning false keeps
                // SearchView's default close handling.
                if (!AnalyticsTracker.isPremium(requireContext()))
                    proAnim.setVisibility(View.VISIBLE)
                return false
            }
        })

        searchView?.setOnSearchClickListener { onSearchOpened(it) }
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Filtering happens only on submit, and does nothing until a response has created
            // templateAdapter; onQueryTextChange returns false, so typing alone does not filter.
            override fun onQueryTextSubmit(s: String): Boolean {
                if (templateAdapter != null) {
                    templateAdapter!!.filter.filter(s)
                }
                return false
            }

            override fun onQueryTextChange(s: String): Boolean = false
        })


    }

    private fun onProClicked(view: View) {
        premiumDialog.show(billingViewModel, requireActivity() as AppCompatActivity, true,BillingProducts.products())
    }

    private fun onSearchOpened(view: View) {
        txtTitle.visibility = View.GONE
        proAnim.visibility = View.GONE
    }

    /**
     * The BillingViewModel is scoped to this fragment and built through a factory that takes the
     * Application.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val application = requireActivity().application
        val billingFactory = ViewModelFactory(application)
        billingViewModel =
            ViewModelProvider(this, billingFactory)[BillingViewModel::class.java]
        return inflater.inflate(R.layout.fragment_favourite, container, false)
    }

    /**
     * observeForever is not tied to the lifecycle, so without these removals the observers would
     * keep firing against destroyed views.
     */
    override fun onDestroyView() {
        FlagStore.refreshFlag.removeObserver(refreshObserver)
        FlagStore.visibilityFlag.removeObserver(visibilityObserver)
        super.onDestroyView()
    }

    override fun onPause() {

        super.onPause()

    }

    override fun onResume() {
        super.onResume()
        // Refetches only when the retry button still reads the literal "Turn on internet" and the
        // device is online again, resetting its text to "Refresh".
        if (txtBtnRefresh.text.toString() == "Turn on internet" && context != null)
            if (AnalyticsTracker.isOnline(requireContext())) {
                txtBtnRefresh.text = "Refresh"
                relativeNoInternet.visibility = View.GONE
                relativeLoading.visibility = View.VISIBLE
                loadFavourites()
            }

        // Recomputes Category.layout from a fresh repository read on every resume; unlike
        // onViewCreated, this path also hides it for premium users.
        CoroutineScope(Dispatchers.IO).launch {
            var favourites_ = favouriteRepo.getAll()
            withContext(Dispatchers.Main){
                if (favourites_ == null || favourites_!!.isEmpty()) {
                    Category.layout!!.visibility = View.GONE
                } else {
                    if (!ConnectionChecker.isPremium(requireContext()))
                        Category.layout!!.visibility = View.VISIBLE
                    else
                        Category.layout!!.visibility = View.GONE
                }
            }

        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // The favourites read and the template fetch below start without waiting for each other.
        CoroutineScope(Dispatchers.IO).launch {
            favourites = favouriteRepo.getAll()
            withContext(Dispatchers.Main) {
                if (favourites == null || favourites!!.isEmpty()) {
                    Category.layout!!.visibility = View.GONE
                } else {
                    if (!ConnectionChecker.isPremium(requireContext()))
                        Category.layout!!.visibility = View.VISIBLE
                }
            }

        }

        // Both observers are removed in onDestroyView.
        FlagStore.refreshFlag.observeForever(refreshObserver)
        FlagStore.visibilityFlag.observeForever(visibilityObserver)

        // The fetch starts before initViews, so templateAdapter remains null, and search does
        // nothing, until the response arrives.
        loadFavourites()
        initViews(view)
        txtBtnRefresh.setOnClickListener { onRetryClicked(it) }
        txtBtnServerRefresh.setOnClickListener { onServerRetryClicked(it) }
        addBtnFav.setOnClickListener { onAddButtonClicked(it) }
        AnalyticsTracker.logEvent(requireContext(), "fragment_favourite_enter")

    }

    /**
     * Toggles a favourite: an absent id is added with isSelected, and an existing one is removed
     * whatever isSelected is. Flipping refreshFlag triggers onRefreshObserved here; a null value
     * counts as false and becomes true. actionFlag is flipped the same way for its own observers.
     */
    override fun onFavClick(id: Int, isSelected: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            val favourite = favouriteRepo.find(id)
            if (favourite == null) {
                favouriteRepo.add(Favourite(null, id, isSelected))
            } else {
                favouriteRepo.remove(id)
            }
            withContext(Dispatchers.Main) {
                FlagStore.refreshFlag.value = !(FlagStore.refreshFlag.value ?: false)
                FlagStore.actionFlag.value = !(FlagStore.actionFlag.value ?: false)
            }

        }

    }

    /**
     * These views are static so that code outside the fragment can reach them; each bindViews call
     * repoints them to the latest inflated view.
     */
    companion object {
        lateinit var recyclerViewTemplatesMain: RecyclerView
        lateinit var relativeNoInternet: RelativeLayout
    }
}
