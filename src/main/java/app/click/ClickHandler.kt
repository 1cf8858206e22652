/*
 * Routes clicks from many screens through one View.OnClickListener. Each constructor stores its
 * host as target together with a fixed kind code, and onClick switches on kind, casts target back
 * to the matching host type and runs that screen's action. The actions include opening a link,
 * settings or mail apps, showing dialogs and a bottom sheet, saving a bitmap, toggling selection
 * and starting the ad flow. Several branches wrap their work in try/catch and either drop the
 * failure or show a toast instead of letting the click crash.
 */
package app.click

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.View
import app.calendar2.CalendarBottomSheet
import app.favourite.FavouriteFragment
import app.favourite.MyWorkFragment
import app.favourite.TemplatesFragment
import app.input.CallbackHandler
import app.listeners.AppUtils
import ads.AdPreferences
import ads.AdShowRunnable
import ads.SplashAdManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.applandeo.materialcalendarview.CalendarView
import com.drabelix.maker.greetingcard.design.creator.CustomInvitation
import com.drabelix.maker.greetingcard.design.creator.CutomBackgroundActivity
import com.drabelix.maker.greetingcard.design.creator.FinishActivity
import com.drabelix.maker.greetingcard.design.creator.MainActivity
import com.drabelix.maker.greetingcard.design.creator.PrivacyPolicy
import com.drabelix.maker.greetingcard.design.creator.R
import com.drabelix.maker.greetingcard.design.creator.SelectTemplateActivity
import com.drabelix.maker.greetingcard.design.creator.alarm.activities.AlarmActivity
import com.drabelix.maker.greetingcard.design.creator.alarm.activities.MainActivityAlarm
import java.util.Stack
import tasks.ReEnableTask
import globals.AppGlobals

/**
 * The primary constructor is private, so each kind is paired with a host of the type its branch
 * casts to.
 */
