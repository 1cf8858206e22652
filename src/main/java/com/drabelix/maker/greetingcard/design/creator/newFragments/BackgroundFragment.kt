/*
 * Fetches background categories from a remote service and shows them in a vertical list, with a
 * horizontal tab strip of category names, a search box that filters the list, and panels for
 * loading, no internet and server failure. onViewCreated binds the views, starts the fetch and
 * wires up the toolbar and recyclers. The Retrofit response is copied into backgrounds and
 * backgroundNames on an IO coroutine, then setTabs and showBackgrounds run on the main thread. The
 * refresh button's label doubles as state: "Turn on internet" makes a tap open Wi-Fi settings, and
 * makes onResume fetch again once the network is back.
 */
package com.drabelix.maker.greetingcard.design.creator.newFragments

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import background.BackgroundAdapter
import background.BackgroundCategory
import com.drabelix.maker.greetingcard.design.creator.Activities.Category
import com.drabelix.maker.greetingcard.design.creator.Activities.SelectBackgroundActivity
import com.drabelix.maker.greetingcard.design.creator.R
import com.drabelix.maker.greetingcard.design.creator.Util.AutoScrollRecyclerView
import com.drabelix.maker.greetingcard.design.creator.adapters.WrapContentLinearLayoutManager
import category.BackgroundTabAdapter
import category.CategoryAdapter
import subscription.SubscriptionPlans
import utils.isNetworkAvailable
import utils.isPremiumUser
import utils.logEvent
import premium.PremiumDialog
import retrofit2.Response
import billing.BillingViewModel
import billing.PremiumChecker
import viewmodel.ViewModelFactory
import api.ApiClient
import api.ApiService
import retrofit2.Call
import retrofit2.Callback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the tab adapter's click listener, so passing this to BackgroundTabAdapter routes tab
 * taps to openCategory.
 */
class BackgroundFragment : BaseFragment(), BackgroundTabAdapter.OnCategoryClickListener {
    lateinit var premiumDialog: PremiumDialog
    lateinit var billingViewModel: BillingViewModel

    private lateinit var templateAdapter: BackgroundAdapter


    /**
     * Stays null until a successful response brings a non-null body; each such response replaces
     * it with a fresh copy.
     */
    var backgrounds: MutableList<BackgroundCategory>? = null

    private lateinit var refreshButton: TextView
    private lateinit var serverRefreshButton: TextView

    private lateinit var loadingLayout: RelativeLayout
    private lateinit var noServerLayout: RelativeLayout


    private var searchView: SearchView? = null

    private lateinit var proAnimView: ImageView
    private lateinit var titleText: TextView
    /**
     * A val bound to one list, so each load clears and refills it rather than replacing it; the
     * tab strip receives this same list.
     */
    val backgroundNames: MutableList<String>? = ArrayList()


    /**
     * These views are held statically, so every instance shares them, and they point at the views
     * of whichever instance last ran bindViews.
     */
    companion object {
        lateinit var noInternetLayout: RelativeLayout
        lateinit var mainRecyclerView: RecyclerView
    }


    private lateinit var categoryRecycler: AutoScrollRecyclerView
    private var catTabRecycler: RecyclerView? = null

    /**
     * Returns early once the fragment is detached, because requireContext would throw then. Each
     * call builds a new tab adapter that replaces the empty one set in onViewCreated.
     */
    private fun setTabs(list: MutableList<String>) {
        if (activity == null || !isAdded) return
        catTabRecycler?.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val categoryTabAdapter = BackgroundTabAdapter(this)
        categoryTabAdapter.setItems(list)
        catTabRecycler?.setAdapter(categoryTabAdapter)
    }

    /**
     * Holds the copy step of the latest successful response, so that a later failure can cancel
     * it.
     */
    private var fetchJob: Job? = null


