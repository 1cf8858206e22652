/*
 * Shows the user's saved .jpg and .png images from an external-storage folder in a two-column
 * grid, with pull-to-refresh and a selection mode. loadSavedImages scans the folder, swaps in a
 * fresh list and adapter, and switches between the grid and an empty-state layout. The adapter
 * reports selection changes through the SavedItemsListener callbacks, which push count > 0 into
 * the shared AppGlobals.selectionMode LiveData. dataObserver reacts to that value by showing or
 * hiding the select-all and delete icons. The loading flag stops a new scan from starting while an
 * earlier one has not yet reached its UI block.
 */
package app.favourite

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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.SavedItemsAdapter
import app.billing.PremiumDialog
import app.callbacks.FragmentAListener
import app.callbacks.SavedItemsListener
import app.click.ClickHandler
import app.model.SavedItem
import app.listeners.AppUtils
import globals.AppGlobals
import com.drabelix.maker.greetingcard.design.creator.R
import java.io.File

class MyWorkFragment : BaseBackgroundFragment(), SwipeRefreshLayout.OnRefreshListener,
    SavedItemsListener
{
    private lateinit var savedImagesRecycler: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var noCardLayout: RelativeLayout
    private lateinit var saveList: MutableList<SavedItem>
    // True from the start of a scan until its UI block runs; while it is set, loadSavedImages
    // returns without doing anything.
    private var loading = false
    private lateinit var callbackListener: FragmentAListener
    lateinit var savedAdapterChild: SavedItemsAdapter
    private lateinit var selectAllIcon: ImageView
    private lateinit var deleteIcon: ImageView
    private lateinit var storageIcon: ImageView
    private lateinit var premiumDialog: PremiumDialog

    override fun onAttach(context: Context)
    {
        super.onAttach(context)

        // The host activity must implement FragmentAListener; any other host makes attach fail
        // with a RuntimeException.
        if (context is FragmentAListener)
            callbackListener = context
        else
            throw RuntimeException("$context must implement FragmentAListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        return inflater.inflate(
            R.layout.fragment_my_work,
            container,
            false
        )
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // Pairs with the selectionMode.observeForever call in onViewCreated and passes the same dataObserver
        // instance, so the two calls refer to one observer.
        AppGlobals.selectionMode.removeObserver(dataObserver)
    }

    // Selection mode on shows the select-all and delete icons; off hides them.
    private val dataObserver: Observer<Boolean> = Observer { selecting ->
        if (selecting) {
            showViewById(R.id.imgSelectAll)
            showViewById(R.id.imgDeleteIcon)
        } else {
            hideViewById(R.id.imgSelectAll)
            hideViewById(R.id.imgDeleteIcon)
        }
    }

    // region [VIEW-INITIALIZER]-----------------------
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        savedImagesRecycler = view.findViewById(R.id.recyclerSavedImages)
        swipeRefresh = view.findViewById(R.id.swipe_container)
        noCardLayout = view.findViewById(R.id.relativeCardNoFound)
        swipeRefresh.setOnRefreshListener(this)
        swipeRefresh.setColorSchemeResources(
            R.color.purple_700,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark
        )

        AppGlobals.selectionMode.observeForever(dataObserver)

        storageIcon = view.findViewById(R.id.storage)
        // The storage icon stays visible only while offline. When online it is made INVISIBLE, so
        // it keeps its space in the layout.
        if (AppUtils.isOnline(requireContext()))
            storageIcon.visibility = View.INVISIBLE

        view.findViewById<TextView>(R.id.txtTitle).text = "MY WORK"

        // The cast needs an AppCompatActivity host; any other activity type throws
        // ClassCastException here.
        premiumDialog = PremiumDialog(requireActivity() as AppCompatActivity)
        // The storage and delete icons share MyWorkClickListener and differ only by the flag
        // passed to it: DEFAULT_FLAG (0) for storage, 1 for delete.
        storageIcon.setOnClickListener(MyWorkClickListener(this, DEFAULT_FLAG))
        selectAllIcon = view.findViewById(R.id.imgSelectAll)
        deleteIcon = view.findViewById(R.id.imgDeleteIcon)
        selectAllIcon.setOnClickListener(ClickHandler(this))
        deleteIcon.setOnClickListener(MyWorkClickListener(this, 1))

        // The lookup is nullable, so if the layout has no searchview the visibility change is
        // skipped.
        val searchview = view.findViewById<SearchView?>(R.id.searchview)
        searchview?.visibility = View.INVISIBLE

        AppUtils.logAnalyticsEvent(requireContext(), "fragment_my_work_enter")

        // An empty list and adapter are attached first, so the recycler has an adapter before
        // loadSavedImages replaces both.
        saveList = ArrayList()
        // The grid has two columns and runs vertically with reverseLayout true, so the first list
        // item is placed at the bottom end of the grid.
        savedImagesRecycler.layoutManager = GridLayoutManager(
            baseActivity,
            2,
            GridLayoutManager.VERTICAL,
            true
        )
        savedAdapterChild = SavedItemsAdapter(
            saveList,
            baseActivity,
            this
        )

        savedImagesRecycler.adapter = savedAdapterChild
        loadSavedImages()
    }
    // endregion

    override fun onRefresh()
    {
        loadSavedImages()
    }

    // region [LOAD-SAVED-IMAGES]----------------------
    override fun onSelectionChanged(count: Int, selected: Boolean)
    {
        // count > 0 is passed to selectionMode.value both here and in onSelectionCountChanged.
        AppGlobals.selectionMode.value = count > 0

        // Example: count 0 while offline shows the storage icon and rereads the folder. Count 3
        // hides the icon with GONE whether or not the device is online.
        if (count == 0)
        {
            if (!AppUtils.isOnline(requireContext()))
                storageIcon.visibility = View.VISIBLE
            loadSavedImages()
        }
        else
        {
            storageIcon.visibility = View.GONE
        }
    }

    // Only the shared flag changes here; unlike onSelectionChanged, this neither reloads the list
    // nor touches the storage icon.
    override fun onSelectionCountChanged(count: Int, selected: Boolean)
    {
        AppGlobals.selectionMode.value = count > 0
    }

    // After a delete the list is re-read from disk.
    override fun onItemsChanged(count: Int, selected: Boolean)
    {
        onSelectionChanged(count, selected)
    }

    fun loadSavedImages()
    {
        if (!loading)
        {
            loading = true
            saveList = ArrayList()
            // Below Android R (API 30) the folder is read from the storage root; from R on it sits
            // under DCIM. Both branches filter and display the files the same way.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            {
                val path = Environment.getExternalStorageDirectory().toString() +
                        "/Invitation Maker"
                val directory = File(path)

                // A missing folder shows the empty state at once. The UI block below still runs
                // with the empty list, and that block also clears loading.
                if (!directory.exists())
                {
                    swipeRefresh.isRefreshing = false
                    noCardLayout.visibility = View.VISIBLE
                    savedImagesRecycler.visibility = View.GONE
                }
                else
                {
                    val files = directory.listFiles()
                    saveList = ArrayList()
                    if (files != null && files.isNotEmpty())
                    {
                        for (i in files.indices)
                        {
                            // Only exact lowercase .jpg or .png suffixes count. For a.jpg, b.PNG
                            // and notes.txt, only a.jpg is added, and it starts unselected.
                            if (files[i].name.endsWith(".jpg") || files[i].name.endsWith(".png"))
                            {
                                val filePath = files[i].absolutePath
                                saveList.add(SavedItem(filePath, false))
                            }
                        }
                    }
                }
                // When this is called on the main thread, as from onViewCreated or onRefresh,
                // runOnUiThread runs the block immediately.
                requireActivity().runOnUiThread {
                    swipeRefresh.isRefreshing = false
                    loading = false
                    if (saveList.isEmpty())
                    {
                        noCardLayout.visibility = View.VISIBLE
                        savedImagesRecycler.visibility = View.GONE
                    }
                    else
                    {
                        noCardLayout.visibility = View.GONE
                        savedImagesRecycler.visibility = View.VISIBLE
                    }
                    // The adapter is rebuilt around the new list instead of being notified, so
                    // savedAdapterChild always refers to the list on screen.
                    savedAdapterChild = SavedItemsAdapter(saveList, baseActivity, this)
                    savedImagesRecycler.adapter = savedAdapterChild
                }
            }
            else
            {
                val path = Environment.getExternalStorageDirectory().toString() +
                        "/DCIM/Invitation Maker"

                val directory = File(path)

                // Unlike the older branch, a missing folder does not stop the scan. listFiles
                // returns null for it, so the list stays empty and the UI block shows the empty
                // state.
                if (!directory.exists())
                {
                    swipeRefresh.isRefreshing = false
                    loading = false
                    if (saveList.size <= 0)
                    {
                        noCardLayout.visibility = View.VISIBLE
                        savedImagesRecycler.visibility = View.GONE
                    }
                }

                val files = directory.listFiles()
                saveList = ArrayList()

                if (files != null && files.isNotEmpty())
                {
                    for (i in files.indices)
                    {
                        if (files[i].name.endsWith(".jpg") || files[i].name.endsWith(".png"))
                        {
                            val filePath = files[i].absolutePath
                            saveList.add(SavedItem(filePath, false))
                        }
                    }
                }
                requireActivity().runOnUiThread {
                    swipeRefresh.isRefreshing = false
                    loading = false
                    if (saveList.isEmpty())
                    {
                        noCardLayout.visibility = View.VISIBLE
                        savedImagesRecycler.visibility = View.GONE
                    }
                    else
                    {
                        noCardLayout.visibility = View.GONE
                        savedImagesRecycler.visibility = View.VISIBLE
                    }
                    savedAdapterChild = SavedItemsAdapter(saveList, baseActivity, this)
                    savedImagesRecycler.adapter = savedAdapterChild
                }
            }
        }
    }

    // The safe calls make this do nothing once the fragment's view is gone or the id is absent.
    // That matters because dataObserver can still fire until onDestroy.
    fun hideViewById(id: Int)
    {
        view?.findViewById<View>(id)?.visibility = View.GONE
    }

    fun showViewById(id: Int)
    {
        view?.findViewById<View>(id)?.visibility = View.VISIBLE
    }
    // endregion

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