class ClickHandler private constructor(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {

    // One constructor per click target; each selects its branch in onClick
    constructor(host: CalendarView) : this(host, kind = 0)

    constructor(host: CustomInvitation) : this(host, kind = 1)

    constructor(host: FinishActivity) : this(host, kind = 2)

    constructor(host: MainActivity) : this(host, kind = 3)

    constructor(host: PrivacyPolicy) : this(host, kind = 4)

    constructor(host: SelectTemplateActivity) : this(host, kind = 5)

    constructor(host: AlarmActivity) : this(host, kind = 6)

    constructor(host: MainActivityAlarm) : this(host, kind = 7)

    constructor(host: android.app.Dialog) : this(host, kind = 8)

    constructor(host: FavouriteFragment) : this(host, kind = 9)

    constructor(host: MyWorkFragment) : this(host, kind = 10)

    constructor(host: TemplatesFragment) : this(host, kind = 11)

    /**
     * Overloads are chosen by static type at compile time, so a host whose declared type is
     * AppCompatActivity gets kind 12 even if it is also one of the types above.
     */
    constructor(host: AppCompatActivity) : this(host, kind = 12)

    override fun onClick(v: View?) {
        when (kind) {
            12 -> { // (AppCompatActivity) opens the privacy policy link
                // The link comes from a string resource, so it can vary by locale without code
                // changes.
                val url = (target as AppCompatActivity).resources.getString(R.string.privacy_policy_link)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                target.startActivity(intent)
            }
            11 -> { // (TemplatesFragment) shows the premium dialog
                val host = target as TemplatesFragment
                // This call and the one in kind 9 pass the same arguments, so keep them in step
                // when changing either.
                host.premiumDialog.show(host.requireActivity() as AppCompatActivity, true, 2)
            }
            10 -> { // (MyWorkFragment) toggles selection of all saved items
                val host = target as MyWorkFragment
                // Flips the shared selection flag: when it currently reads true, every item is
                // deselected; otherwise all items are selected.
                val selectAll = !(AppGlobals.selectionState.value as Boolean)
                // Any exception from the adapter is swallowed, so a failing call leaves the screen
                // unchanged and shows no message.
                try {
                    host.savedAdapterChild.setAllSelected(selectAll)
                } catch (e: Exception) {
                }
            }
            9 -> { // (FavouriteFragment) shows the premium dialog
                val host = target as FavouriteFragment
                host.premiumDialog.show(host.requireActivity() as AppCompatActivity, true, 2)
            }
            8 -> { // (Dialog) close button
                (target as Dialog).dismiss()
            }
            7 -> { // (MainActivityAlarm) opens the calendar sheet, button disabled for 3 s
                val host = target as MainActivityAlarm
                try {
                    // isEnabled doubles as a re-entry guard, so repeated taps while the button is
                    // disabled open no second sheet.
                    if (host.calendarButton.isEnabled) {
                        val sheet = CalendarBottomSheet()
                        sheet.show(host.supportFragmentManager, sheet.tag)
                        host.calendarButton.isEnabled = false
                        // Handler() binds to the calling thread's Looper, which is the main thread
                        // for a click, so ReEnableTask runs there after 3000 ms.
                        Handler().postDelayed(ReEnableTask(host), 3000L)
                    }
                } catch (e: Exception) {
                }
            }
            6 -> { // (AlarmActivity) close
                (target as AlarmActivity).finish()
            }
            5 -> { // (SelectTemplateActivity) internet settings or refresh
                val host = target as SelectTemplateActivity
                // The settings screen opens only when the label is exactly that text and there is
                // no network. In every other case, including being offline with a different label,
                // refreshContent is called.
                if (host.txtBtnRefresh.text.toString() == "Turn on internet" && !AppUtils.isNetworkConnected(host)) {
                    host.startActivity(Intent("android.settings.WIFI_SETTINGS"))
                } else {
                    host.refreshContent()
                }
            }
            4 -> { // (PrivacyPolicy) feedback e-mail
                val host = target as PrivacyPolicy
                val intent = Intent("android.intent.action.SEND")
                // The wildcard MIME type alone would match many share targets, so the loop below
                // narrows the offer to apps that handle mailto.
                intent.type = "*/*"
                intent.putExtra("android.intent.extra.EMAIL", arrayOf("feedback@mail.example"))
                intent.putExtra(
                    "android.intent.extra.SUBJECT",
                    host.resources.getString(R.string.app_name) + " FeedBack"
                )
                val targets = Stack<Intent>()
                // This probe is used only to find mail apps and is never sent.
                val mailProbe = Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "", null))
                val list: List<ResolveInfo> = host.packageManager.queryIntentActivities(mailProbe, 0)
                // One copy of the e-mail intent per installed mail app
                for (info in list) {
                    val copy = Intent(intent)
                    copy.setPackage(info.activityInfo.packageName)
                    targets.add(copy)
                }
                val chooser: Intent
                if (!targets.isEmpty()) {
                    // The first per-app copy becomes the chooser's main target and the rest go in
                    // as initial intents. For example, with three mail apps, one is the main
                    // target and two are initial intents.
                    chooser = Intent.createChooser(targets.removeAt(0), "Send via email")
                    val initial: Array<Parcelable> = targets.toTypedArray()
                    chooser.putExtra("android.intent.extra.INITIAL_INTENTS", initial)
                } else {
                    // When no mail app is found, the chooser falls back to the generic intent,
                    // which any SEND handler for the wildcard type may take.
                    chooser = Intent.createChooser(intent, "Send via email")
                }
                // The chooser is launched only when it resolves to an activity; otherwise the
                // click does nothing.
                if (chooser.resolveActivity(host.packageManager) != null) {
                    host.startActivity(chooser)
                }
            }
            3 -> { // (MainActivity) shows the ad, then continues
                val host = target as MainActivity
                try {
                    AppUtils.logEvent(host, "splash_button")
                } catch (e: Exception) {
                    Log.d("errorstart", "" + e)
                }
                // The ad manager is a lazily created shared instance. Its listener is replaced on
                // every click, so callbacks go to the latest MainActivity, while prefs is loaded
                // only once.
                if (SplashAdManager.instance == null) {
                    SplashAdManager.instance = SplashAdManager()
                }
                val manager = SplashAdManager.instance!!
                manager.listener = CallbackHandler(host)
                if (manager.prefs == null) {
                    manager.prefs = AdPreferences.getInstance(host)
                }
                // With a loaded ad, a non-cancelable dialog shows for 1000 ms before
                // AdShowRunnable runs. If that setup throws, or no ad is loaded, the flow
                // continues at once with openHome(false).
                if (manager.interstitialAd != null) {
                    try {
                        val dialog = ProgressDialog(host)
                        // The dialog is stored on the manager, which AdShowRunnable receives, so
                        // it can reach the dialog when it runs.
                        manager.progressDialog = dialog
                        dialog.setMessage("Loading AD, Please wait.")
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                        Handler().postDelayed(AdShowRunnable(manager, host), 1000L)
                    } catch (e: Exception) {
                        val callback = manager.listener
                        if (callback != null) {
                            (callback as CallbackHandler).openHome(false)
                        }
                    }
                } else {
                    (manager.listener as CallbackHandler).openHome(false)
                    // This log marks the case with no loaded ad and no pending load request; no
                    // request is started here.
                    if (!manager.requestPending) {
                        Log.d("TAG", "MYIntCon: load req from showMethod")
                    }
                }
            }
            2 -> { // (FinishActivity) saves the image
                val host = target as FinishActivity
                try {
                    // A null drawable, or one that is not a BitmapDrawable, throws here and ends
                    // in the toast below with nothing saved.
                    val bitmap: Bitmap = (host.imageView.drawable as BitmapDrawable).bitmap
                    // The bitmap is also kept on the host, and the save below API 30 reads it back
                    // from there.
                    host.bitmap = bitmap
                    // From API 30 the save needs no storage permission. Below that it needs
                    // WRITE_EXTERNAL_STORAGE.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        AppUtils.saveBitmapToMediaStore(host, bitmap, false)
                    } else {
                        if (ContextCompat.checkSelfPermission(host, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                            AppUtils.saveBitmapToStorage(host, host.bitmap!!, false)
                        } else {
                            // Without the permission, nothing is saved on this click; the
                            // permission request uses request code 1.
                            ActivityCompat.requestPermissions(
                                host,
                                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                                1
                            )
                        }
                    }
                } catch (e: Exception) {
                    AppUtils.showToast(host, "Something went wrong")
                }
            }
            1 -> { // (CustomInvitation) next
                val host = target as CustomInvitation
                // The checks are nested, so the location field is validated only after the first
                // field passes, and the next screen starts only when both pass.
                if (AppUtils.validateInput(host, host.toEditText)) {
                    if (AppUtils.validateInput(host, host.locationEditText)) {
                        // selectedTitle is passed to CutomBackgroundActivity as the category
                        // extra.
                        host.startActivity(
                            Intent(host, CutomBackgroundActivity::class.java).putExtra("category", host.selectedTitle)
                        )
                    }
                }
            }
            else -> { // (CalendarView) previous page
                target as CalendarView
                // The pager is found by the library's own view id inside the CalendarView.
                val vp = target.findViewById<ViewPager>(com.applandeo.materialcalendarview.R.id.calendarViewPager)
                // Decrementing currentItem moves the pager back one page.
                vp.currentItem = vp.currentItem - 1
            }
        }
    }
}