    /**
     * Each call enqueues a new request, with the token read from string resources. The callbacks
     * touch the lateinit views, so bindViews must run first.
     */
    private fun loadBackgrounds() {
        val apiService = ApiClient.getInstance().create(ApiService::class.java)
        val call = apiService.fetchBackgrounds(
            resources.getString(R.string.token)
        )
        call.enqueue(object : Callback<MutableList<BackgroundCategory>> {
            override fun onFailure(
                call: Call<MutableList<BackgroundCategory>>,
                t: Throwable
            ) {
                // Cancelling a copy that is still running makes its await throw, so its
                // main-thread step never redraws the tabs and list over the error panel set below.
                if (fetchJob != null) {
                    fetchJob?.cancel()
                }
                loadingLayout.setVisibility(View.GONE);

                // When the device is offline the no-internet panel wins; otherwise the failure is
                // treated as a server problem and the server panel is shown.
                if (context != null && !isNetworkAvailable(requireContext())) {
                    noInternetLayout.setVisibility(View.VISIBLE)
                    noServerLayout.setVisibility(View.GONE)
                    refreshButton.setText("Turn on internet")

                } else {
                    noServerLayout.setVisibility(View.VISIBLE)
                    noInternetLayout.setVisibility(View.GONE)
                }
                // The list is hidden and the label is set again, because onRefreshClick and
                // onResume both branch on the exact "Turn on internet" text.
                mainRecyclerView.visibility = View.GONE
                refreshButton.setEnabled(true)
                if (context != null && !context?.let { isNetworkAvailable(it) }!!)
                    refreshButton.setText("Turn on internet")
                else
                    refreshButton.setText("Refresh")


            }

            override fun onResponse(
                call: Call<MutableList<BackgroundCategory>>,
                response: Response<MutableList<BackgroundCategory>>
            ) {
                // Only HTTP success codes enter here; other codes fall through to the two panel
                // branches below, which leave the list and the button's enabled state unchanged.
                if (response.isSuccessful) {
                    try {
                        response.isSuccessful()
                        // The scope is made here, not taken from the fragment, so the work can
                        // outlive the view; setTabs and showBackgrounds each return early once the
                        // fragment is no longer added.
                        CoroutineScope(Dispatchers.IO).launch {
                            // Collect the categories and their names off the main thread
                            fetchJob = async {
                                if (response.body() != null) {
                                    // Copying into a new ArrayList keeps the field apart from the
                                    // response's own list; a null body leaves the previous
                                    // categories in place.
                                    backgrounds = ArrayList(response.body())
                                }
                                // The list is cleared first, so each successful load holds only
                                // the category names from this response.
                                backgroundNames?.clear()
                                response.body()?.forEach { backgroundCategory: BackgroundCategory ->
                                    backgroundNames?.add(backgroundCategory.name.toString())
                                }
                            }
                            (fetchJob as Deferred<*>).await()
                            withContext(Dispatchers.Main) {
                                // After a normal await this is true, so both views are refreshed
                                // together on the main thread.
                                if (fetchJob?.isCompleted!!) {
                                    if (backgroundNames != null) {
                                        setTabs(backgroundNames!!)
                                    }
                                    if (backgrounds != null) {
                                        showBackgrounds(backgrounds!!)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // Runs as soon as the coroutine is launched, before the tabs and list are
                    // filled.
                    refreshButton.setEnabled(true)
                } else if (context != null && !isNetworkAvailable(requireContext())) {
                    loadingLayout.setVisibility(View.GONE)
                    noInternetLayout.setVisibility(View.VISIBLE)

                    noServerLayout.setVisibility(View.GONE)
                    refreshButton.setText("Turn on internet")

                } else {
                    loadingLayout.setVisibility(View.GONE)
                    noServerLayout.setVisibility(View.VISIBLE)
                    noInternetLayout.setVisibility(View.GONE)

                }
            }
        })
    }


    /**
     * Leaves the screen in its loading state: loader visible and no-internet panel hidden until a
     * response arrives.
     */
    private fun bindViews(view: View) {
        mainRecyclerView =
            view.findViewById<RecyclerView>(R.id.recyclerViewBackgroundMain) as RecyclerView
        refreshButton =
            view.findViewById<TextView>(R.id.txtBtnRefresh) as TextView
        serverRefreshButton =
            view.findViewById<TextView>(R.id.txtBtnServerRefresh) as TextView

        noInternetLayout =
            view.findViewById<RelativeLayout>(R.id.relativeNoInternet) as RelativeLayout
        noServerLayout =
            view.findViewById<RelativeLayout>(R.id.relativeServerNotResponding) as RelativeLayout
        loadingLayout =
            view.findViewById<RelativeLayout>(R.id.relativeLoading) as RelativeLayout

        loadingLayout.visibility = View.VISIBLE;
        noInternetLayout.visibility = View.GONE;
    }

    /**
     * The loader is hidden before the attachment check, so it disappears even when the rest is
     * skipped. For 0 categories the no-internet panel replaces the list; for 5 the list shows and
     * the panel hides.
     */
    private fun showBackgrounds(
        backgroundCategories: MutableList<BackgroundCategory>?
    ) {

        loadingLayout.setVisibility(View.GONE);

        if (activity == null || !isAdded || baseActivity == null) return



        if (backgroundCategories != null) {


            Log.e("background", ": " + backgroundCategories.size)
            templateAdapter = BackgroundAdapter(backgroundCategories, baseActivity)
            mainRecyclerView.setLayoutManager(
                WrapContentLinearLayoutManager(
                    baseActivity,
                    RecyclerView.VERTICAL,
                    false
                )
            )
            mainRecyclerView.setAdapter(templateAdapter)
            if (backgroundCategories.size == 0) {
                noInternetLayout.setVisibility(View.VISIBLE)
                mainRecyclerView.setVisibility(View.GONE)
            } else {
                mainRecyclerView.setVisibility(View.VISIBLE)
                noInternetLayout.setVisibility(View.GONE)
            }
        }


    }

    /**
     * A tap opens Wi-Fi settings only while the label reads "Turn on internet" and the device is
     * still offline; in every other case it just fetches again.
     */
    private fun onRefreshClick(view: View) {
        if (refreshButton.text.toString() == "Turn on internet") {
            if (!isNetworkAvailable(requireContext())) {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                return
            }
        }
        loadBackgrounds()
    }

    /**
     * The loader is shown before the new request, so the server panel is swapped for the loading
     * state while it runs.
     */
    private fun onServerRetryClick(view: View) {
        noServerLayout.setVisibility(View.GONE)
        loadingLayout.setVisibility(View.VISIBLE)
        loadBackgrounds()
    }

    /**
     * Creates premiumDialog, which onProClick needs, and hides the pro icon for users who have
     * already purchased.
     */
    private fun setupToolbar(view: View) {
        proAnimView = view.findViewById<ImageView>(R.id.storage)
        titleText = view.findViewById<TextView>(R.id.txtTitle) as TextView

        titleText.setText("BACKGROUND")
        if (PremiumChecker.isPurchased(requireContext())) {
            proAnimView.setVisibility(View.INVISIBLE)
        }
        premiumDialog = PremiumDialog((requireActivity() as AppCompatActivity?)!!)
        proAnimView.setOnClickListener(View.OnClickListener { view -> onProClick(view) })
        searchView = view.findViewById(R.id.searchview)
        // Closing search brings back the title, and the pro icon for non-premium users; returning
        // false keeps SearchView's default close behaviour.
        searchView?.setOnCloseListener(SearchView.OnCloseListener {
            titleText.setVisibility(View.VISIBLE)

            if (!isPremiumUser(requireContext())) {
                proAnimView.setVisibility(View.VISIBLE)
            }

            false
        })
        searchView?.setOnSearchClickListener { view -> onSearchOpened(view) }
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(p0: String): Boolean {
                return false
            }

            // Typing before showBackgrounds has created the adapter is ignored, since the adapter
            // does not exist yet to filter.
            override fun onQueryTextChange(msg: String): Boolean {
                if (::templateAdapter.isInitialized) {
                    templateAdapter.notifyDataSetChanged()
                    templateAdapter.getFilter().filter(msg)
                    if (msg.length == 0) {
                    }
                }
                return false // Default behavior
            }
        })
    }

    private fun onProClick(view: View) {
        premiumDialog.show(
            billingViewModel,
            (requireActivity() as AppCompatActivity?)!!,
            true,
            SubscriptionPlans.defaultPlan()
        )
    }

    private fun onSearchOpened(view: View) {
        titleText.setVisibility(View.GONE)
        proAnimView.setVisibility(View.GONE)
    }

    /**
     * The billing view model is scoped to this fragment and is used by onProClick when showing the
     * premium dialog.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val viewModelFactory =
            ViewModelFactory(requireActivity().application)
        billingViewModel =
            ViewModelProvider(this, viewModelFactory).get<BillingViewModel>(
                BillingViewModel::class.java
            )
        return inflater.inflate(R.layout.fragment_background, viewGroup, false)
    }

    /**
     * Runs after onViewCreated, so refreshButton and categoryRecycler are already set. Returning
     * from settings with the network back resets the label, shows the loader and fetches again.
     */
    override fun onResume() {
        super.onResume()


        if (refreshButton.text
                .toString() == "Turn on internet"
        ) {
            if (context != null && isNetworkAvailable(requireContext())) {
                refreshButton.text = "Refresh"
                noInternetLayout.visibility = View.GONE
                loadingLayout.visibility = View.VISIBLE
                loadBackgrounds()
            }
        }

        // Auto-scroll and looping are started again on each resume.
        categoryRecycler.startAutoScroll()
        categoryRecycler.setLoopEnabled(true)

        // The shared pro layout in Category is toggled only while online; offline it keeps its
        // last visibility.
        if (isNetworkAvailable(requireContext())) {

            if (PremiumChecker.isPurchased(requireContext())) {
                Category.proLayout!!.setVisibility(View.GONE)
            } else {
                Category.proLayout!!.setVisibility(View.VISIBLE)
            }

        }
    }

    /**
     * bindViews must come before loadBackgrounds, because the callbacks write to the views it
     * assigns.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        bindViews(view)
        loadBackgrounds()
        setupToolbar(view)

        refreshButton.setOnClickListener(View.OnClickListener { view -> onRefreshClick(view) })
        serverRefreshButton.setOnClickListener(View.OnClickListener { view ->
            onServerRetryClick(view)
        })

        // The vertical layout manager set here is replaced a few lines below by a horizontal one,
        // which is the one the recycler keeps.
        categoryRecycler = view.findViewById(R.id.category_recycler)
        val layoutManager = LinearLayoutManager(requireContext())
        categoryRecycler.setLayoutManager(layoutManager)

        val adapter = CategoryAdapter()
        categoryRecycler.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        categoryRecycler.adapter = adapter
        categoryRecycler.startAutoScroll()
        categoryRecycler.setLoopEnabled(true)


        // The tab strip starts with an empty adapter; setTabs replaces it once category names
        // arrive.
        catTabRecycler = view.findViewById(R.id.cat_tab_recycler)
        catTabRecycler?.setLayoutManager(layoutManager)
        val categoryTabAdapter = BackgroundTabAdapter(this)


        catTabRecycler?.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        catTabRecycler?.setAdapter(categoryTabAdapter)
        logEvent(requireContext(), "fragment_background_enter")
    }


    /**
     * Sends the tapped tab's position as "fragmentPosition", with "isFromCategory" set to true, to
     * SelectBackgroundActivity.
     */
    override fun openCategory(position: Int) {

        val intent = Intent(context, SelectBackgroundActivity::class.java)
        intent.putExtra("fragmentPosition", position)
        intent.putExtra("isFromCategory", true)
        startActivity(intent)
    }
}
