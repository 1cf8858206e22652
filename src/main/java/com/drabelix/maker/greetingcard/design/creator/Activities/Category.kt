/*
 * Hosts the app's main tabbed screen: a ViewPager2 of four fragment pages driven by a TabLayout,
 * plus a banner ad, an in-app update check, a rating dialog on back press and a background load of
 * downloadable fonts. onCreate runs the setup in a fixed order. It publishes the activity through
 * the companion fields, builds the fragment list, starts the font requests, wires the pager to the
 * tabs, loads the banner and starts the update check. Last, it jumps to the page named by the
 * "pos" extra. Fonts arrive one by one on a HandlerThread into fontFamilyArrayList, which
 * findFontByName searches.
 */
package com.drabelix.maker.greetingcard.design.creator.Activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentSender
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.drabelix.maker.greetingcard.design.creator.R
import com.drabelix.maker.greetingcard.design.creator.newFragments.BackgroundFragment
import com.drabelix.maker.greetingcard.design.creator.newFragments.FavouriteFragment
import com.drabelix.maker.greetingcard.design.creator.newFragments.MyWorkFragment
import com.drabelix.maker.greetingcard.design.creator.newFragments.TemplatesFragment

import appupdate.AppUpdateManager
import appupdate.AppUpdateManagerFactory

import adapters.MainPagerStickerAdapter

import ads.AdManager
import ads.BannerAdLoader

import analytics.AnalyticsTracker

import fonts.FontRequestQuery

import listeners.FragmentAListener

import model.FontFamilyModel

import utils.ConnectionChecker

class Category : AppCompatActivity(), FragmentAListener {

    /**
     * Static references let other classes reach the live activity, its ad container and its pager.
     * instance and adContainer can only be assigned here and are set in onCreate. viewPager is set
     * in setupViewPager, and reading it before that throws UninitializedPropertyAccessException.
     */
    companion object{

        var instance: Category? = null
            private set
        var adContainer: LinearLayout? = null
            private set
        lateinit var instance2: Category
        lateinit var viewPager: ViewPager2

    }
    private lateinit var tabLayout : TabLayout
    /**
     * tabTitles, tabIcons and the fragment order built in initFragments are matched by index, so
     * position 2 is "My Work", ic_my_work and MyWorkFragment; adding a tab means extending all
     * three together.
     */
    private  val tabTitles = arrayOf("Templates","Background","My Work","Favourite")
    private val tabIcons = arrayOf(
        R.drawable.ic_templates, R.drawable.ic_background,
        R.drawable.ic_my_work,
        R.drawable.ic_favourite
    )
    private var fragments: MutableList<Fragment> = ArrayList()
    private lateinit var favouriteFragment: FavouriteFragment
    private lateinit var templatesFragment: TemplatesFragment
    private lateinit var backgroundFragment: BackgroundFragment
    private lateinit var myWorkFragment: MyWorkFragment
    private lateinit var mainPagerViewPagerAdapter: MainPagerStickerAdapter
    private var adManager: AdManager? = null
    /**
     * Bound to the HandlerThread that loadFonts creates; font callbacks run on it, and onDestroy
     * quits its looper.
     */
    private  var fontHandler: Handler?=null
    /**
     * Filled asynchronously by font callbacks after loadFonts creates it; calling findFontByName
     * before loadFonts throws, because this is lateinit.
     */
    lateinit var fontFamilyArrayList : MutableList<FontFamilyModel>
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Passed to both update-flow calls so the result can be told apart from other activity
     * results.
     */
    private val requestCode = 101




    /**
     * Creates the update manager and asks for update info asynchronously. onCreate calls this
     * before onResume, so appUpdateManager is already set when onResume dereferences it. The flow
     * starts only when availability is 2 and update type 1 is allowed.
     */
    private fun checkInAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(applicationContext)

        val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            // 2: update available
            if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
                //request update
                try {
                    appUpdateManager!!.startUpdateFlowForResult(
                        appUpdateInfo,
                        1, //Update Type immediate
                        this, //current activity
                        requestCode //request Code
                    )
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Fragments are added in the same order as tabTitles: Templates, Background, My Work,
     * Favourite.
     */
    private fun initFragments() {
        templatesFragment = TemplatesFragment()
        favouriteFragment = FavouriteFragment()

        backgroundFragment = BackgroundFragment()
        myWorkFragment = MyWorkFragment()

        fragments.add(templatesFragment)
        fragments.add(backgroundFragment)
        fragments.add(myWorkFragment)
        fragments.add(favouriteFragment)
    }

    /**
     * While AdManager reports no ad showing and none loading, back opens the rating dialog instead
     * of closing the screen; the activity then closes through the dialog's cancel button. While an
     * ad is showing or loading, the default back action runs.
     */
    override fun onBackPressed() {
        if(!adManager!!.isAdShowing() && !adManager!!.isAdLoading()){
            showRatingDialog()
            return
        }
        super.onBackPressed()

    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)

        AnalyticsTracker.logEvent(this, "category_screen_enter")

        instance = this
        instance2 = this
        adContainer = findViewById(R.id.ad_container_layout_id)
        // Only the container's visibility changes here; the banner load below still targets the
        // same layout.
        if (ConnectionChecker.shouldHideAds(this)){
        adContainer?.visibility = View.GONE}



        adManager = AdManager.getInstance(this)
        initFragments()

        loadFonts()
        setupViewPager()

        BannerAdLoader(this).loadBanner(findViewById(R.id.ad_container_layout_id), resources.getString(R.string.admob_banner_id))

        checkInAppUpdate()
        // The launching intent must carry extras or this throws. If the extras lack "pos", getInt
        // returns 0 and the Templates page is shown. Setting currentItem fires onPageSelected,
        // which selects the matching tab and recolours its icon.
        val pos = intent.extras!!.getInt("pos")
        viewPager.currentItem = pos


    }

