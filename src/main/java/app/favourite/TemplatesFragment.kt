/*
 * Fetches template categories from a remote API, shows them as a vertical list and a horizontal
 * strip of category tabs, and keeps per-template favourites in a local DAO. onViewCreated first
 * reads the saved favourites on an IO coroutine, then calls loadTemplates on the main thread,
 * which enqueues two Retrofit calls. The category call's body is copied into the templates and
 * templateIds fields by a background async job. When that job has finished, the main thread builds
 * the tab adapter and the template adapter, handing it the favourites read earlier. Favourite
 * toggles and both global LiveData observers end by flipping AppGlobals.proToggle, while the
 * loading, empty and no-internet layouts are switched by visibility.
 */
package app.favourite

import android.content.Intent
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CategoryAdapter
import app.adapter.CategoryTabAdapter
import db.ApiClientHolder
import db.FavouriteApi
import app.billing.PremiumDialog
import app.click.ClickHandler
import dao.FavTemplateDao
import app.model.FavoriteItem
import globals.AppGlobals
import app.model.Category2
import app.listeners.AppUtils
import com.drabelix.maker.greetingcard.design.creator.R
import com.drabelix.maker.greetingcard.design.creator.SelectTemplateActivity
import com.drabelix.maker.greetingcard.design.creator.adapter.WrapContentLinearLayoutManager
import com.drabelix.maker.greetingcard.design.creator.util.AutoScrollRecyclerView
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
import template.TemplateAdapter
import template.TemplateCategoryAdapter

/**
 * Both adapters call back into this fragment: template rows report favourite toggles and tabs
 * report clicks.
 */
