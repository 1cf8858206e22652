/*
 * Shows the remote template categories, narrowed to those holding at least one thumbnail the user
 * has favourited. onViewCreated reads the favourites from the DAO on an IO coroutine, then calls
 * loadCategories on the main thread. The Retrofit callback copies the response into categories,
 * filters it against favouriteItems and puts a new CategoryAdapter in the list. A failure or an
 * empty body shows the no-internet view. Two global LiveData observers are registered in
 * onViewCreated and removed in onDestroyView, and onFavoriteClick writes to the DAO and then flips
 * the global flags.
 */
package app.favourite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.PremiumDialog
import app.listeners.AppUtils
import app.model.Category2
import app.template.CategoryAdapter
import app.template.TemplateAdapter
import com.drabelix.maker.greetingcard.design.creator.R
import com.drabelix.maker.greetingcard.design.creator.adapter.WrapContentLinearLayoutManager
import db.FavouriteApi
import db.ApiClientHolder
import dao.FavTemplateDao
import app.model.FavoriteItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import globals.AppGlobals
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment passes itself to every CategoryAdapter it builds, so favourite taps reach
 * onFavoriteClick.
 */
class FavouriteFragment : BaseBackgroundFragment(), TemplateAdapter.FavListener {
    private lateinit var recyclerViewTemplates: RecyclerView
    /**
     * This stays null until a response arrives while the fragment is added, which is why
     * refreshObserver checks it.
     */
    var templateAdapter: CategoryAdapter? = null
    private lateinit var relativeNoTemplateFound: RelativeLayout
    private lateinit var relativeLoading: RelativeLayout
    private lateinit var relativeNoInternet: RelativeLayout
    private lateinit var txtBtnRefresh: TextView
    /**
     * This holds the Deferred from the latest response copy, so onFailure can cancel it.
     */
    private var pendingRequest: Job? = null
    /**
     * This is the full, unfiltered category list from the last response, and each response
     * replaces it.
     */
    private var categories: List<Category2>? = null
    lateinit var titleText: TextView
    private var searchView: SearchView? = null
    lateinit var proAnimIcon: ImageView
    private lateinit var addBtnFav: TextView
    lateinit var premiumDialog: PremiumDialog
    /**
     * This stays null until the DAO read in onViewCreated finishes, and the category filter
     * dereferences it with !!.
     */
    var favouriteItems: List<FavoriteItem>? = null

    /**
     * Koin resolves the DAO lazily on first access.
     */
    val viewModel: FavTemplateDao by inject()