    override fun onDestroy() {
        super.onDestroy()
        // quitSafely lets messages already due on the font thread finish, drops later ones, then
        // ends the thread.
        fontHandler?.looper?.quitSafely()

    }
    override fun onResume() {
        super.onResume()
        // Re-checks on every resume. Per the inline comment, availability 3 means an update is
        // already in progress, so the immediate flow is restarted and the user returns to it.
        appUpdateManager!!
            .appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                // 3: developer-triggered update in progress
                if (appUpdateInfo.updateAvailability() == 3) {
                    try {
                        appUpdateManager!!.startUpdateFlowForResult(
                            appUpdateInfo,
                            1,
                            this,
                            requestCode
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }

                }
            }
    }
    /**
     * Builds the rating dialog. The content view is passed as parent only for layout params
     * (attachToRoot is false). The transparent window background lets the layout's own shape show.
     */
    private fun showRatingDialog(){
        val builder = AlertDialog.Builder(this)
        val viewGroup = findViewById<ViewGroup>(android.R.id.content)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.rating_dialoug, viewGroup, false)
        builder.setView(dialogView)
        val alertDialog = builder.create()
       alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val submitBtn = dialogView.findViewById<TextView>(R.id.txtSubmit)
        val emojiImage = dialogView.findViewById<ImageView>(R.id.txtDialogEmoji)
        val cancelBtn = dialogView.findViewById<TextView>(R.id.txtCancel)
        val ratingBar = dialogView.findViewById<RatingBar>(R.id.rating_bar)
        ratingBar.numStars = 5
        cancelBtn.setOnClickListener {
            alertDialog.dismiss()
            // Cancel also finishes the activity, which completes the back press that opened the
            // dialog.
            finish()
        }
        // Set before the listener is attached, so this preset does not trigger updateRatingImage.
        ratingBar.rating = 4.0F
        ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            updateRatingImage(emojiImage,ratingBar,rating,fromUser)
        }
        submitBtn.setOnClickListener {
            onRatingSubmit(ratingBar,this,submitBtn,alertDialog ,it)

        }
        alertDialog.show()
    }

    /**
     * Maps half-star steps to five emoji images, for example 2.5 to star2 and 4.5 to star4. A
     * rating of 0 matches no branch and leaves the image unchanged.
     */
    private fun updateRatingImage(emojiImage: ImageView, ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        when (rating) {
            0.5F,1F,1.5f -> {

                emojiImage.setImageResource(R.drawable.star1)
            }
            2F,2.5F -> {
                emojiImage.setImageResource(R.drawable.star2)

            }
            3F,3.5F -> {
                emojiImage.setImageResource(R.drawable.star3)
            }
            4f,4.5f -> {
                emojiImage.setImageResource(R.drawable.star4)
            }
            5f -> {
                emojiImage.setImageResource(R.drawable.star5)
            }
        }
    }

    /**
     * Routes by rating. Below 0.5, meaning no stars, it shows a toast. From 0.5 to 3 it opens the
     * feedback email. Above 3 it opens the store page. For example, 3.0 sends email and 3.5 opens
     * the store.
     */
    private fun onRatingSubmit(ratingBar: RatingBar, category: Category, submit: TextView, alertDialog: AlertDialog, view: View){
        when {
            ratingBar.rating < 0.5 -> {
                AnalyticsTracker.showToast(category, "Please Rate First")
                submit.isEnabled = false
                // The Handler on the main looper re-enables submit after 3000 ms, blocking
                // repeated taps during the toast.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    enableSubmit(submit)
                }, 3000)
            }
            ratingBar.rating <= 3 -> {
              category.sendFeedbackEmail()
                alertDialog.dismiss()
            }
            else -> {
                val appPackageName = category.packageName.toString()
                // Tries the market scheme first. If no app handles it, ActivityNotFoundException
                // falls back to the web store URL.
                try {
                    category.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    category.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                        )
                    )
                }
                alertDialog.dismiss()
            }
        }
    }

    private fun enableSubmit(submit: TextView) {
        submit.isEnabled = true

    }
    /**
     * Swiping is disabled, so pages change only through tabs or code. Only the first tab starts
     * with a visible title; the others show just a gray icon.
     */
    private fun setupViewPager(){
        viewPager = findViewById(R.id.viewPager)
        mainPagerViewPagerAdapter = MainPagerStickerAdapter(supportFragmentManager, lifecycle, fragments)
        viewPager.adapter = mainPagerViewPagerAdapter
        viewPager.isUserInputEnabled = false
        tabLayout = findViewById(R.id.tabLayout)
        for (i in tabTitles.indices) {
            val title = tabTitles[i]
            if(i == 0){
                tabLayout.addTab(tabLayout.newTab().setText(title))
            }else{
                tabLayout.addTab(tabLayout.newTab().setText(""))
                tabLayout.getTabAt(i)?.icon?.setColorFilter(Color.parseColor("#8B8B8B"), PorterDuff.Mode.SRC_IN)
            }
            tabLayout.tabIconTint = ColorStateList.valueOf(Color.parseColor("#8B8B8B"))



            tabLayout.getTabAt(i)?.setIcon(tabIcons[i])
        }
        // Tab 0 starts selected, so its icon is made white to match the selected style the
        // listener applies later.
        tabLayout.getTabAt(0)?.icon?.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN)
        // A selected tab gets a white icon and its title. An unselected tab goes gray with empty
        // text, so only the current tab shows a label.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab?) {
             p0?.let {tab ->
                 tab.icon?.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN)
                 tab.setText(tabTitles[tab.position])
                 AnalyticsTracker.logEvent(this@Category, "tab_pressed_"+tabTitles[tab.position])

                }
                viewPager.currentItem = p0!!.position
                Log.d("onTabS", ": onTabSelected ")
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
                Log.d("onTabS", "onTabUnselected: ")
                p0?.icon?.setColorFilter(Color.parseColor("#8B8B8B"), PorterDuff.Mode.SRC_IN)

                p0?.setText("")
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
                Log.d("onTabS", "onTabReselected: ")
            }
        })
        // Keeps tabs in step when the page changes from code, such as the "pos" jump in onCreate.
        // Selecting an already selected tab goes to onTabReselected, so the two listeners do not
        // loop.
        viewPager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabLayout.selectTab(tabLayout.getTabAt(position))
            }
        })
    }



    /**
     * Builds a mailto intent addressed to the account_email string, with the subject "<app name>
     * FeedBack". It starts only if some activity resolves it; otherwise, or on any exception,
     * nothing happens and the user sees no message.
     */
    private fun sendFeedbackEmail() {
        try {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.setData(Uri.parse("mailto:"))
            intent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf(resources.getString(R.string.account_email))
            )
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                resources.getString(R.string.app_name) + " FeedBack"
            )
            try {
                if (intent.resolveActivity(packageManager) != null) startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Linear search that returns the first model whose name matches exactly. It returns null if
     * that family has not loaded yet or failed to load, so the result depends on how far the font
     * requests have progressed.
     */
    fun findFontByName(fontName: String): FontFamilyModel? {
        for (i in fontFamilyArrayList.indices) {
            val b = fontFamilyArrayList[i]
            if (b.name == fontName) {
                return b
            }
        }
        return null
    }
    /**
     * Starts a new HandlerThread on each call and requests every family in R.array.family_names
     * from the Google Play services font provider. It checks the provider against the certificate
     * array. Callbacks run on fontHandler's thread, and the list follows completion order, not
     * array order.
     */
    fun loadFonts() {

        fontFamilyArrayList = mutableListOf()
        val handlerThread = HandlerThread("fonts")
        handlerThread.start()
        fontHandler = Handler(handlerThread.looper)
        val familyNameList = mutableListOf<String>()
        familyNameList.addAll(listOf(*resources.getStringArray(R.array.family_names)))

        for (b in familyNameList) {
            if (!isValidFontName(b)) {
                Toast.makeText(this, "invalid_input", Toast.LENGTH_SHORT).show()
            } else {
                // Each family uses the same fixed query parameters, so all loaded typefaces share
                // one weight and style.
                val query = FontRequestQuery(b, 10.0f, 400, 0.0f, true).build()
                Log.d("RequestingFont", "Requesting a font. Query: \$query")
                val requestFont = FontRequest(
                    "com.google.android.gms.fonts",
                    "com.google.android.gms",
                    query, R.array.com_google_android_gms_fonts_certs
                )
                FontsContractCompat.requestFont(this, requestFont, object : FontsContractCompat.FontRequestCallback() {
                    override fun onTypefaceRetrieved(typeface: Typeface) {
                        // Pairs the typeface with its requested family name, the key that
                        // findFontByName matches on.
                        fontFamilyArrayList.add(FontFamilyModel(typeface,b))
                        Log.d("fonts_loaded", "${fontFamilyArrayList.size}")

                    }

                    // A failure is only logged, so that family never appears in
                    // fontFamilyArrayList.
                    override fun onTypefaceRequestFailed(p0: Int) {
                        Log.d("RequestingFontE", "Requesting a font. Query: \$query\$a")
                    }
                }, fontHandler!!)
            }
        }
    }
    /**
     * Rejects only null; any non-null name, including an empty one, is requested.
     */
    private fun isValidFontName(str: String?): Boolean {
        return str != null
    }

}