class TemplatesFragment : BaseBackgroundFragment(), TemplateAdapter.FavTemplateListener,
    CategoryTabAdapter.CategoryClickListener {
    var searchView: SearchView? = null
    lateinit var templatesRecyclerView: RecyclerView
    lateinit var templateAdapter: TemplateCategoryAdapter
    lateinit var noTemplateFoundLayout: RelativeLayout
    lateinit var loadingLayout: RelativeLayout
    lateinit var noInternetLayout: RelativeLayout
    lateinit var titleText: TextView

    /**
     * Category names shown as tabs; a successful category load replaces this list, and the main
     * thread reads it after the background copy.
     */
    private var templateIds: MutableList<String>? = mutableListOf()
    /**
     * Set from the category response body; while it stays null no template adapter is built.
     */
    private var templates: List<Category2?>? = null

    /**
     * Background copy of the category response; both failure callbacks cancel it, and the UI step
     * checks that it completed.
     */
    private var pendingLoad: Job? = null
    private var categoryTabRecyclerView: RecyclerView? = null
    private val favoriteRepository: FavTemplateDao by inject()
    /**
     * Read in onViewCreated and asserted non-null when the template adapter is created, so
     * loadTemplates must run only after this read.
     */
    private var favorites: List<FavoriteItem>? = null

    private lateinit var refreshButton: TextView

    /**
     * Registered with observeForever, so it can fire while the fragment is detached; the isAdded
     * check makes those calls do nothing.
     */
    private val storageObserver = Observer<Boolean> {
        if (!isAdded) return@Observer
        // Each change flips AppGlobals.proToggle; no stored favourite is touched.
        AppGlobals.proToggle.value = AppGlobals.proToggle.value != true
    }
    /**
     * Same flip as storageObserver, driven by AppGlobals.proState; a null proToggle counts as
     * false, so the first change sets it to true.
     */
    private val proObserver = Observer<Boolean> {
        if (!isAdded) return@Observer
        AppGlobals.proToggle.value = AppGlobals.proToggle.value != true
    }

    lateinit var proAnimView: ImageView

    lateinit var premiumDialog: PremiumDialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_templates,
            container, false
        )
    }

    /**
     * Removes the forever observers added in onViewCreated; otherwise the global LiveData would
     * keep calling this fragment after it is destroyed.
     */
    override fun onDestroy() {
        AppGlobals.storageState.removeObserver(storageObserver)
        AppGlobals.proState.removeObserver(proObserver)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        templatesRecyclerView = view.findViewById(R.id.recyclerViewTemplatesMain)
        noTemplateFoundLayout = view.findViewById(R.id.relativeNoTemplateFound)
        loadingLayout = view.findViewById(R.id.relativeLoading)
        refreshButton = view.findViewById(R.id.txtBtnRefresh)
        noInternetLayout = view.findViewById(R.id.relativeNoInternet)

        // The loading layout stays up until the category response is handled or a call fails.
        loadingLayout.visibility = View.VISIBLE
        noTemplateFoundLayout.visibility = View.GONE
        // The favourites read runs on IO; the adapter built in loadTemplates reads the favorites
        // field, so the templates are loaded once it is read.
        CoroutineScope(Dispatchers.IO).launch {
            // Load the saved favourites from the local database
            favorites = favoriteRepository.getAll()

            withContext(Dispatchers.Main) {
                // Skips loading if the fragment was detached during the database read, since
                // loadTemplates reads resources and views.
                if (isAdded) loadTemplates()
            }
        }

        AppUtils.logAnalyticsEvent(requireContext(), "fragment_template_enter")
        AppGlobals.storageState.observeForever(storageObserver)
        AppGlobals.proState.observeForever(proObserver)


        proAnimView = view.findViewById(R.id.storage)
        titleText = view.findViewById(R.id.txtTitle)
        titleText.text = "TEMPLATES"
        // When online the storage icon starts invisible; the search close listener shows it again
        // for users who are not pro.
        if (AppUtils.isOnline(requireContext()))
            proAnimView.visibility = View.INVISIBLE
        premiumDialog = PremiumDialog(requireActivity() as AppCompatActivity)
        proAnimView.setOnClickListener(ClickHandler(this))


        searchView = view.findViewById(R.id.searchview)
        // Returning false lets SearchView carry on with its default close handling after the title
        // is restored.
        searchView?.setOnCloseListener {
            titleText.visibility = View.VISIBLE
            if (!AppUtils.isProUser(requireContext())) proAnimView.visibility = View.VISIBLE
            false
        }
        // Search opening and the refresh button share ActionClickListener, told apart by the
        // second argument: 1 here, DEFAULT_STATE (0) for refresh.
        searchView?.setOnSearchClickListener(ActionClickListener(this, 1))
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Rows are filtered by category name on submit; no match shows the empty state.
            override fun onQueryTextSubmit(query: String): Boolean {
                // The adapter exists only after the category response is handled, so a search
                // submitted earlier does nothing.
                if (this@TemplatesFragment::templateAdapter.isInitialized) {
                    templateAdapter.filter.filter(query) {
                        // Runs when filtering finishes; AppGlobals.hasItems is read at that point
                        // to choose between the list and the empty state.
                        noTemplateFoundLayout.visibility = if (AppGlobals.hasItems.get()) View.GONE else View.VISIBLE
                    }
                }
                return false
            }

            // Typing alone never filters; only a submitted query does.
            override fun onQueryTextChange(newText: String): Boolean = false
        })


        val categoryRecycler = view.findViewById<AutoScrollRecyclerView>(R.id.category_recycler)
        val categoryAdapter = CategoryAdapter()
        categoryRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        categoryRecycler.adapter = categoryAdapter
        // The promo strip scrolls by itself and loops back to its start.
        categoryRecycler.startAutoScroll()
        categoryRecycler.setLoopEnabled(true)


        categoryTabRecyclerView = view.findViewById(R.id.cat_tab_recycler)

        refreshButton.setOnClickListener(ActionClickListener(this, DEFAULT_STATE))
    }

    /**
     * Works as a toggle: for template 7 with no stored row, a FavoriteItem with a null first
     * argument is inserted; a second call finds it and deletes it. The main thread then flips
     * proToggle.
     */
    override fun onFavoriteToggled(templateId: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            val existingItem = favoriteRepository.findByTemplateId(templateId)
            if (existingItem == null) {
                favoriteRepository.insert(FavoriteItem(null, templateId))
            } else {
                favoriteRepository.deleteByTemplateId(templateId)
            }
            withContext(Dispatchers.Main) {
                AppGlobals.proToggle.value = AppGlobals.proToggle.value != true
            }
        }

    }

    /**
     * The clicked tab index is passed under "fragmentPosition" so SelectTemplateActivity can open
     * at that category.
     */
    override fun onCategoryClick(position: Int) {
        val intent = Intent(context, SelectTemplateActivity::class.java)
        intent.putExtra("fragmentPosition", position)
        requireContext().startActivity(intent)
    }

    /**
     * Enqueues two independent calls that may finish in either order: the templates call only
     * toggles the no-internet layout, while the category call fills the fields and builds both
     * adapters.
     */
    fun loadTemplates() {
        val api = ApiClientHolder.instance.create(FavouriteApi::class.java)
        val templatesCall =
            api.getTemplates(resources.getString(
                R.string.token)
            )
        templatesCall.enqueue(object : Callback<List<Category2?>?> {
            override fun onResponse(
                call: Call<List<Category2?>?>,
                response: Response<List<Category2?>?>
            ) {
                // An HTTP error here changes nothing; only Retrofit failures reach onFailure for
                // this call.
                if (!response.isSuccessful) return
                noInternetLayout.visibility = View.GONE
            }

            override fun onFailure(call: Call<List<Category2?>?>, t: Throwable) {
                pendingLoad?.cancel()
                noInternetLayout.visibility = View.VISIBLE
                noTemplateFoundLayout.visibility = View.GONE
                loadingLayout.visibility = View.GONE
                templatesRecyclerView.visibility = View.GONE
                // With no network the button reads "Turn on internet"; otherwise, and when the
                // fragment has no context, it reads "Refresh".
                refreshButton.text = if (context != null && !AppUtils.isNetworkAvailable(requireContext()))
                    "Turn on internet"
                else
                    "Refresh"
            }
        })

        val categoriesCall = api.getSuperHeroes(resources.getString(
            R.string.token)
        )
        categoriesCall.enqueue(object : Callback<List<Category2?>?> {
            override fun onResponse(
                call: Call<List<Category2?>?>,
                response: Response<List<Category2?>?>
            ) {
                if (!response.isSuccessful) {
                    // HTTP error responses reuse the failure path, with the response message
                    // wrapped in a Throwable.
                    onFailure(call, Throwable(response.message()))
                    return
                }
                try {
                    CoroutineScope(Dispatchers.IO).launch {
                        // The job's result is unused; it exists so the copy into templates and
                        // templateIds can be awaited and cancelled.
                        pendingLoad = async{
                            response.body()?.let {
                                templates = ArrayList(it)
                            }
                            response.body()?.let { templatesList ->
                                // Each load lists the categories afresh, so the chips stay one per category.
                                templateIds = mutableListOf()
                                for (category in templatesList) {
                                    // Each category's name, converted with toString, becomes one
                                    // tab label, in response order.
                                    templateIds?.add(category!!.name.toString())
                                }
                            }
                        }
                        (pendingLoad as Deferred<*>).await()
                        withContext(Dispatchers.Main){
                            // pendingLoad is a shared field that failure callbacks also touch, so
                            // it is checked again on the main thread before any view changes.
                            if (pendingLoad != null && pendingLoad!!.isCompleted) {
                                templateIds?.let { setCategoryAdapter(it) }
                                templates?.let {
                                    loadingLayout.visibility = View.GONE // Hide loading layout
                                    if (activity != null && isAdded) {
                                        // Casts away element nullability and asserts favorites
                                        // non-null; the favourites read finishes before
                                        // loadTemplates is called.
                                        templateAdapter = TemplateCategoryAdapter(
                                            it as List<Category2>,
                                            baseActivity, this@TemplatesFragment, favorites!!
                                        )
                                        templatesRecyclerView.layoutManager =
                                            WrapContentLinearLayoutManager(
                                                baseActivity,
                                                LinearLayoutManager.VERTICAL,
                                                false
                                            )
                                        templatesRecyclerView.adapter = templateAdapter
                                    }
                                    // An empty list shows the no-template layout and hides the list.
                                    if (it.size != 0) {
                                        noTemplateFoundLayout.visibility = View.GONE
                                        templatesRecyclerView.visibility = View.VISIBLE
                                    } else {
                                        noTemplateFoundLayout.visibility = View.VISIBLE
                                        templatesRecyclerView.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // Builds a new tab adapter on every load, with this fragment as click listener, so tab
            // clicks reach onCategoryClick.
            private fun setCategoryAdapter(list: List<String>) {
                // The guard stops requireContext from throwing when the response arrives after the
                // fragment is detached.
                if (activity == null || !isAdded) return
                categoryTabRecyclerView?.let {
                    it.layoutManager =
                        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                }

                val categoryListAdapter = CategoryTabAdapter(this@TemplatesFragment).apply {
                    categories = list
                }

                categoryTabRecyclerView?.adapter = categoryListAdapter
            }

            // Cancels any pending copy and shows the no-internet layout; unlike the templates
            // call's failure, it leaves the refresh button text unchanged.
            override fun onFailure(call: Call<List<Category2?>?>, t: Throwable) {
                pendingLoad?.cancel()
                noInternetLayout.visibility = View.VISIBLE
                noTemplateFoundLayout.visibility = View.GONE
                loadingLayout.visibility = View.GONE
                templatesRecyclerView.visibility = View.GONE
            }
        })
    }

    companion object {
        /**
         * Passed with the refresh button to ActionClickListener, in place of the 1 used for
         * search.
         */
        const val DEFAULT_STATE = 0
    }
}