    /**
     * LiveData's observeForever delivers the current value at once if one is set, so this can fire
     * before the first response has built the adapter. The null check covers that.
     */
    var refreshObserver = Observer<Boolean> {
        if (templateAdapter != null) {
            templateAdapter!!.notifyDataSetChanged()
        }
    }
    /**
     * A favourite toggled in this tab re-reads the favourites and reloads the list. The pro icon is
     * shown only while offline.
     */
    var bannerObserver = Observer<Boolean> {
        CoroutineScope(Dispatchers.IO).launch { FavouriteObserverSuspend(this@FavouriteFragment) }
        // Comparing with true makes a null or false result count as offline, which shows the pro
        // icon.
        val allow = AppUtils.isOnline(requireContext()) == true
        proAnimIcon.visibility = if (allow) View.INVISIBLE else View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_favourite, container, false)
        return view
    }

    override fun onDestroyView() {
        // observeForever isn't tied to a lifecycle. Without these removals, both observers would
        // keep this fragment and its destroyed views alive and keep firing.
        AppGlobals.refreshFlag.removeObserver(refreshObserver)
        AppGlobals.bannerSignal.removeObserver(bannerObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        recyclerViewTemplates = view.findViewById(R.id.recyclerViewTemplatesMain)
        relativeNoTemplateFound = view.findViewById(R.id.relativeNoTemplateFound)
        relativeLoading = view.findViewById(R.id.relativeLoading)
        txtBtnRefresh = view.findViewById(R.id.txtBtnRefresh)
        addBtnFav = view.findViewById(R.id.addBtnFav)
        relativeNoInternet = view.findViewById(R.id.relativeNoInternet)
        // The loading view stays up until the response is filtered or onFailure runs.
        relativeLoading.visibility = View.VISIBLE
        relativeNoInternet.visibility = View.GONE

        // Favourites are read off the main thread. The category filter and every adapter built
        // from the categories read this list.
        CoroutineScope(Dispatchers.IO).launch {
            favouriteItems = viewModel.getAll()
            withContext(Dispatchers.Main) {
                if (favouriteItems?.isEmpty() == true) {

                } else {

                }
                // The category filter reads favouriteItems, so the categories load once it is read.
                if (isAdded) loadCategories()
            }
        }

        AppGlobals.refreshFlag.observeForever(refreshObserver)


        proAnimIcon = view.findViewById(R.id.storage)
        // A value set before this view was made is delivered at once; bannerObserver reads proAnimIcon.
        AppGlobals.bannerSignal.observeForever(bannerObserver)

        // Only the online case is set here. While offline, the icon keeps the layout's visibility
        // or whatever bannerObserver set.
        val allow = AppUtils.isOnline(requireContext()) == true
        if (allow) {
            proAnimIcon.visibility = View.INVISIBLE
        }
        titleText = view.findViewById(R.id.txtTitle)
        titleText.text = "FAVOURITE"
        // The cast needs the host activity to be an AppCompatActivity, or it throws
        // ClassCastException.
        premiumDialog = PremiumDialog(requireActivity() as AppCompatActivity)
        proAnimIcon.setOnClickListener {
            premiumDialog.show(requireActivity() as AppCompatActivity, true, 2)
        }

        searchView = view.findViewById(R.id.searchview)

        // Closing the search puts the title back (and the pro icon while offline). Returning false
        // keeps SearchView's default close behaviour.
        searchView?.setOnCloseListener(SearchCloseListener2(this))

        searchView?.setOnSearchClickListener {
            // The inner text field is looked up by the appcompat id and restyled each time the
            // search opens.
            val editText = searchView?.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
            editText?.apply {
                setHintTextColor(requireContext().getColor(R.color.colorWITH50))
                setTextColor(requireContext().getColor(R.color.white))
                hint = "Search here...."
            }
        }

        // Typing filters the favourite categories by name; an empty query lists them all again.
        searchView?.setOnQueryTextListener(SearchQueryListener2(this))

        // Retrying reloads only the categories; favouriteItems is not read again.
        txtBtnRefresh.setOnClickListener {
            loadCategories()
        }

        addBtnFav.setOnClickListener {
        }


        AppUtils.logAnalyticsEvent(requireContext(), "fragment_favourite_enter")
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onFavoriteClick(templateId: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // A row found with a non-null templateId counts as already favourited, so it is
            // deleted. Otherwise a new FavoriteItem is inserted.
            val item = viewModel.findByTemplateId(templateId)
            if (item?.templateId == null) {
                viewModel.insert(FavoriteItem(null, templateId))
            } else {
                viewModel.deleteByTemplateId(templateId)
            }
            withContext(Dispatchers.Main) {
                // Null counts as false, so the first flip sets true; after that each call
                // alternates the value.
                AppGlobals.refreshFlag.value = !(AppGlobals.refreshFlag.value == true)
                AppGlobals.bannerFlag.value = !(AppGlobals.bannerFlag.value == true)
            }
        }
    }

    fun loadCategories() {
        // A new service is created from the shared client on each load.
        val apiService = ApiClientHolder.getClient().create(FavouriteApi::class.java)
        val token= resources.getString(R.string.token)
        val call: Call<List<Category2>> = apiService.getCategories(token)
        call.enqueue(object : Callback<List<Category2>> {
            override fun onResponse(call: Call<List<Category2>>, response: Response<List<Category2>>) {
                try {
                    // A missing body, for example on an error status, goes to onFailure with the
                    // HTTP message.
                    if (response.body() == null) {
                        onFailure(call, Throwable(response.message()))
                        return
                    }
                    // This clears a no-internet view left by an earlier failure.
                    relativeNoInternet.visibility = View.GONE
                    CoroutineScope(Dispatchers.IO).launch {
                        // The copy runs on IO and is awaited at once. A cancel from onFailure
                        // makes await throw, so the main-thread block below is skipped.
                        pendingRequest = async {
                            response.body()?.let {
                                categories = ArrayList(it)
                            }
                        }
                        (pendingRequest as Deferred<*>).await()
                        withContext(Dispatchers.Main) {
                            if (pendingRequest?.isCompleted!!) {
                                categories?.let { categoryList ->
                                    // Keep only categories that have at least one favourited thumbnail
                                    val filteredFavorites = ArrayList<Category2>()
                                    // For example, with favourite ids 5 and 9, a category with
                                    // thumbnails "5" and "7" is kept and one with only "8" is
                                    // dropped. A null backgroundImage never matches.
                                    for (i in categoryList.indices) {
                                        // -1 means no match yet and 0 means matched. The loop
                                        // doesn't stop early, so every thumbnail is checked.
                                        var found = -1
                                        for (thumbnail in categoryList[i].thumbnails!!) {
                                            if (favouriteItems!!.any { favItem ->
                                                    favItem.templateId == thumbnail.backgroundImage?.toInt()
                                                }) {
                                                found = 0
                                            }
                                        }
                                        if (found != -1) {
                                            filteredFavorites.add(categoryList[i])
                                        }
                                    }

                                    relativeLoading.visibility = View.GONE

                                    // This skips building the adapter if the fragment was detached
                                    // while the request or copy was running.
                                    if (activity != null && isAdded) {
                                        templateAdapter = CategoryAdapter(
                                            filteredFavorites, baseActivity, this@FavouriteFragment, favouriteItems!!
                                        )
                                        // Each load replaces the layout manager and adapter, so
                                        // the list shows only the latest filtered result.
                                        recyclerViewTemplates.layoutManager = WrapContentLinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
                                        recyclerViewTemplates.adapter = templateAdapter
                                    }
                                    // The empty-state view is updated even when no adapter was
                                    // built.
                                    if (filteredFavorites.size == 0) {
                                        relativeNoTemplateFound.visibility = View.VISIBLE
                                    } else {
                                        relativeNoTemplateFound.visibility = View.GONE
                                        recyclerViewTemplates.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {

                }
            }

            // The list is hidden behind the no-internet view. The refresh button calls
            // loadCategories again to retry.
            override fun onFailure(call: Call<List<Category2>>, t: Throwable) {
                // This cancels a copy still pending from an earlier response.
                pendingRequest?.cancel(null)
                relativeNoInternet.visibility = View.VISIBLE
                relativeLoading.visibility = View.GONE
                // The list becomes visible again only when a later response yields a non-empty
                // filtered list.
                recyclerViewTemplates.visibility = View.GONE
            }
        })
    }
}
