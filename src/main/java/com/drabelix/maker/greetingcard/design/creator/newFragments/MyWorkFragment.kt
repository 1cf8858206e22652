/*
 * Shows the image files found in a folder on external storage as a two-column grid, with
 * pull-to-refresh and select-all and delete controls. loadSavedImages scans the folder, whose path
 * depends on the API level, and keeps the .jpg and .png files. It hands them to
 * SavedImagesAdapter, which reports selection changes back through the listener callbacks. Those
 * callbacks write a Boolean into PremiumManager's shared value, and premiumObserver shows or hides
 * the select-all and delete icons from it. proAnim is shown while the device is offline and opens
 * PremiumDialog with this fragment's BillingViewModel when tapped. Views and the adapter are set
 * up in onViewCreated before any rescan, and the forever observer is removed in onDestroy.
 */
package com.drabelix.maker.greetingcard.design.creator.newFragments

import adapters.SavedImagesAdapter
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drabelix.maker.greetingcard.design.creator.Activities.Category
import com.drabelix.maker.greetingcard.design.creator.R
import features.PremiumFeatures
import managers.PremiumManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import utils.AnalyticsTracker
import dialogs.PremiumDialog
import listeners.FragmentAListener
import listeners.SelectionListener
import models.SavedImage
import billing.BillingViewModel
import billing.ConnectionChecker
import viewmodels.ViewModelFactory
import wc.h_2
import java.io.File

/**
 * Acts as its own swipe-refresh listener and as the SelectionListener handed to
 * SavedImagesAdapter, so refresh gestures and adapter selection events both come back into this
 * class.
 */
class MyWorkFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, SelectionListener {
    private lateinit var savedAdapterChild: SavedImagesAdapter
    private lateinit var recyclerSavedImages: RecyclerView
    private lateinit var relativeCardNoFound: RelativeLayout
    private lateinit var saveList: MutableList<SavedImage>
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * Set while a scan runs, so a nested loadSavedImages call returns at once. It is cleared in
     * the UI block at the end of each scan.
     */
    private var loading: Boolean = false
    private var searchView: SearchView? = null
    private var fragmentListener: FragmentAListener? = null
    private lateinit var imgSelectAll: ImageView
    private lateinit var txtTitle: TextView
    private lateinit var imgDeleteIcon: ImageView
    lateinit var billingViewModel: BillingViewModel
    lateinit var premiumDialog: PremiumDialog
    companion object {
        /**
         * Held in the companion, so one reference is shared by every instance and reassigned by
         * setupViews each time a view is created.
         */
        lateinit var proAnim: ImageView
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement FragmentAListener makes attachment throw immediately.
        if (context is FragmentAListener) {
            fragmentListener = context
        } else {
            throw RuntimeException("$context must implement FragmentAListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val application = requireActivity().application
        val viewModelFactory = ViewModelFactory(application)
        // Scoped to this fragment through a factory built from the Application; premiumDialog
        // receives it when proAnim is tapped.
        billingViewModel =
            ViewModelProvider(this, viewModelFactory)[BillingViewModel::class.java]
        return inflater.inflate(R.layout.fragment_my_work, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // observeForever in onViewCreated has no lifecycle owner, so the observer stays registered
        // until this call removes it.
        PremiumManager.get().removeObserver(premiumObserver)
    }

    override fun onResume() {
        super.onResume()
        // On every resume the select-mode icons start hidden and the folder is rescanned, so the
        // grid reflects the folder's current contents.
        hideViewById(R.id.imgSelectAll)
        hideViewById(R.id.imgDeleteIcon)


        if (!ConnectionChecker.isOnline(requireContext())) {
            proAnim.visibility = View.VISIBLE
        }
        loadSavedImages()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Order matters: bindViews sets the grid and swipe layout and setupViews sets proAnim. The
        // adapter is then created before loadSavedImages, which on API 30 and above calls
        // updateList on that existing adapter.
        bindViews(view)
        PremiumManager.get().observeForever(premiumObserver)

        setupViews(view)

        AnalyticsTracker.logEvent(requireContext(), "fragment_my_work_enter")
        saveList = ArrayList<SavedImage>()
        //adapter for gridview of savedImages
        recyclerSavedImages.layoutManager =
            GridLayoutManager(baseActivity, 2, RecyclerView.VERTICAL, false)
        // h_2.m receives the list before each adapter is built or updated, here and in both
        // branches of loadSavedImages.
        h_2.m(saveList)
        savedAdapterChild = SavedImagesAdapter(saveList, baseActivity, this)
        recyclerSavedImages.adapter = savedAdapterChild
        loadSavedImages()
    }

    private fun bindViews(view: View) {
        recyclerSavedImages = view.findViewById(R.id.recyclerSavedImages)
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container)
        relativeCardNoFound = view.findViewById(R.id.relativeCardNoFound)

        mSwipeRefreshLayout.setOnRefreshListener(this)

        mSwipeRefreshLayout.setColorSchemeResources(
            R.color.purple_700,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark
        )
    }

    override fun onRefresh() {
        loadSavedImages()
    }

    /**
     * Any selection sets the shared value to true and hides proAnim. Dropping to zero sets it
     * false, shows proAnim when offline and rescans the folder.
     */
    override fun onItemSelectionChanged(selectedCount: Int, isSelectMode: Boolean) {
        PremiumManager.get().value = selectedCount > 0
        if (selectedCount == 0) {
            if (!ConnectionChecker.isOnline(requireContext())) {
                proAnim.visibility = View.VISIBLE
            }
            loadSavedImages()
        } else {
            proAnim.visibility = View.GONE
        }
    }

    /**
     * Runs on each change of PremiumManager's value, true meaning select mode. The helpers look
     * views up through the fragment's view and do nothing when it has none.
     */
    private val premiumObserver = Observer<Boolean> { isSelectMode ->
        if (isSelectMode) {
            showViewById(R.id.imgSelectAll)
            showViewById(R.id.imgDeleteIcon)
        } else {
            hideViewById(R.id.imgSelectAll)
            hideViewById(R.id.imgDeleteIcon)
        }
    }

    private fun setupViews(view: View) {
        proAnim = view.findViewById(R.id.storage)

        // When online, proAnim becomes INVISIBLE here, which keeps its layout space;
        // loadSavedImages later uses GONE instead.
        if (ConnectionChecker.isOnline(requireContext())) {
            proAnim.visibility = View.INVISIBLE
        }

        txtTitle = view.findViewById(R.id.txtTitle)
        txtTitle.text = "MY WORK"

        premiumDialog = PremiumDialog(requireActivity() as AppCompatActivity)
        proAnim.setOnClickListener {
            premiumDialog.show(
                billingViewModel,
                requireActivity() as AppCompatActivity,
                true,
                PremiumFeatures.defaultFeature()
            )
        }

        imgSelectAll = view.findViewById(R.id.imgSelectAll)
        imgDeleteIcon = view.findViewById(R.id.imgDeleteIcon)

        imgSelectAll.setOnClickListener {
            // Passes the inverse of the shared value, so with something selected (true) the
            // adapter is asked to deselect all, otherwise to select all. The value must already be
            // set, since !! throws on null.
            selectAll(!PremiumManager.get().value!!)
        }

        imgDeleteIcon.setOnClickListener {
            showDeleteDialog()
        }

        searchView = view.findViewById(R.id.searchview)
        searchView?.visibility = View.INVISIBLE
    }
    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val dialogView: View = LayoutInflater.from(requireContext())
            .inflate(R.layout.custom_dialog_delete, view?.findViewById(android.R.id.content), false)
        builder.setView(dialogView)

        val alertDialog = builder.create()
        // A transparent window background leaves the custom layout's own background as the only
        // one drawn.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.show()

        // Confirming runs showProgressDialog, then clearSelection, then closes the dialog.
        dialogView.findViewById<TextView>(R.id.txtDelete).setOnClickListener {
            showProgressDialog()
            clearSelection()
            alertDialog.dismiss()
        }

        dialogView.findViewById<TextView>(R.id.txtCancel).setOnClickListener {
            alertDialog.dismiss()
        }
    }

    private fun hideViewById(viewId: Int) {
        view?.findViewById<View>(viewId)?.visibility = View.GONE
    }

    private fun showViewById(viewId: Int) {
        view?.findViewById<View>(viewId)?.visibility = View.VISIBLE
    }

    /**
     * Rebuilds saveList from the image folder and updates the grid, the empty-state panel, proAnim
     * and Category.holder.layout. For example, a folder holding a.jpg, b.png and notes.txt yields
     * two SavedImage entries, each created with false, so the grid shows and relativeCardNoFound
     * hides. A missing or empty folder shows relativeCardNoFound instead.
     */
    private fun loadSavedImages() {
        if (loading) {
            return
        }
        loading = true
        saveList = ArrayList<SavedImage>()
        // Below API 30 the folder sits directly under external storage and a fresh adapter is
        // built on every scan. From API 30 it is under DCIM and the existing adapter is updated in
        // place.
        if (Build.VERSION.SDK_INT < 30) {
            val mainDir = Environment
                .getExternalStorageDirectory()
                .toString() + "/Invitation Maker"

            val mainDirFile = File(mainDir)
            // A missing folder still reaches the runOnUiThread block below, which installs an
            // adapter over the empty list and clears loading.
            if (!mainDirFile.exists()) {
                mSwipeRefreshLayout.isRefreshing = false
                if (!ConnectionChecker.isOnline(requireContext())) {
                    Category.holder.layout!!.visibility = View.VISIBLE
                    proAnim.visibility = View.VISIBLE
                } else {
                    proAnim.visibility = View.GONE
                    Category.holder.layout!!.visibility = View.GONE
                }
                recyclerSavedImages.visibility = View.GONE
                relativeCardNoFound.visibility = View.VISIBLE
            } else {
                val list = mainDirFile.listFiles()
                saveList = ArrayList<SavedImage>()
                if (!(list == null || list.isEmpty())) {
                    if (!ConnectionChecker.isOnline(requireContext())) {
                        Category.holder.layout!!.visibility = View.VISIBLE
                        proAnim.visibility = View.VISIBLE
                    } else {
                        proAnim.visibility = View.GONE
                        Category.holder.layout!!.visibility = View.GONE
                    }
                    for (i in list.indices) {
                        // The suffix test is case-sensitive, so a name such as A.JPG is not
                        // listed.
                        if (list[i].name.endsWith(".jpg") || list[i].name.endsWith(".png")) {
                            saveList.add(SavedImage(list[i].absolutePath, false))
                        }
                    }
                }
            }
            // runOnUiThread runs the block immediately when called on the main thread, where the
            // lifecycle and refresh callbacks run, so loading is reset before this method returns.
            requireActivity().runOnUiThread(Runnable {
                //adapter for gridview of savedImages
                recyclerSavedImages.layoutManager = GridLayoutManager(
                    baseActivity,
                    2,
                    RecyclerView.VERTICAL,
                    false
                )
                h_2.m(saveList)
                savedAdapterChild = SavedImagesAdapter(
                    saveList, baseActivity,
                    this
                )
                recyclerSavedImages.adapter = savedAdapterChild
                mSwipeRefreshLayout.isRefreshing = false
                loading = false
                if (saveList.size <= 0) {
                    relativeCardNoFound.visibility = View.VISIBLE
                    recyclerSavedImages.visibility = View.GONE
                    // An empty result hides Category.holder.layout even if the offline check above
                    // had just shown it.
                    Category.holder.layout!!.visibility = View.GONE

                } else {
                    relativeCardNoFound.visibility = View.GONE
                    recyclerSavedImages.visibility = View.VISIBLE
                }
            })
        } else {
            val mainDir = Environment
                .getExternalStorageDirectory()
                .toString() + "/DCIM/Invitation Maker"

            var mainDirFile = File(mainDir)
            // This branch does not skip ahead. File.listFiles returns null for a missing
            // directory, so the code below leaves saveList empty and the UI block repeats the
            // empty-state update.
            if (!mainDirFile.exists()) {
                mSwipeRefreshLayout.isRefreshing = false
                loading = false
                if (saveList.size <= 0) {
                    relativeCardNoFound.visibility = View.VISIBLE
                    recyclerSavedImages.visibility = View.GONE
                    if (!ConnectionChecker.isOnline(requireContext())) {
                        Category.holder.layout!!.visibility = View.VISIBLE
                        proAnim.visibility = View.VISIBLE
                    } else {
                        proAnim.visibility = View.GONE
                        Category.holder.layout!!.visibility = View.GONE
                    }

                }
            }
            val list = mainDirFile.listFiles()
            saveList = ArrayList<SavedImage>()
            if (!(list == null || list.isEmpty())) {
                if (!ConnectionChecker.isOnline(requireContext())) {
                    Category.holder.layout!!.visibility = View.VISIBLE
                    proAnim.visibility = View.VISIBLE
                } else {
                    proAnim.visibility = View.GONE
                    Category.holder.layout!!.visibility = View.GONE
                }
                for (i in list.indices) {
                    if (list[i].name.endsWith(".jpg") || list[i].name.endsWith(".png")) {
                        saveList.add(SavedImage(list[i].absolutePath, false))
                    }
                }
            }
            requireActivity().runOnUiThread(Runnable {
                h_2.m(saveList)
                // savedAdapterChild must already exist here; onViewCreated creates it before its
                // first scan.
                savedAdapterChild.updateList(saveList)
                mSwipeRefreshLayout.isRefreshing = false
                loading = false
                if (saveList.size <= 0) {
                    relativeCardNoFound.visibility = View.VISIBLE
                    recyclerSavedImages.visibility = View.GONE
                    Category.holder.layout!!.visibility = View.GONE

                } else {
                    relativeCardNoFound.visibility = View.GONE
                    recyclerSavedImages.visibility = View.VISIBLE
                    // From API 30 the offline check is repeated after a non-empty result is shown,
                    // so proAnim and Category.holder.layout follow the connection state at the end
                    // of the scan.
                    if (!ConnectionChecker.isOnline(requireContext())) {
                        Category.holder.layout!!.visibility = View.VISIBLE
                        proAnim.visibility = View.VISIBLE
                    } else {
                        proAnim.visibility = View.GONE
                        Category.holder.layout!!.visibility = View.GONE
                    }
                }
            })

        }
    }

    fun clearSelection() {
        try {
            // Exceptions from the adapter are swallowed, including the one thrown when
            // savedAdapterChild is not yet assigned, so the call then does nothing.
            savedAdapterChild.clearSelection()
        } catch (e: java.lang.Exception) {
        }
    }

    private fun showProgressDialog() {
        val activity=requireActivity()
        AnalyticsTracker.logScreen(activity)
        // Logs the screen at once and a timed event 2000 ms later. The coroutine runs in a scope
        // created here on the main dispatcher, not tied to the fragment's lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            delay(2000)
            AnalyticsTracker.logTimedEvent()
        }

    }

    /**
     * Makes the same shared-value update as onItemSelectionChanged, without the proAnim or rescan
     * handling.
     */
    override fun onSelectionChanged(selectedCount: Int, isSelectMode: Boolean) {
        PremiumManager.get().value = selectedCount > 0
    }

    /**
     * true asks the adapter to select every item and false to deselect them; exceptions are
     * ignored as in clearSelection.
     */
    fun selectAll(flag: Boolean) {
        try {
            savedAdapterChild.selectAll(flag)
        } catch (e: java.lang.Exception) {
        }
    }
}
