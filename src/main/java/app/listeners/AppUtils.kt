/*
 * Groups shared helpers in one singleton object. It keeps one loading dialog that showLoader opens
 * and dismissLoader closes. It builds fixed lists of category names and drawable resources once,
 * in the init block. It also offers input and connectivity checks, a purchase flag read from
 * AdPreferences, and two ways to write a Bitmap as a JPEG: a plain file under external storage, or
 * a MediaStore row under DCIM. Both save paths can pass the result to shareImage and report
 * through showToast, and the short functions at the end only forward to the ones above under other
 * names.
 */
package app.listeners

import android.app.Activity
import android.app.Dialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.Window
import android.widget.EditText
import android.widget.Toast
import ads.AdPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.drabelix.maker.greetingcard.design.creator.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppUtils {

    /**
     * Holds the one dialog that showLoader and dismissLoader share. Each showLoader call replaces
     * this reference, so dismissLoader reaches only the dialog shown most recently.
     */
    private var loadingDialog: Dialog? = null

    @JvmStatic
    fun dismissLoader() {
        // Does nothing when no loader was ever shown or it is already closed, so repeated calls
        // are harmless.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * These lists are lateinit, but the init block below assigns every one of them when the object
     * is first accessed, so reading them through AppUtils never meets an uninitialized property.
     */
    lateinit var noCategories: ArrayList<String>
    lateinit var backgroundThumbnails: ArrayList<Int>
    lateinit var backgroundIds: ArrayList<Int>
    lateinit var thumbnailIds: ArrayList<Int>
    lateinit var categoryIconIds: ArrayList<Int>

    init {
         // Holds 23 names, the same count as backgroundThumbnails, so any index valid in one list
         // is valid in the other.
         noCategories = arrayListOf(
            "Halloween",
            "Diwali",
            "Day of death",
            "Birthday",
            "Wedding Ceremony",
            "Bridal Shower",
            "Wedding Anniversary",
            "Engagement",
            "Baby Shower",
            "Farewell Party",
            "Party",
            "Retirement Farewell",
            "Bachelorette",
            "Drink",
            "Music",
            "Love",
            "Nature",
            "Food",
            "Ramadan",
            "Eid ul Azha",
            "Independence Day",
            "Pak Independence Day",
            "India Independence Day"
                                           )

        // Holds 23 thumbnails, and several drawables repeat: ic_engagement_bgt, for example, sits
        // at indexes 0, 7 and 15.
        backgroundThumbnails = arrayListOf(
            R.drawable.ic_engagement_bgt,
            R.drawable.ic_baby_shower_bgt,
            R.drawable.ic_bachelorette_bgt,
            R.drawable.ic_birthday_bgt,
            R.drawable.ic_wedding_bgt,
            R.drawable.ic_bridal_shower_bgt,
            R.drawable.ic_drink_bgt,
            R.drawable.ic_engagement_bgt,
            R.drawable.ic_baby_shower_bgt,
            R.drawable.ic_music_bgt,
            R.drawable.ic_party_bgt,
            R.drawable.ic_retirement_farewell_bgt ,
            R.drawable.ic_bachelorette_bgt,
            R.drawable.ic_drink_bgt,
            R.drawable.ic_music_bgt,
            R.drawable.ic_engagement_bgt ,
            R.drawable.ic_baby_shower_bgt,
            R.drawable.ic_bachelorette_bgt,
            R.drawable.ic_wedding_bgt,
            R.drawable.ic_birthday_bgt,
            R.drawable.ic_drink_bgt,
           R.drawable.ic_wedding_bgt,
           R.drawable.ic_bridal_shower_bgt
                                                 )


         // backgroundIds, thumbnailIds and categoryIconIds each hold 10 entries in the same theme
         // order, from birthday at 0 to retirement farewell at 9, so one index picks the matching
         // background, thumbnail and icon.
         backgroundIds = arrayListOf(

//            0
            R.drawable.ic_birthday_bg,
//            1
            R.drawable.ic_wedding_bg,
//            2
            R.drawable.ic_bridal_shower_bg,
//            3
            R.drawable.ic_baby_shower_bg,
//            4
            R.drawable.ic_party_bg,
//            5
            R.drawable.ic_engagement_bg,
//            6
            R.drawable.ic_music_bg,
//            7
            R.drawable.ic_bachelorette_bg,
//            8
            R.drawable.ic_drink_bg,
//            9
            R.drawable.ic_retirement_farewell_bg
                               )

        thumbnailIds = arrayListOf(

//            0
            R.drawable.ic_birthday_bgt,
//            1
            R.drawable.ic_wedding_bgt,
//            2
            R.drawable.ic_bridal_shower_bgt,
//            3
            R.drawable.ic_baby_shower_bgt,
//            4
            R.drawable.ic_party_bgt,
//            5
            R.drawable.ic_engagement_bgt,
//            6
            R.drawable.ic_music_bgt,
//            7
            R.drawable.ic_bachelorette_bgt,
//            8
            R.drawable.ic_drink_bgt,
//            9
            R.drawable.ic_retirement_farewell_bgt
                               )

        categoryIconIds = arrayListOf(

//            0
            R.drawable.ic_birthday,
//            1
            R.drawable.ic_wedding,
//            2
            R.drawable.ic_bridal_shower,
//            3
            R.drawable.ic_baby_shower,
//            4
            R.drawable.ic_party,
//            5
            R.drawable.ic_engagement,
//            6
            R.drawable.ic_music,
//            7
            R.drawable.ic_bachelorette,
//            8
            R.drawable.ic_drinks,
//            9
            R.drawable.ic_retirement_farewell
                               )

    }

    //    used to show warning sign while getting data from edit text
   @JvmStatic
   fun validateInput(context: Context, editText: EditText) : Boolean {
        // Only an empty string fails. Text made only of spaces, such as " ", has length 1 and
        // passes. On failure the error is set on the EditText itself, which shows the warning next
        // to the field.
        return when (editText.text.toString().isEmpty()) {
            true -> {
                editText.error = "Add Data"
                false
            }
            else -> {
                true
            }
        }
    }

 @JvmStatic
 fun isNetworkAvailable(context: Context) : Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork and NetworkCapabilities are used only from API 23 (M). Below that level
        // the older NetworkInfo path decides, and it accepts only a connected Wi-Fi or mobile
        // network.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val networkInfo = connectivityManager.activeNetworkInfo

            if (networkInfo != null) {
                return (networkInfo.isConnected && (networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE) )

            }
        } else {
            // From API 23 on, a network counts when its capabilities list a cellular or Wi-Fi
            // transport. This checks the link type, not whether internet access was validated, so
            // other transports such as Ethernet give false. A null network or null capabilities
            // reaches the final false.
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val connection = connectivityManager.getNetworkCapabilities(network)

                return (connection?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true || connection?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true)
            }
        }
        return false
    }


    @JvmStatic
    fun isOnline(context: Context) : Boolean{
        // Despite the name, it returns the purchase flag stored by AdPreferences and does not look
        // at the network. isProUser and isPremium return the same value.
        return AdPreferences(context).isAppPurchased
    }


    @JvmStatic
    fun showLoader(activity: Activity) : Dialog{
        // Builds a new Dialog on every call. Because it is not cancelable, back presses and
        // outside touches leave it open until dismissLoader runs.
        loadingDialog = Dialog(activity)
        loadingDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        loadingDialog!!.setCancelable(false)
        loadingDialog!!.setContentView(R.layout.loader)
        loadingDialog!!.show()
        return this.loadingDialog!!
    }



    @JvmStatic
    fun logMessage(value: String) {
        Log.d("logForTest", "log: $value")
    }

    @JvmStatic
    fun saveBitmapToStorage(
        context: Context,
        bmp: Bitmap,
        isShareResult: Boolean
    ) {
        var fos: FileOutputStream? = null
        // Files go to an Invitation Maker folder at the root of external storage. mkdirs returns
        // false when the folder already exists and its result is not checked, so a folder that
        // cannot be made only shows up later, as an exception from FileOutputStream.
        val filepath = Environment.getExternalStorageDirectory().toString() + "/" + "Invitation Maker"
        val dir = File(filepath)
        dir.mkdirs()
        // Replaces the process-wide VM policy with an empty one. That switches off the file-URI
        // exposure check, which on API 24+ would otherwise throw when Uri.fromFile goes into the
        // share intent below. The change stays in effect for the whole process.
        val policy = StrictMode.VmPolicy.Builder().build()
        StrictMode.setVmPolicy(policy)
        val date = Date()
        val logFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        // The pattern gives 14 digits from year to second, so names look like
        // Image-yyyyMMddHHmmss.jpg. Two saves within the same second get the same name, and the
        // delete below lets the second save replace the first.
        val fileName = "Image-"+ logFormat.format(date) + ".jpg"

        val file = File(dir, fileName)
        if (file.exists()) {
            file.delete()
        }
        try {
            fos = FileOutputStream(file)
            // Writes JPEG at quality 90 of 100. The stream is flushed and closed before the
            // scanner broadcast, so the scanner sees the complete file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos)

            fos.flush()
            fos.close()
            // Asks the media scanner to index the new file, so gallery apps can list it.
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)
                )
            )

            if (isShareResult) {
                shareImage(context, Uri.fromFile(file))
            }

            // Reached only when writing succeeded; any exception is printed and a failure toast appears.
            showToast(context, "Your invitation card is saved successfully")

        } catch (e: Exception) {
            e.printStackTrace()
            showToast(context, "Your invitation card could not be saved")
        }
    }

    @JvmStatic
    fun saveBitmapToMediaStore(
        context: Context,
        finalBitmap: Bitmap, isShareResult: Boolean
    ) {

        try {

            val date = Date()
            val logFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            // The display name is only the 14-digit timestamp, with no extension. The MIME type
            // added next marks the row as a JPEG image.
            val fileName = logFormat.format(date).toString()
            val fos: OutputStream?
            val resolver: ContentResolver = context.getContentResolver()
            val contentValues = ContentValues()
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG")
            // The RELATIVE_PATH column exists only from API 29, so this method needs a device at
            // that level or above.
            contentValues.put(
                MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM +
                        "/Invitation Maker"
            )
            // insert returns null when MediaStore refuses the row, and openOutputStream can throw
            // FileNotFoundException. Both leave fos null, which the check below turns into the
            // failure toast and an early return.
            val imageUri =
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            fos = imageUri?.let {
                try {
                    resolver.openOutputStream(it)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    null
                }
            }
            if (fos == null) {
                showToast(context, "Your invitation card could not be saved")
                return
            }
            // Writes JPEG at quality 100, the highest setting. Unlike saveBitmapToStorage, success
            // shows no toast here, and an IOException is only printed.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)

            // sharing the card image
            if (isShareResult) {
                // imageUri is non-null at this point, because fos could only have been opened from
                // it.
                shareImage(context, imageUri!!)
            }

            fos?.flush()
            fos?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    @JvmStatic
    fun logAnalyticsEvent(context: Context, title: String?) {

        // The title serves as both the parameter key and its value, so an event named X carries
        // the parameter X = X.
        val bundle = Bundle().apply {
            putString(title, title)
        }

        FirebaseAnalytics.getInstance(context).apply {
            // title must be non-null, since !! throws a NullPointerException before anything is
            // logged.
            logEvent(title!!, bundle)
        }
    }

    /**
     * Builds an ACTION_SEND for any MIME type, with the image as EXTRA_STREAM and a recommendation
     * text, grants the receiving app read and write access to the URI, and wraps it all in a
     * chooser. The context must be an Activity, because starting an activity from any other
     * context needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    private fun shareImage(context: Context, uri: Uri) {

        val intent = Intent(Intent.ACTION_SEND)

        intent.type = "*/*"
        AppUtils.logMessage("$uri")
            // trimIndent removes the blank first and last lines of this literal.
            val message = "\n            \nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=com.drabelix.maker.greetingcard.design.creator\n\n\n            ".trimIndent()
        intent.putExtra(Intent.EXTRA_TEXT, message)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        intent.putExtra(Intent.EXTRA_STREAM, uri)
        val shareIntent = Intent.createChooser(intent, "Share image via")
        context.startActivity(shareIntent)


    }

    @JvmStatic
    fun showToast(context: Context, message: String) {
        // Uses LENGTH_LONG. Both save methods report success or failure through here.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /** Other names the callers use: purchase flag, network check, analytics and log. */
    @JvmStatic
    fun isProUser(context: Context): Boolean = isOnline(context)

    /**
     * Returns the same purchase flag as isProUser; neither alias checks the network.
     */
    @JvmStatic
    fun isPremium(context: Context): Boolean = isOnline(context)

    /**
     * Forwards to isNetworkAvailable, which is the check that actually inspects networks, unlike
     * isOnline.
     */
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun logEvent(context: Context, title: String?) = logAnalyticsEvent(context, title)

    @JvmStatic
    fun log(value: String) = logMessage(value)

}
