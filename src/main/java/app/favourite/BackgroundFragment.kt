/*
 * Shows background categories fetched from a remote API as a vertical list, with a horizontal tab
 * strip of category ids and a search box that passes queries to the list adapter. onViewCreated
 * binds the views, shows the loading layout and enqueues fetchTemplates. A successful response is
 * copied on an IO coroutine, then on Main the ids fill templateIds, the tab adapter and
 * BackgroundCategoryAdapter are rebuilt, and the loading, error and list layouts are toggled. A
 * failure shows the error layout and labels the refresh button by network state. The search
 * listeners reach back into the public fields, and tab or search clicks open
 * SelectBackgroundActivity through onCategoryClick.
 */
package app.favourite

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CategoryTabAdapter
import app.adapter.CategoryAdapter
import app.ads.BackgroundCategoryAdapter
import app.ads.CategoryItem
import app.billing.PremiumDialog
import app.click.ActionClickListener
import app.listeners.AppUtils
import com.drabelix.maker.greetingcard.design.creator.R
import com.drabelix.maker.greetingcard.design.creator.SelectBackgroundActivity
import com.drabelix.maker.greetingcard.design.creator.adapter.WrapContentLinearLayoutManager
import com.drabelix.maker.greetingcard.design.creator.util.AutoScrollRecyclerView
import db.ApiClientHolder
import db.FavouriteApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BackgroundFragment : BaseBackgroundFragment(), CategoryTabAdapter.CategoryClickListener {

    // Views

    lateinit var mainRecyclerView: RecyclerView
    /**
     * Assigned only after a non-null body arrives while the fragment is attached, so any read from
     * outside must first check isTemplateAdapterInitialized.
     */
    lateinit var templateAdapter: BackgroundCategoryAdapter
    /**
     * Gets a fresh CategoryTabAdapter on every successful response, replacing the one set up in
     * onViewCreated.
     */
    var categoryTabRecycler: RecyclerView? = null
    lateinit var noInternetLayout: RelativeLayout
    lateinit var loadingLayout: RelativeLayout
    lateinit var refreshButton: TextView
    lateinit var titleText: TextView
    lateinit var proAnimImage: ImageView
    lateinit var premiumDialog: PremiumDialog
    var searchView: SearchView? = null
    /**
     * Holds the async copy of the latest response body; onFailure cancels it if one is still
     * referenced.
     */
    private var loadJob: Job? = null

    // Data
    private var templates: List<CategoryItem>? = null
    /**
     * Category ids as strings, in response order; the same list instance is handed to each new tab
     * adapter, so it is cleared before every refill.
     */
    private val templateIds = mutableListOf<String>()

    // Lets the search listener skip filtering until the templates have loaded
    val isTemplateAdapterInitialized: Boolean
        get() = this::templateAdapter.isInitialized

    // Constants
    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Inflates the fragment layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_background, container, false)

        return rootView
    }

    /**
     * Initializes UI components, RecyclerViews, listeners, and triggers template fetch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // === View Initialization ===
        mainRecyclerView =
            view.findViewById(R.id.recyclerViewBackgroundMain)
        refreshButton = view.findViewById(R.id.txtBtnRefresh)
        noInternetLayout = view.findViewById(R.id.relativeNoInternet)
        loadingLayout = view.findViewById(R.id.relativeLoading)
        // Show loading initially
        loadingLayout.visibility = View.VISIBLE
        noInternetLayout.visibility = View.GONE
        // Only enqueues the request; the result arrives later through the callbacks in
        // fetchTemplates.
        fetchTemplates()
        proAnimImage = view.findViewById(R.id.storage)
        titleText = view.findViewById(R.id.txtTitle)
        titleText.text = "BACKGROUND"
        // INVISIBLE rather than GONE keeps the icon's space, so the title keeps its position for
        // pro users.
        if (AppUtils.isProUser(requireContext())) {
            proAnimImage.visibility = View.INVISIBLE
        }
        premiumDialog = PremiumDialog(requireActivity() as AppCompatActivity)

        proAnimImage.setOnClickListener(ActionClickListener(this))


        searchView = view.findViewById(R.id.searchview)
        // Closing the search brings the title and, for non-pro users, the premium icon back.
        searchView?.setOnCloseListener(SearchCloseListener(this))
        // Opening the search box immediately opens the picker at position 1 instead of waiting for
        // a query.
        searchView?.setOnSearchClickListener {
            onCategoryClick(1)
        }
        searchView?.setOnQueryTextListener(SearchQueryListener(this))


        // Re-runs the whole request; the error layout stays visible until the new response or
        // failure is handled.
        refreshButton.setOnClickListener {
            fetchTemplates()
        }


        // Looping auto-scroll strip of CategoryAdapter items; the horizontal manager assigned
        // later replaces the vertical one, so it scrolls sideways.
        val category_recycler = view.findViewById<AutoScrollRecyclerView>(R.id.category_recycler)
        val manager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        category_recycler.layoutManager = manager
        val adapter = CategoryAdapter()
        category_recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        category_recycler.adapter = adapter
        category_recycler.startAutoScroll()
        category_recycler.setLoopEnabled(true)


        // The tab adapter set here is replaced by one holding templateIds once a response arrives.
        categoryTabRecycler = view.findViewById(R.id.cat_tab_recycler)
        categoryTabRecycler?.layoutManager = manager
        val categoryTabAdapter = CategoryTabAdapter(this)
        categoryTabRecycler?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        categoryTabRecycler?.adapter = categoryTabAdapter
        AppUtils.logAnalyticsEvent(requireContext(), "fragment_background_enter")

    }

    /**
     * Handles category click by opening the background picker at the clicked position.
     */
    override fun onCategoryClick(position: Int) {
        // SelectBackgroundActivity reads fragmentPosition to choose its page; isFromCategory marks
        // that the launch came from this screen.
        val intent = Intent(context, SelectBackgroundActivity::class.java).apply {
            putExtra("fragmentPosition", position)
            putExtra("isFromCategory", true)
        }
        startActivity(intent)
    }

    //fetches categories list
    private fun fetchTemplates() {

        // A FavouriteApi is created from the shared Retrofit instance on every fetch, including
        // each refresh.
        val api = ApiClientHolder.getRetrofit()
            .create(FavouriteApi::class.java)

        // The token from string resources is passed to getBackgrounds with each request.
        val authToken = resources.getString(R.string.token)

        val call = api.getBackgrounds(authToken)

        call.enqueue(object : Callback<List<CategoryItem>> {
            override fun onResponse(call: Call<List<CategoryItem>>, response: Response<List<CategoryItem>>) {
                try {
                    // For a non-2xx response the body is null, so templates keeps its previous
                    // value; on a first load it stays null and the error layout is shown.
                    val body = response.body()
                    // Copying the list runs on IO, and the ids are collected and views touched
                    // only after switching to Main.
                    CoroutineScope(Dispatchers.IO).launch {
                        // Copies the body into a new ArrayList, so later changes to the response
                        // list do not reach templates.
                        loadJob = async {
                            if (body != null) {
                                this@BackgroundFragment.templates = ArrayList(body)
                            }
                        }
                        (loadJob as Deferred<*>).await()
                        // All view and adapter changes switch to the main thread.
                        withContext(Dispatchers.Main) {
                            // await returns only after the job finishes, so this check passes
                            // whenever it is reached.
                            if (loadJob?.isCompleted!!) {
                                if (body != null) {
                                    // Clearing first stops a refresh from duplicating tabs; catIds
                                    // 4 and 7 become "4" and "7".
                                    templateIds.clear()
                                    body.forEach { templateIds.add(it.catId.toString()) }
                                }
                                // requireContext throws when the fragment is detached, so the tab
                                // strip is rebuilt only while attached.
                                if (activity != null && isAdded) {
                                    categoryTabRecycler?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                                    val categoryTabAdapter = CategoryTabAdapter(this@BackgroundFragment)
                                    categoryTabAdapter.categories = templateIds
                                    categoryTabRecycler?.adapter = categoryTabAdapter
                                }
                                // While templates is still null no body has arrived, so the
                                // error layout is shown with the retry button.
                                if (templates == null) {
                                    loadingLayout.visibility = View.GONE
                                    noInternetLayout.visibility = View.VISIBLE
                                    mainRecyclerView.visibility = View.GONE
                                }
                                templates?.let { templates ->
                                    loadingLayout.visibility = View.GONE

                                    // The loading layout is hidden even when the fragment has
                                    // detached and the rest is skipped.
                                    if (activity == null || !isAdded)
                                    // Fragment is detached
                                        return@let
                                    Log.e("background", ": " + templates.size)
                                    // A new adapter is built for each response from baseActivity,
                                    // which BaseBackgroundFragment sets in onCreate.
                                    templateAdapter = BackgroundCategoryAdapter(
                                        templates, baseActivity
                                    )
                                    mainRecyclerView.layoutManager =
                                        WrapContentLinearLayoutManager(
                                            baseActivity,
                                            LinearLayoutManager.VERTICAL,
                                            false
                                        )
                                    mainRecyclerView.adapter = templateAdapter


                                    // An empty list shows the same error layout as a failed
                                    // request, leaving the refresh button as the way to retry.
                                    if (templates.isEmpty()) {
                                        noInternetLayout.visibility = View.VISIBLE
                                        mainRecyclerView.visibility = View.GONE
                                    } else {
                                        mainRecyclerView.visibility = View.VISIBLE
                                        noInternetLayout.visibility = View.GONE
                                    }


                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
                // Runs as soon as the IO coroutine is launched, before the list is rebuilt.
                refreshButton.setEnabled(true)
            }

            // Called when the request cannot complete or its body cannot be converted, not for
            // HTTP error codes.
            override fun onFailure(call: Call<List<CategoryItem>>, e: Throwable) {
                loadJob?.let {
                    it.cancel()
                }
                loadingLayout.visibility = View.GONE
                noInternetLayout.visibility = View.VISIBLE
                mainRecyclerView.visibility = View.GONE
                refreshButton.setEnabled(true)
                // requireContext would throw once the fragment is detached, so the network check
                // needs a context.
                if (context != null) {
                    // Offline devices get "Turn on internet"; any other failure gets "Refresh".
                    if (!AppUtils.isNetworkAvailable(requireContext())) {
                        refreshButton.setText("Turn on internet")
                        return
                    }
                }
                refreshButton.setText("Refresh")
            }
        })

    }
}
