/*
 * Shows template categories fetched from a remote API as a vertical list, with a horizontal tab
 * strip of category names, an auto-scrolling banner strip, a search box that filters the list, and
 * favorite toggling stored through an injected repository. onViewCreated binds the views, starts
 * reading favorites, registers two forever-observers on SessionHolder live data and calls
 * loadTemplates. loadTemplates sends two independent Retrofit requests whose callbacks switch
 * between the loading, no-internet, server-error and list layouts. On a successful template
 * response the body is copied on an IO coroutine, then the tabs and list adapter are built on
 * Main. The refresh button's text also serves as state: "Turn on internet" marks the offline case
 * that onResume and the refresh click both check.
 */
package com.drabelix.maker.greetingcard.design.creator.newFragments

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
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

import com.drabelix.maker.greetingcard.design.creator.Activities.Category
import com.drabelix.maker.greetingcard.design.creator.Activities.SelectTemplateActivity
import com.drabelix.maker.greetingcard.design.creator.Util.AutoScrollRecyclerView
import com.drabelix.maker.greetingcard.design.creator.adapters.WrapContentLinearLayoutManager
import com.drabelix.maker.greetingcard.design.creator.R

import da.CategoryResponse
import db.CategoryBannerAdapter
import db.CategoryTabAdapter
import eb.TemplateAdapter
import eb.TemplateItemAdapter
import fb.RemoteConfig
import kb.SessionHolder
import ma.AnalyticsTracker
import nb.PremiumDialog
import rb.FavoriteRepository
import rb.FavoriteTemplate
import tb.BillingViewModel
import tb.PurchasePrefs
import ub.ViewModelFactory
import wa.TemplateCategory
import xa.ApiClient
import xa.ApiService
import za.ToastUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TemplatesFragment : BaseFragment(), TemplateItemAdapter.OnFavClickListener, CategoryTabAdapter.OnCategoryClickListener {

    /**
     * Resolved lazily through Koin on first access, which always goes through getRepository.
     */
    private val templateRepositoryLazy: FavoriteRepository by inject()

    /**
     * Static holders, so each bindViews call points them at the latest inflated view and every
     * instance shares them.
     */
    companion object Companion {
        lateinit var recyclerViewTemplatesMain: RecyclerView
        lateinit var relativeNoInternet: RelativeLayout
    }

    private lateinit var relativeNoTemplateFound: RelativeLayout
    private lateinit var relativeLoading: RelativeLayout
    private lateinit var relativeNoServerResponse: RelativeLayout
    private lateinit var templateAdapter: TemplateAdapter
    private lateinit var proAnim: ImageView
    private lateinit var txtBtnRefresh: TextView
    private lateinit var txtBtnServerRefresh: TextView
    lateinit var premiumDialog: PremiumDialog
    lateinit var billingViewModel: BillingViewModel
    private lateinit var categoryRecycler: AutoScrollRecyclerView
    private var catTabRecycler: RecyclerView? = null
    private var searchView: SearchView? = null
    private lateinit var txtTitle: TextView

    /**
     * Copy of the last successful template body; written on an IO coroutine and read on Main by
     * setTemplates.
     */
    var templates: List<TemplateCategory>? = null
    /**
     * Stays null until a repository read finishes; setTemplates builds the list adapter only when
     * this is non-null.
     */
    private var templateIds: List<FavoriteTemplate>? = null

    /**
     * Cleared and refilled on each successful template response, so repeated loads replace the tab
     * names instead of appending duplicates.
     */
    val categoryNames: MutableList<String>? = ArrayList()

    /**
     * Holds the async parse of the latest successful template response; both failure callbacks
     * cancel it so a pending parse does not fill the list after a later failure.
     */
    private var fetchDeferred: Job? = null


    // Reloads the saved favorites and the templates when triggered
    private val reloadObserver = Observer<Boolean> {
        // The favorites read runs on IO while loadTemplates below is called right away, so the two
        // run concurrently rather than one after the other.
        CoroutineScope(Dispatchers.IO).launch {
            templateIds = getRepository().getAllFavorites()
            withContext(Dispatchers.Main) {
            }
        }

        loadTemplates()
    }

    // Toggles between the template list and the no-template layout
    private val noTemplateObserver = Observer<Boolean> { isShown ->
        if (isShown) {
            recyclerViewTemplatesMain.visibility = View.VISIBLE
            relativeNoTemplateFound.visibility = View.GONE
        } else {
            recyclerViewTemplatesMain.visibility = View.GONE
            relativeNoTemplateFound.visibility = View.VISIBLE
        }
    }

    /**
     * Receives the category name list and builds a new horizontal CategoryTabAdapter each call;
     * tab clicks return through onCategoryClick. Returns early when detached, because
     * requireContext would throw.
     */
    private fun setTemplateIds(templateIds: List<String>) {
        if (activity == null || !isAdded) return
        catTabRecycler?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val adapter = CategoryTabAdapter(this)
        adapter.setData(templateIds)
        catTabRecycler?.adapter = adapter
    }

    private fun getRepository() = templateRepositoryLazy


    // Load categories and templates from API
    private fun loadTemplates() {
        // A fresh ApiService is created per load, and both requests send the token string
        // resource.
        val api = ApiClient.getClient().create(ApiService::class.java)

        // Load categories
        api.getCategories(resources.getString(R.string.token)).enqueue(object : Callback<List<CategoryResponse>> {
            // Cancels any pending parse, hides loading and uses connectivity to choose between the
            // no-internet and server-error layouts. When the fragment is detached, context is
            // null, so the server-error branch and the "Refresh" text are used.
            override fun onFailure(call: Call<List<CategoryResponse>>, t: Throwable) {
                if (fetchDeferred != null) {
                    fetchDeferred?.cancel()
                }
                relativeLoading.visibility = View.GONE
                if (context != null && !AnalyticsTracker.isNetworkAvailable(requireContext())) {
                    relativeNoInternet.visibility = View.VISIBLE
                    relativeNoServerResponse.visibility = View.GONE
                } else {
                    relativeNoServerResponse.visibility = View.VISIBLE
                    relativeNoInternet.visibility = View.GONE
                }
                recyclerViewTemplatesMain.visibility = View.GONE
                if (context != null && !AnalyticsTracker.isNetworkAvailable(requireContext())) {
                    txtBtnRefresh.text = "Turn on internet"
                    return
                }
                txtBtnRefresh.text = "Refresh"
            }

            // The category body is never read; tab names come from the template response. Success
            // only hides the no-internet layout, and the loading layout stays until setTemplates.
            override fun onResponse(call: Call<List<CategoryResponse>>, response: Response<List<CategoryResponse>>) {
                if (response.isSuccessful) {
                    relativeNoInternet.visibility = View.GONE
                } else if (context != null && !AnalyticsTracker.isNetworkAvailable(requireContext())) {
                    relativeNoInternet.visibility = View.VISIBLE
                    relativeNoServerResponse.visibility = View.GONE
                } else {
                    relativeLoading.visibility = View.GONE
                    relativeNoServerResponse.visibility = View.VISIBLE
                    relativeNoInternet.visibility = View.GONE
                }
            }
        })



        // Load templates list
        api.getTemplates(resources.getString(R.string.token)).enqueue(object : Callback<List<TemplateCategory>> {
            // Hides the list, loading and empty-state layouts so only one error layout remains.
            // The button text is switched to "Turn on internet" only in the offline branch.
            override fun onFailure(call: Call<List<TemplateCategory>>, t: Throwable) {
                if (fetchDeferred != null) {
                    fetchDeferred?.cancel()
                }
                relativeNoTemplateFound.visibility = View.GONE
                relativeLoading.visibility = View.GONE
                recyclerViewTemplatesMain.visibility = View.GONE


                // Show offline or error layout
                if (context != null && !AnalyticsTracker.isNetworkAvailable(requireContext())) {
                    relativeNoInternet.visibility = View.VISIBLE
                    relativeNoServerResponse.visibility = View.GONE
                    txtBtnRefresh.text = "Turn on internet"
                } else {

                    relativeNoServerResponse.visibility = View.VISIBLE
                    relativeNoInternet.visibility = View.GONE
                }
            }

            // Only a successful response reaches the list; other responses are handled like the
            // category request, with the same connectivity check.
            override fun onResponse(call: Call<List<TemplateCategory>>, response: Response<List<TemplateCategory>>) {
                if (response.isSuccessful) {

                    try {

                        // The body is copied and the favorites are loaded off the main thread,
                        // then views are touched only inside withContext(Dispatchers.Main).
                        CoroutineScope(Dispatchers.IO).launch {
                            val names = ArrayList<String>()
                            // Copies the body into a new list and collects each category name
                            // through toString, so a null name becomes the text "null". Favorites
                            // are read here only if the earlier read has not yet set them.
                            fetchDeferred = async {
                                if (response.body() != null) {
                                    templates = ArrayList(response.body())
                                }
                                response.body()?.forEach { item ->
                                    names.add(item.name.toString())
                                }
                                if (templateIds == null) {
                                    templateIds = getRepository().getAllFavorites()
                                }
                            }
                            (fetchDeferred as Deferred<*>).await()
                            withContext(Dispatchers.Main) {
                                // The isCompleted check guards the view updates, which rebuild the
                                // tab strip from the names and the list from templates.
                                if (fetchDeferred?.isCompleted!!) {
                                    categoryNames?.clear()
                                    categoryNames?.addAll(names)
                                    if (categoryNames != null) {
                                        setTemplateIds(categoryNames!!)
                                    }
                                    if (templates != null) {
                                        setTemplates(templates!!)
                                    }
                                }
                            }
                        }

                    } catch (e: Exception) {
                    }
                } else if (context != null && !AnalyticsTracker.isNetworkAvailable(requireContext())) {

                    relativeNoInternet.visibility = View.VISIBLE
                    relativeNoServerResponse.visibility = View.GONE
                    txtBtnRefresh.text = "Turn on internet"
                } else {

                    relativeLoading.visibility = View.GONE
                    relativeNoServerResponse.visibility = View.VISIBLE
                    relativeNoInternet.visibility = View.GONE
                }
            }
        })

    }

    /**
     * Must run before anything that touches the lateinit views. It leaves the screen in its
     * loading state with the empty-state layout hidden.
     */
    private fun bindViews(view: View) {
        recyclerViewTemplatesMain = view.findViewById(R.id.recyclerViewTemplatesMain)

        relativeNoTemplateFound = view.findViewById(R.id.relativeNoTemplateFound)
        relativeLoading = view.findViewById(R.id.relativeLoading)

        txtBtnRefresh = view.findViewById(R.id.txtBtnRefresh)
        txtBtnServerRefresh = view.findViewById(R.id.txtBtnServerRefresh)

        relativeNoInternet = view.findViewById(R.id.relativeNoInternet)
        relativeNoServerResponse = view.findViewById(R.id.relativeServerNotResponding)

        // views visibility
        relativeLoading.visibility = View.VISIBLE
        relativeNoTemplateFound.visibility = View.GONE

    }

    /**
     * Hides loading in every case, but builds the adapter only when attached and favorites are
     * known; otherwise the list keeps its previous adapter. For an empty list the visibility is
     * left as it was.
     */
    private fun setTemplates(list: List<TemplateCategory>) {
        relativeLoading.visibility = View.GONE
        if (activity != null && isAdded && baseActivity != null && list != null && templateIds != null) {
            templateAdapter = TemplateAdapter(list, baseActivity, this, templateIds!!)
            recyclerViewTemplatesMain.layoutManager =
                WrapContentLinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
            recyclerViewTemplatesMain.adapter = templateAdapter
        }
        if (list.size != 0) {
            relativeNoTemplateFound.visibility = View.GONE
            recyclerViewTemplatesMain.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the premium button for purchasers. Clicking it shows PremiumDialog with the
     * billingViewModel created in onCreateView.
     */
    private fun initToolbarAndSearch(view: View) {
        proAnim = view.findViewById(R.id.storage)
        txtTitle = view.findViewById(R.id.txtTitle)
        txtTitle.text = "TEMPLATES"

        // hide the premium button for users who already purchased
        if (PurchasePrefs.isPurchased(requireContext())) {
            proAnim.visibility = View.INVISIBLE
        }


        premiumDialog = PremiumDialog(requireActivity() as AppCompatActivity)
        proAnim.setOnClickListener {
            premiumDialog.show(billingViewModel, requireActivity() as AppCompatActivity, true, RemoteConfig.getPremiumType())
        }

        searchView = view.findViewById(R.id.searchview)

        // Restores the title, and shows the premium button only when isPremiumUser is false, which
        // is a different check from the PurchasePrefs one above. Returning false lets SearchView
        // run its default close.
        searchView?.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                txtTitle.visibility = View.VISIBLE
                if (!AnalyticsTracker.isPremiumUser(requireContext())) {
                    proAnim.visibility = View.VISIBLE
                }
                return false
            }
        })

        // Opening the search field hides the title and premium button to make room for the query
        // box.
        searchView?.setOnSearchClickListener {
            txtTitle.visibility = View.GONE
            proAnim.visibility = View.GONE
        }

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(msg: String): Boolean {
                // Filtering happens only once a template response has built the adapter; typing
                // earlier does nothing.
                if (::templateAdapter.isInitialized) {

                    templateAdapter.notifyDataSetChanged()
                    templateAdapter.getFilter().filter(msg)

                    if (msg.isEmpty()) {

                    }
                }
                return false
            }

            override fun onQueryTextSubmit(p0: String): Boolean = false
        })
    }

    /**
     * On IO, looks up the stored favorite by id. If none exists or its templateId is null, it
     * shows a toast with the flag and stores a new entry; otherwise it removes the entry. It then
     * flips SessionHolder.favoriteChanged on Main, treating null as false: null becomes true, and
     * true becomes false.
     */
    override fun onClickFav(id: Int, isFav: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            val favorite = getRepository().getFavorite(id)
            if (favorite?.templateId == null) {
                ToastUtils.getInstance().show(context, "" + isFav)
                getRepository().addFavorite(FavoriteTemplate(null, id, isFav))
            } else {
                getRepository().removeFavorite(id)
            }
            withContext(Dispatchers.Main) {
                SessionHolder.favoriteChanged.value = !(SessionHolder.favoriteChanged.value == true)
            }
        }
    }

    /**
     * billingViewModel is created here, scoped to this fragment, so it exists before the premium
     * click handler set up in onViewCreated can use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val application: Application = requireActivity().application
        val factory = ViewModelFactory(application)
        billingViewModel = ViewModelProvider(this, factory)[BillingViewModel::class.java]
        return inflater.inflate(R.layout.fragment_templates, container, false)
    }


    /**
     * observeForever is not tied to the view lifecycle, so without these removals a later reload
     * or templatesFound change would still reach views of a destroyed layout.
     */
    override fun onDestroyView() {
        // Remove observers attached with observeForever
        SessionHolder.reloadTemplates.removeObserver(reloadObserver)
        SessionHolder.templatesFound.removeObserver(noTemplateObserver)
        super.onDestroyView()
    }




    /**
     * If an earlier failure left "Turn on internet" and the network is back, the button is reset,
     * loading is shown and the data is reloaded. Auto-scroll restarts on every resume.
     */
    override fun onResume() {
        super.onResume()
        // If offline earlier and now online, reload templates
        if (txtBtnRefresh.text.toString() == "Turn on internet" && context != null) {
            if (AnalyticsTracker.isNetworkAvailable(requireContext())) {
                txtBtnRefresh.text = "Refresh"
                relativeNoInternet.visibility = View.GONE
                relativeLoading.visibility = View.VISIBLE
                loadTemplates()
            }
        }

        categoryRecycler.startAutoScroll()
        categoryRecycler.setLoopEnabled(true)

        // Offline shows the no-internet layout; online sets Category.adContainer by purchase
        // state, which requires Category to have set it first, or the !! throws.
        if (!AnalyticsTracker.isNetworkAvailable(requireContext())) {


            relativeLoading.visibility = View.GONE
            relativeNoInternet.visibility = View.VISIBLE
            relativeNoServerResponse.visibility = View.GONE

            recyclerViewTemplatesMain.visibility = View.GONE
        } else {
            // Hide the Category container only for users who purchased
            Category.adContainer!!.visibility = if (PurchasePrefs.isPurchased(requireContext())) View.GONE else View.VISIBLE
        }
    }


    /**
     * bindViews must come first because the observers, toolbar setup and load callbacks all touch
     * the bound views. catTabRecycler is found before loadTemplates so the tab strip can attach
     * when the response arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews(view)

        // This initial favorites read races the load below; if the parse finishes first with
        // favorites still null, it reads them itself.
        CoroutineScope(Dispatchers.IO).launch {
            templateIds = getRepository().getAllFavorites()
            withContext(Dispatchers.Main) {
            }
        }

        // Track fragment enter
        AnalyticsTracker.logEvent(requireContext(), "fragment_template_enter")

        // Setup observers (observeForever -> must be removed)
        SessionHolder.reloadTemplates.observeForever(reloadObserver)
        SessionHolder.templatesFound.observeForever(noTemplateObserver)



        // Initialize toolbar and search
        initToolbarAndSearch(view)

        // Setup auto scrolling category list
        categoryRecycler = view.findViewById(R.id.category_recycler)
        val categoryAdapter = CategoryBannerAdapter()
        var layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        categoryRecycler.layoutManager = layoutManager
        categoryRecycler.adapter = categoryAdapter
        categoryRecycler.startAutoScroll()
        categoryRecycler.setLoopEnabled(true)

        catTabRecycler = view.findViewById(R.id.cat_tab_recycler)

        // Refresh / server retry click handlers
        txtBtnRefresh.setOnClickListener {
            if (txtBtnRefresh.text.toString() == "Turn on internet") {
                if (!AnalyticsTracker.isNetworkAvailable(requireContext())) {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    return@setOnClickListener
                }
            }

            loadTemplates()
        }

        // Unlike the refresh button, the server retry hides its error layout and shows loading
        // before reloading.
        txtBtnServerRefresh.setOnClickListener {
            relativeNoServerResponse.visibility = View.GONE
            relativeLoading.visibility = View.VISIBLE
            loadTemplates()
        }

        loadTemplates()
    }



    /**
     * Called when the user clicks a category tab; opens the template selection screen at that position.
     */

    override fun onCategoryClick(position: Int) {


        // Passes the tab position as the "fragmentPosition" extra; requireContext throws if the
        // fragment is no longer attached.
        val intent = Intent(context, SelectTemplateActivity::class.java)

        intent.putExtra("fragmentPosition",position)

        requireContext().startActivity(intent)

    }
}
