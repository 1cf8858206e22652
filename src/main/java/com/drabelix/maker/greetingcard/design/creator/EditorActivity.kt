/*
 * Builds and edits one card. onCreate looks up the views, reads the template list and background
 * path from the intent, loads the background, rebuilds the template's stickers and wires every
 * control, mostly to listener classes that receive this activity and often a number. Before an
 * edit changes the canvas, updateSticker pushes a snapshot of the stickers and the background
 * layers onto stackArrayList. undo and redo move snapshots between that stack and
 * redoStackArrayList and apply them through restore. The restoring and isStickerLocked flags make
 * updateSticker record nothing while a snapshot is applied or the template is being rebuilt.
 * Saving draws the canvas with captureScreenshot and hands the bitmap to saveBitmap.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.AdPreferences
import ads.InterstitialAdManager
import app.adapter.FontAdapter
import app.adapter.LayerListAdapter
import app.adapter.NeonFontAdapter
import app.adapter.OverlayAdapter
import app.callbacks.FontSelectionListener
import app.listeners.ActionClickListener
import app.listeners.AdDialogClickListener
import app.listeners.AlertDialogClickListener
import app.listeners.AppUtils
import app.listeners.BackgroundAlphaListener
import app.listeners.BackgroundImagesCallback
import app.listeners.CardClickBinder
import app.listeners.ColorItemClickListener
import app.listeners.DialogClickListener2
import app.listeners.EditorClickListener
import app.listeners.EditorClickListener2
import app.listeners.EditorClickListener3
import app.listeners.EditorDialogListener
import app.listeners.EditorOpacityListener
import app.listeners.EditorResultListener
import app.listeners.FontRequestCallback
import app.listeners.GradientClickListener
import app.listeners.ReloadScreenCoroutine
import app.listeners.ShadowOffsetXListener
import app.listeners.ShadowOffsetYListener
import app.listeners.ShadowOpacityListener
import app.listeners.ShadowSizeListener
import app.listeners.StickerSeekBarListener
import app.listeners.StickerTextSubmitListener
import app.listeners.ThemeCardBinder
import app.listeners.ThemeLoadListener
import app.listeners.WatermarkBlinker
import app.model.ColorItem
import app.model.Detail
import app.model.FontItem
import app.model.OverlayItem
import app.selection.ItemSelectListener
import com.bumptech.glide.Glide
import com.drabelix.maker.greetingcard.design.creator.adapter.WrapContentLinearLayoutManager
import com.drabelix.maker.greetingcard.design.creator.sticker.StickerView
import db.ApiClientHolder
import db.FavouriteApi
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import stickers.DrawableSticker
import stickers.Sticker
import stickers.TextSticker
import template.TemplateAdapter
import java.io.File
import java.io.IOException

/**
 * The card editor: the card's background (imgBackTheme, with a top layer imgBackThemeTop), the
 * sticker canvas with the template's texts and the user's texts and stickers, the bottom panels
 * (text, neon text, stickers, background, import, layers), undo/redo, reset, the watermark and
 * saving.
 */
class EditorActivity : AppCompatActivity(), LayerListAdapter.LayerListListener,
    OverlayAdapter.OverlayCallback, FontSelectionListener, ItemSelectListener {

    companion object {
        const val DEFAULT_INDEX = 0

        /** Canvas size the template positions are given in. */
        const val TEMPLATE_WIDTH = 1440f

        /**
         * Static form of [updateSticker] with Kotlin's default mask: a set bit (1 shl index) means
         * that argument takes its default (null).
         */
        @JvmStatic
        fun updateSticker(
            activity: EditorActivity, stickerAdded: Boolean, redo: Boolean, extra: Any?,
            isNeon: Boolean?, isFromBgColor: Boolean?, extra2: Any?, prevBgPath: String?, mask: Int
        ) {
            // Bits 1 and 2 would stand for stickerAdded and redo, which have no default, so only
            // bits 4 through 64 are tested. Worked example: mask 68 (4 + 64) passes extra and
            // prevBgPath as null and every other argument as given.
            activity.updateSticker(
                stickerAdded, redo,
                if (mask and 4 != 0) null else extra,
                if (mask and 8 != 0) null else isNeon,
                if (mask and 16 != 0) null else isFromBgColor,
                if (mask and 32 != 0) null else extra2,
                if (mask and 64 != 0) null else prevBgPath
            )
        }
    }

    /** One undo/redo step: the stickers with their placement and look, and the background. */
    class EditorState(
        val stickers: List<StickerState>,
        val background: Drawable?,
        val backgroundFilter: ColorFilter?,
        val top: Drawable?,
        val topVisibility: Int,
        val topAlpha: Float,
        val bgImagePath: String?
    )

    /**
     * sticker is the live object itself, not a copy, and restore writes these values back onto it.
     * For a sticker that is not a TextSticker, snapshot fills the text fields with 0, 0f or null,
     * and shadowOpacity with 1f; restore ignores them for such stickers.
     */
    class StickerState(
        val sticker: Sticker, val matrix: Matrix, val visible: Boolean, val locked: Boolean,
        val opacity: Int, val text: String?, val textColor: Int, val textSize: Float,
        val typeface: Typeface?, val shader: Shader?, val shadowDx: Int, val shadowDy: Int,
        val shadowRadius: Float, val shadowColor: Int, val shadowOpacity: Float
    )

    /** A colour filter preset: red, green, blue scale and saturation. */
    class FilterPreset(
        val name: String, val redScale: Float, val greenScale: Float, val blueScale: Float,
        val saturation: Float
    ) {
        /** Saturation, then the red, green and blue scales. */
        fun colorFilter(): ColorMatrixColorFilter {
            // Worked example: Duo1 has saturation 0, so a pixel first becomes its grey level L in
            // all three channels, then comes out as (0.9L, 0.5L, 1.3L), clamped to 255. Fresh1 has
            // saturation 1, which leaves the colour as it was, so a red of 200 is only scaled by
            // 1.45 to 290 and clamps to 255. Alpha is kept by the 1f scale.
            val matrix = ColorMatrix()
            matrix.setSaturation(saturation)
            val scale = ColorMatrix()
            scale.setScale(redScale, greenScale, blueScale, 1f)
            matrix.postConcat(scale)
            return ColorMatrixColorFilter(matrix)
        }
    }

    /** The background filter list; taps go to ActionClickListener (kind 0). */
    inner class FilterAdapter(val filters: List<FilterPreset>) :
        RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {
        /**
         * The row drawn as selected on the next bind. It starts on row 0, the row previewed
         * without a filter.
         */
        var selectedPosition = 0

        inner class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById(R.id.imgFilter)
            val name: TextView = view.findViewById(R.id.txtFilterName)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder =
            FilterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.filter_item, parent, false))

        override fun getItemCount(): Int = filters.size

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            val preset = filters[position]
            holder.name.text = preset.name
            // Each row shows a new drawable built from the background's constant state, not the
            // drawable the background view itself holds. With no background drawable or no
            // constant state, the row image is null.
            holder.image.setImageDrawable(imgBackTheme.drawable?.constantState?.newDrawable())
            // Row 0 previews with no filter at all, so the first preset's own scales never show in
            // this list.
            holder.image.colorFilter = if (position == 0) null else preset.colorFilter()
            holder.itemView.isSelected = position == selectedPosition
            holder.itemView.setOnClickListener(ActionClickListener(this, holder, this@EditorActivity))
        }
    }

    /** The main bottom bar: selecting a tab marks it and opens its panel. */
    inner class BottomNavigation(private val tabs: List<View>) {
        /**
         * -1 means no tab. selectItem with an index outside the list also leaves every tab
         * unselected.
         */
        var selected = -1
        fun selectItem(index: Int) {
            selected = index
            tabs.forEachIndexed { i, v -> v.isSelected = i == index }
        }
    }

    /** The ad/action counter the editor's dialogs count with (kept in AdPreferences). */
    inner class ActionCounter {
        /**
         * Reads and writes go straight to the AdPreferences instance, so the count outlives this
         * activity; setActionCount is the same write under another name.
         */
        fun getCount(): Int = AdPreferences.getInstance(this@EditorActivity).userActionCount
        fun setCount(count: Int) {
            AdPreferences.getInstance(this@EditorActivity).userActionCount = count
        }
        fun setActionCount(count: Int) = setCount(count)
    }

    @JvmField var stickerView: StickerView? = null
    lateinit var imgBackTheme: ImageView
    lateinit var imgBackThemeTop: ImageView
    lateinit var layoutCanvas: RelativeLayout
    lateinit var linearViewHoldingInvitationView: RelativeLayout
    lateinit var relativeLayoutForLayering: RelativeLayout
    lateinit var removeWatermarkImage: ImageView
    lateinit var removeWatermarkText: TextView
    lateinit var txtNext: TextView
    lateinit var imgUndo: ImageView
    lateinit var imgRedo: ImageView
    lateinit var recyclerViewBackgroundMainInEditor: RecyclerView
    lateinit var recyclerViewOverlay: RecyclerView
    lateinit var permissionLauncher: ActivityResultLauncher<Intent>
    lateinit var fontFamilyAdapter: FontAdapter
    @JvmField var fontFamilyArrayList = ArrayList<FontItem>()
    @JvmField var neonFontList = ArrayList<ColorItem>()
    @JvmField var imgViewArray = ArrayList<ImageView>()
    @JvmField var cardViewArray = ArrayList<CardView>()
    @JvmField var selectedIndex = 0
    @JvmField var backgroundBitmap: Bitmap? = null
    @JvmField var bgImagePath: String? = null
    @JvmField var myList: List<Detail> = ArrayList()
    @JvmField var intentItems: ArrayList<Detail> = ArrayList()
    @JvmField var stackArrayList = ArrayList<EditorState>()
    @JvmField var redoStackArrayList = ArrayList<EditorState>()
    @JvmField var isStickerLocked = false
    @JvmField var isEditing = false
    @JvmField var hasEdits = false
    @JvmField var dialog: AlertDialog? = null
    @JvmField var photoFile: File? = null
    @JvmField var scaleX = 1f
    @JvmField var scaleY = 1f
    @JvmField var scaleRatio = 1f
    @JvmField var scaleStep = 1f
    /**
     * Before Android 11 (API 30) the camera flow also asks for write access to external storage;
     * from then on it asks only for the camera.
     */
    @JvmField var cameraPermissions: Array<String> =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        else arrayOf(Manifest.permission.CAMERA)

    private lateinit var bottomNavigation: BottomNavigation
    private val fallbackHandler = Handler(Looper.getMainLooper())
    private val editorScope = MainScope()
    private lateinit var watermarkRunnable: WatermarkBlinker
    private val actionCounter = ActionCounter()
    /**
     * True only while restore applies a snapshot, and updateSticker returns at once while it is
     * set.
     */
    private var restoring = false
    /**
     * The four sub-panels that hideSubControls closes. A new bottom panel must be listed here, or
     * it stays open when another panel is shown.
     */
    private val panelIds = intArrayOf(
        R.id.relativeFontStyle, R.id.relativeNeonFontStyle, R.id.relativeBackground,
        R.id.mainImportLayout
    )
    /**
     * Position in this list is the row position in FilterAdapter, so the first entry is the
     * unfiltered row.
     */
    private val filters = listOf(
        FilterPreset("Normal", 0.9f, 0.0f, 0.3f, 0.0f),
        FilterPreset("Color1", 0.7f, 1.2f, 1.6f, 0.0f),
        FilterPreset("Color2", 1.4f, 1.1f, 0.7f, 0.0f),
        FilterPreset("Color3", 1.2f, 0.8f, 0.3f, 0.0f),
        FilterPreset("Color4", 1.2f, 0.84f, 0.8f, 0.1f),
        FilterPreset("Fresh1", 1.45f, 1.29f, 1.55f, 1.0f),
        FilterPreset("Fresh2", 1.55f, 1.35f, 1.29f, 1.0f),
        FilterPreset("Fresh3", 1.55f, 1.29f, 1.85f, 1.0f),
        FilterPreset("Duo1", 0.9f, 0.5f, 1.3f, 0.0f),
        FilterPreset("Duo2", 0.33f, 0.51f, 1.0f, 0.0f),
        FilterPreset("Pink1", 1.28f, 0.84f, 1.28f, 0.0f),
        FilterPreset("Pink2", 1.55f, 1.04f, 1.04f, 0.0f),
        FilterPreset("BW1", 1.2f, 1.02f, 1.02f, 0.0f),
        FilterPreset("BW2", 1.55f, 1.53f, 1.53f, 0.0f),
        FilterPreset("Retro1", 1.25f, 1.02f, 1.02f, 1.0f),
        FilterPreset("Retro2", 1.55f, 1.53f, 1.53f, 1.0f),
        FilterPreset("Movie1", 1.02f, 1.02f, 1.02f, 0.5f),
        FilterPreset("Movie2", 1.35f, 1.43f, 1.33f, 0.7f),
        FilterPreset("L1", 0.74f, 0.67f, 0.64f, 0.65f),
        FilterPreset("L2", 0.95f, 1.14f, 0.95f, 0.85f)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor)
        stickerView = findViewById(R.id.stickerView)
        imgBackTheme = findViewById(R.id.imgBackTheme)
        imgBackThemeTop = findViewById(R.id.imgBackThemeTop)
        layoutCanvas = findViewById(R.id.layoutCanvas)
        linearViewHoldingInvitationView = findViewById(R.id.linearViewHoldingInvitationView)
        relativeLayoutForLayering = findViewById(R.id.relativeLayoutForLayering)
        removeWatermarkImage = findViewById(R.id.removeWatermarkImage)
        removeWatermarkText = findViewById(R.id.removeWatermarkText)
        txtNext = findViewById(R.id.txtNext)
        imgUndo = findViewById(R.id.imgUndo)
        imgRedo = findViewById(R.id.imgRedo)
        recyclerViewBackgroundMainInEditor = findViewById(R.id.recyclerViewBackgroundMainInEditor)
        recyclerViewOverlay = findViewById(R.id.recyclerViewOverlay)
        // registerForActivityResult must be called before the activity is started, which is why
        // this launcher is registered here and the gallery and camera launchers are property
        // initializers. Results come back to EditorResultListener created with 0.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), EditorResultListener(this, 0)
        )
        // The blinker gets a fresh counter, starting at 0, and this activity.
        watermarkRunnable = WatermarkBlinker(Ref.IntRef(), this)
        bottomNavigation = BottomNavigation(
            listOf(R.id.btnAddText, R.id.btnNeonText, R.id.btnSticker, R.id.btnBackground, R.id.btnImport)
                .map { findViewById<View>(it) }
        )

        // Template and background from the intent.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val list = intent.getSerializableExtra("myList") as ArrayList<Detail>?
        myList = list ?: ArrayList()
        // When the intent carries a list, both fields hold that same list object. Without one,
        // each gets its own empty list.
        intentItems = list ?: ArrayList()
        bgImagePath = intent.getStringExtra("bgImagePath")
        // The views must already be looked up here, because loading the background uses
        // imgBackTheme and rebuilding the stickers uses stickerView.
        loadBackground()
        reloadStickers()

        bindTopBar()
        bindBottomBar()
        bindTextPanel()
        bindBackgroundPanel()
        bindImportPanel()
        // Both stacks start empty, so undo, redo and reset are shown disabled until updateSticker
        // records the first step.
        updateUndoRedoIcons()
        updateResetButton(false)
        startWatermark()
    }

    private fun loadBackground() {
        val path = bgImagePath
        if (!path.isNullOrEmpty()) {
            // A non-empty path is loaded through Glide, with a loader dialog handed to
            // ThemeLoadListener for the load's outcome.
            dialog = null
            Glide.with(this).load(path).listener(ThemeLoadListener(this, AppUtils.showLoader(this)))
                .into(imgBackTheme)
        } else {
            // Without a path, the theme resource id from the intent is shown, or
            // R.drawable.test_abc when the intent has none.
            imgBackTheme.setImageDrawable(
                ContextCompat.getDrawable(this, intent.getIntExtra("themeId", R.drawable.test_abc))
            )
        }
    }

    private fun bindTopBar() {
        findViewById<View>(R.id.imgBack).setOnClickListener(EditorClickListener2(this, 0))
        txtNext.setOnClickListener(EditorClickListener2(this, 5))
        // Undo and redo are handled here directly; the back, next, layers and watermark controls
        // go to the listener classes.
        imgUndo.setOnClickListener { undo() }
        imgRedo.setOnClickListener { redo() }
        findViewById<View>(R.id.imgReset).setOnClickListener { showResetDialog() }
        findViewById<View>(R.id.imgLayers).setOnClickListener(EditorClickListener2(this, 4))
        removeWatermarkImage.setOnClickListener(EditorClickListener2(this, 3))
        removeWatermarkText.setOnClickListener(EditorClickListener(this, 3))
    }

    private fun bindBottomBar() {
        findViewById<View>(R.id.btnAddText).setOnClickListener(EditorClickListener(this, 2))
        findViewById<View>(R.id.btnNeonText).setOnClickListener {
            // While TemplateAdapter.hasImages is set, the neon dialog opens only by way of the
            // interstitial ad's listener. The background and import buttons below follow the same
            // pattern with EditorDialogListener.
            if (TemplateAdapter.hasImages) {
                InterstitialAdManager.getInstance().showAd(this, EditorResultListener(this, 1))
            } else {
                showAddNeonTextDialog()
            }
        }
        findViewById<View>(R.id.btnTextStyle).setOnClickListener { showTextPanel() }
        // textMode is compared with true, so a null value opens nothing.
        stickerView?.stickerListener = StickerView.StickerListener { textMode -> if (textMode == true) showTextPanel() }
        findViewById<View>(R.id.btnSticker).setOnClickListener(EditorClickListener2(this, 2))
        findViewById<View>(R.id.btnBackground).setOnClickListener {
            if (TemplateAdapter.hasImages) {
                InterstitialAdManager.getInstance().showAd(this, EditorDialogListener(this, 0))
            } else {
                showBackgroundMainLayout()
            }
        }
        findViewById<View>(R.id.btnImport).setOnClickListener {
            if (TemplateAdapter.hasImages) {
                InterstitialAdManager.getInstance().showAd(this, EditorDialogListener(this, 1))
            } else {
                hideSubControls()
                makeViewVisible(R.id.mainImportLayout)
            }
        }
        // All four close buttons share one listener kind, whatever panel they sit in.
        for (id in intArrayOf(R.id.closeFontStyle, R.id.closeNeonFontStyle, R.id.closeBackground, R.id.closeImport)) {
            findViewById<View>(id).setOnClickListener(EditorClickListener(this, 4))
        }
    }

    private fun bindTextPanel() {
        // Fonts: one asset font file per name of array/family_names.
        fontFamilyAdapter = FontAdapter(fontFamilyArrayList, this)
        val fontRecycler = findViewById<RecyclerView>(R.id.fontFamilyRecyclerView)
        fontRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        fontRecycler.adapter = fontFamilyAdapter
        // Each name in array/family_names must match an asset font/<name>.ttf.
        for (name in resources.getStringArray(R.array.family_names)) {
            val callback = FontRequestCallback(this, name, "name=$name")
            try {
                // createFromAsset throws a RuntimeException when the file is missing or cannot be
                // read. The callback then gets failure code 1, so one bad name does not stop the
                // other fonts from loading.
                callback.onTypefaceRetrieved(Typeface.createFromAsset(assets, "font/$name.ttf"))
            } catch (e: RuntimeException) {
                callback.onTypefaceRequestFailed(1)
            }
        }
        // Neon fonts with their gradient.
        val neonShader = LinearGradient(
            0f, 90f, 0f, 0f, intArrayOf(Color.parseColor("#0096ff"), Color.parseColor("#00ffea")),
            floatArrayOf(0f, 1f), Shader.TileMode.REPEAT
        )
        // Every neon entry shares this one shader, a vertical gradient between y 90 and y 0 that
        // repeats outside that band.
        for (name in resources.getStringArray(R.array.neon_font_names)) {
            neonFontList.add(ColorItem(name, neonShader))
        }
        val neonRecycler = findViewById<RecyclerView>(R.id.neonFontFamilyRecyclerView)
        neonRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        neonRecycler.adapter = NeonFontAdapter(neonFontList, this, this)

        // Text colour swatches: 0 black, 1 colour picker, then the card colours.
        val swatches = findViewById<LinearLayout>(R.id.linearTextColors)
        // Every child of linearTextColors must be a CardView whose first child is an ImageView, or
        // these casts throw. The listener gets the swatch's position i.
        for (i in 0 until swatches.childCount) {
            val card = swatches.getChildAt(i) as CardView
            cardViewArray.add(card)
            imgViewArray.add(card.getChildAt(0) as ImageView)
            card.setOnClickListener(ColorItemClickListener(this, i))
        }

        // Shadow swatches (cardShadowColor1..14): the two handlers each take half of them.
        val shadowCards = intArrayOf(
            R.id.cardShadowColor1, R.id.cardShadowColor2, R.id.cardShadowColor3, R.id.cardShadowColor4,
            R.id.cardShadowColor5, R.id.cardShadowColor6, R.id.cardShadowColor7, R.id.cardShadowColor8,
            R.id.cardShadowColor9, R.id.cardShadowColor10, R.id.cardShadowColor11, R.id.cardShadowColor12,
            R.id.cardShadowColor13, R.id.cardShadowColor14
        )
        // Read only by the else branch below. Worked example: card 9 (i = 8) is not one of the
        // listed cases, so ThemeCardBinder gets shadowActions[8] = 14.
        val shadowActions = intArrayOf(17, 18, 18, 19, 19, 20, 20, 21, 14, 14, 15, 15, 16, 16)
        for (i in shadowCards.indices) {
            val card = findViewById<CardView>(shadowCards[i])
            // cards 1,3,5,7,10,12,14 -> EditorClickListener 17,18,19,20,14,15,16;
            // cards 2,4,6,8,9,11,13 -> EditorClickListener2 18,19,20,21,14,15,16
            when (i + 1) {
                // CardClickBinder and ThemeCardBinder each also receive the card's own resource
                // id.
                1 -> CardClickBinder.bindCardClick(this, 17, card, shadowCards[i])
                3 -> CardClickBinder.bindCardClick(this, 18, card, shadowCards[i])
                5 -> CardClickBinder.bindCardClick(this, 19, card, shadowCards[i])
                7 -> CardClickBinder.bindCardClick(this, 20, card, shadowCards[i])
                10 -> CardClickBinder.bindCardClick(this, 14, card, shadowCards[i])
                12 -> CardClickBinder.bindCardClick(this, 15, card, shadowCards[i])
                14 -> CardClickBinder.bindCardClick(this, 16, card, shadowCards[i])
                else -> ThemeCardBinder.bindThemeCard(this, shadowActions[i], card, shadowCards[i])
            }
        }
        findViewById<View>(R.id.relativeShadowNoColor).setOnClickListener(EditorClickListener(this, 13))
        findViewById<View>(R.id.relativeShadowPicker).setOnClickListener(EditorClickListener2(this, 17))

        // The shadow offset, blur and opacity bars, the text opacity bar and the size bar each
        // have their own listener class.
        findViewById<SeekBar>(R.id.seekBarShadowAngleX).setOnSeekBarChangeListener(ShadowOffsetXListener(this))
        findViewById<SeekBar>(R.id.seekBarShadowAngleY).setOnSeekBarChangeListener(ShadowOffsetYListener(this))
        findViewById<SeekBar>(R.id.seekBarShadowBlur).setOnSeekBarChangeListener(ShadowSizeListener(this))
        findViewById<SeekBar>(R.id.seekBarShadowOpacity).setOnSeekBarChangeListener(ShadowOpacityListener(this))
        findViewById<SeekBar>(R.id.seekBarOpacity).setOnSeekBarChangeListener(EditorOpacityListener(this))
        findViewById<SeekBar>(R.id.seekBarSize).setOnSeekBarChangeListener(StickerSeekBarListener(this))
        findViewById<View>(R.id.txtEditText).setOnClickListener { showEditTextDialog() }
    }

    private fun bindBackgroundPanel() {
        // Background swatches cardColor1..14BG.
        val bgCards = intArrayOf(
            R.id.cardColor1BG, R.id.cardColor2BG, R.id.cardColor3BG, R.id.cardColor4BG,
            R.id.cardColor5BG, R.id.cardColor6BG, R.id.cardColor7BG, R.id.cardColor8BG,
            R.id.cardColor9BG, R.id.cardColor10BG, R.id.cardColor11BG, R.id.cardColor12BG,
            R.id.cardColor13BG, R.id.cardColor14BG
        )
        // cards 1,3,5,7,10,12,14 -> EditorClickListener 9,10,11,12,6,7,8;
        // cards 2,4,6,8,9,11,13 -> EditorClickListener2 10,11,12,13,6,7,8
        val firstKinds = mapOf(1 to 9, 3 to 10, 5 to 11, 7 to 12, 10 to 6, 12 to 7, 14 to 8)
        // Together the two maps hold every card number from 1 to 14 exactly once. A card numbered
        // outside them makes getValue throw NoSuchElementException, so a new swatch needs an entry
        // in one of the maps.
        val secondKinds = mapOf(2 to 10, 4 to 11, 6 to 12, 8 to 13, 9 to 6, 11 to 7, 13 to 8)
        for (i in bgCards.indices) {
            val card = findViewById<CardView>(bgCards[i])
            val n = i + 1
            if (firstKinds.containsKey(n)) {
                CardClickBinder.bindCardClick(this, firstKinds.getValue(n), card, bgCards[i])
            } else {
                ThemeCardBinder.bindThemeCard(this, secondKinds.getValue(n), card, bgCards[i])
            }
        }
        findViewById<View>(R.id.relativeNoColorBG).setOnClickListener(EditorClickListener(this, 5))
        findViewById<View>(R.id.relativeColorPickerBG).setOnClickListener(EditorClickListener2(this, 9))
        findViewById<View>(R.id.relativeNoBGGradient).setOnClickListener(EditorClickListener2(this, 23))
        // Gradient swatches.
        val gradients = listOf(
            intArrayOf(Color.parseColor("#FF5F6D"), Color.parseColor("#FFC371")),
            intArrayOf(Color.parseColor("#2193B0"), Color.parseColor("#6DD5ED")),
            intArrayOf(Color.parseColor("#CC2B5E"), Color.parseColor("#753A88")),
            intArrayOf(Color.parseColor("#42275A"), Color.parseColor("#734B6D")),
            intArrayOf(Color.parseColor("#56AB2F"), Color.parseColor("#A8E063")),
            intArrayOf(Color.parseColor("#F7971E"), Color.parseColor("#FFD200"))
        )
        val gradientRow = findViewById<LinearLayout>(R.id.linearGradients)
        // Swatch colours cycle through the six pairs. Worked example: the eighth swatch (i = 7)
        // gets gradients[1].
        for (i in 0 until gradientRow.childCount) {
            // The listener gets its own GradientDrawable, separate from the one set as the
            // swatch's background, though both use the same colours.
            val gradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradients[i % gradients.size])
            val swatch = gradientRow.getChildAt(i)
            swatch.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradients[i % gradients.size])
            swatch.setOnClickListener(GradientClickListener(this, gradient, i))
        }
        // Filters.
        val filterRecycler = findViewById<RecyclerView>(R.id.recyclerViewFilter)
        filterRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Its previews are built from the background at bind time, so the Filter tab below rebinds
        // every row to show the current background.
        filterRecycler.adapter = FilterAdapter(filters)
        // Overlays and the top layer's alpha.
        findViewById<View>(R.id.relativeLayoutSelectNonOverlay).setOnClickListener(EditorClickListener2(this, 22))
        findViewById<SeekBar>(R.id.seekBarOverlayOpacity).setOnSeekBarChangeListener(BackgroundAlphaListener(this))
        findViewById<View>(R.id.txtBGOverlays).setOnClickListener { loadOverlays() }
        findViewById<View>(R.id.txtBGFilter).setOnClickListener { filterRecycler.adapter?.notifyDataSetChanged() }
    }

    private fun bindImportPanel() {
        findViewById<View>(R.id.relativeImportImage).setOnClickListener {
            // Opens the system picker for images in shared external storage; the result goes to
            // galleryLauncher.
            val pick = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            galleryLauncher.launch(pick)
        }
        findViewById<View>(R.id.relativeImportCamera).setOnClickListener { showCameraPermissionDialog() }
    }

    /**
     * A property initializer, so it is registered while the activity is constructed, before it
     * starts.
     */
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        if (result.resultCode == RESULT_OK && uri != null) {
            // The undo step is recorded before the background changes, marked as coming from the
            // background.
            updateSticker(false, false, isFromBgColor = true)
            // The copy runs before the coroutine starts. Every pick overwrites the same cache
            // file, so only the latest picked image is kept there.
            val path = copyToCache(uri)
            editorScope.launch { ResultBackgroundCoroutine(path, this@EditorActivity).load() }
        }
    }

    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            updateSticker(false, false, isFromBgColor = true)
            // The camera result's intent, possibly null, is passed on together with this activity.
            editorScope.launch { CameraResultCoroutine(result.data, this@EditorActivity).load() }
        }
    }

    private fun copyToCache(uri: Uri): String {
        val file = File(cacheDir, "picked_background")
        // When the resolver returns no stream, nothing is copied and the path of the unchanged
        // file is still returned.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }

    private fun showCameraPermissionDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_permission_camera, findViewById(android.R.id.content), false)
        val alert = AlertDialog.Builder(this).setView(view).create()
        // This is the ActionClickListener class in this activity's own package, not the imported
        // app.listeners one, hence the full name.
        view.findViewById<View>(R.id.txtClearAllMessagesYesAllow).setOnClickListener(
            com.drabelix.maker.greetingcard.design.creator.ActionClickListener(this, alert)
        )
        view.findViewById<View>(R.id.txtClearAllMessagesNo).setOnClickListener { alert.dismiss() }
        alert.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 123 must match the request code used when the permissions are requested. An empty
        // result, as from a cancelled request, or any denied permission leaves the camera closed.
        if (requestCode == 123 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            openCamera()
        }
    }

    private fun openCamera() {
        val takePicture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // On every release except Android 10 (API 29), the photo is written to camera_photo.jpg in
        // the cache, and photoFile keeps that file for the result handler.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
            val file = File(cacheDir, "camera_photo.jpg")
            photoFile = file
            // The authority must match the FileProvider declared for this package, or
            // getUriForFile throws.
            val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            takePicture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        cameraLauncher.launch(takePicture)
    }

    /** EXIF rotation of a photo in degrees (0, 90, 180 or 270). */
    fun getCameraPhotoOrientation(path: String): Int {
        // Mirrored, transposed or missing orientations give 0, and a file that cannot be read also
        // gives 0 through the IOException branch.
        return try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            0
        }
    }

    // ---- panels ----

    fun getBottomNavigation(): BottomNavigation = bottomNavigation

    /**
     * Opens one panel without closing the others, so callers first call hideSubControls. The main
     * bar is hidden while any panel is open.
     */
    fun makeViewVisible(id: Int) {
        findViewById<View>(id).visibility = View.VISIBLE
        findViewById<View>(R.id.viewDivider).visibility = View.VISIBLE
        findViewById<View>(R.id.linearMainBottomBar).visibility = View.GONE
    }

    fun hideViewById(id: Int) {
        findViewById<View>(id).visibility = View.GONE
    }

    fun hideSubControls() {
        for (id in panelIds) {
            findViewById<View>(id).visibility = View.GONE
        }
    }

    fun hideDividerView() {
        findViewById<View>(R.id.viewDivider).visibility = View.GONE
    }

    fun hideViewDivider() = hideDividerView()

    /**
     * Returns the bar to its start: all panels and the divider hidden, the layer list emptied and
     * hidden, and the main bar shown again.
     */
    fun resetBottomControls() {
        hideSubControls()
        hideDividerView()
        relativeLayoutForLayering.visibility = View.INVISIBLE
        relativeLayoutForLayering.removeAllViews()
        findViewById<View>(R.id.linearMainBottomBar).visibility = View.VISIBLE
    }

    /** Opens the text panel (fonts, colours, shadow, opacity, size) for the selected text. */
    private fun showTextPanel() {
        hideSubControls()
        makeViewVisible(R.id.relativeFontStyle)
    }

    fun showBackgroundMainLayout() {
        hideSubControls()
        makeViewVisible(R.id.relativeBackground)
        // The background list is requested asynchronously with the token resource and arrives in
        // BackgroundImagesCallback. The overlays load at the same time.
        val api = ApiClientHolder.getInstance().create(FavouriteApi::class.java)
        api.getBackgrounds(resources.getString(R.string.token)).enqueue(BackgroundImagesCallback(this))
        loadOverlays()
    }

    private fun loadOverlays() {
        val overlays = Ref.ObjectRef<List<OverlayItem>>()
        // Names are sorted as strings. Worked example: 10.png comes before 2.png. A file that does
        // not decode to a drawable is dropped.
        overlays.element = (assets.list("overlay") ?: emptyArray()).sorted().mapNotNull { name ->
            assets.open("overlay/$name").use { Drawable.createFromStream(it, name) }?.let { OverlayItem(it) }
        }
        // The decoded list is wrapped in an ObjectRef so it can be handed to the coroutine.
        editorScope.launch { OverlayLoadCoroutine(this@EditorActivity, overlays).load() }
    }

    // ---- dialogs ----

    private fun textDialog(title: String): Triple<View, AlertDialog, EditText> {
        // The content view is passed only for layout parameters; the inflated view is not attached
        // to it.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_add_text, findViewById(android.R.id.content), false)
        view.findViewById<TextView>(R.id.txtDialogTitle).text = title
        val alert = AlertDialog.Builder(this).setView(view).create()
        return Triple(view, alert, view.findViewById(R.id.edStickerText))
    }

    fun showAddTextDialog() {
        val (view, alert, editText) = textDialog("Add Text")
        val submit = view.findViewById<LinearLayout>(R.id.linearSubmit)
        submit.setOnClickListener(StickerTextSubmitListener(editText, this, submit, alert))
        alert.show()
    }

    fun showAddNeonTextDialog() {
        val (view, alert, editText) = textDialog("Add Neon Text")
        val submit = view.findViewById<LinearLayout>(R.id.linearSubmit)
        // The only difference from showAddTextDialog is the order of alert and submit, which
        // selects a different StickerTextSubmitListener constructor.
        submit.setOnClickListener(StickerTextSubmitListener(editText, this, alert, submit))
        alert.show()
    }

    private fun showEditTextDialog() {
        val sticker = stickerView?.currentSticker
        // With no selection, or a selected picture sticker, the dialog does not open.
        if (sticker !is TextSticker) {
            return
        }
        val (view, alert, editText) = textDialog("Edit Text")
        editText.setText(sticker.text)
        view.findViewById<View>(R.id.linearSubmit).setOnClickListener(DialogClickListener2(this, sticker, editText, alert))
        alert.show()
    }

    fun showRemoveAdsDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.remove_watermark_dialog1, findViewById(android.R.id.content), false)
        val alert = AlertDialog.Builder(this).setView(view).create()
        // A transparent window background lets the layout's own shape show around the dialog.
        alert.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The preview keeps the watermark. Before the canvas is laid out, captureScreenshot
        // returns null and the image stays empty.
        view.findViewById<ImageView>(R.id.storage).setImageBitmap(captureScreenshot(layoutCanvas, false))
        view.findViewById<TextView>(R.id.txtShowAd).setOnClickListener(AdDialogClickListener(view, this, alert, 0))
        view.findViewById<TextView>(R.id.txtBuyPro).setOnClickListener(AlertDialogClickListener(this, alert, 0))
        alert.show()
    }

    private fun showResetDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_reset, findViewById(android.R.id.content), false)
        val alert = AlertDialog.Builder(this).setView(view).create()
        view.findViewById<View>(R.id.txtClearAllMessagesYes).setOnClickListener(EditorClickListener3(this, alert))
        view.findViewById<View>(R.id.txtClearAllMessagesNo).setOnClickListener { alert.dismiss() }
        alert.show()
    }

    /** Re-adds the template's texts (after a reset), then unlocks. */
    fun reloadStickers() {
        // Set before the coroutine starts on a background dispatcher, so no undo step is recorded
        // from the rebuilt template stickers.
        isStickerLocked = true
        editorScope.launch(Dispatchers.Default) { ReloadScreenCoroutine(this@EditorActivity).invoke() }
    }

    // ---- watermark ----

    private fun startWatermark() {
        // Paid users never see the watermark controls, and the blinker is not started for them.
        if (AdPreferences.getInstance(this).isAppPurchased()) {
            removeWatermarkImage.visibility = View.GONE
            removeWatermarkText.visibility = View.GONE
        } else {
            // Posted to the canvas's queue, so it first runs once the view is attached.
            getMainView().post(watermarkRunnable)
        }
    }

    fun getMainView(): View = layoutCanvas

    /**
     * Before the canvas is attached its handler is null, so the main-looper handler stands in.
     * This, getHandler and the three runnable getters all return the same two objects.
     */
    fun watermarkHandler(): Handler = getMainView().handler ?: fallbackHandler

    fun hideWatermarkTask(): Runnable = watermarkRunnable

    fun getHandler(): Handler = watermarkHandler()

    fun getWatermarkRunnable(): Runnable = watermarkRunnable

    fun getHideRunnable(): Runnable = watermarkRunnable

    fun adContainer(): ActionCounter = actionCounter

    fun adOptions(): ActionCounter = actionCounter

    override fun onDestroy() {
        // The blinker may sit on either queue, so it is removed from both. Cancelling the scope
        // stops any loads still running.
        getMainView().removeCallbacks(watermarkRunnable)
        fallbackHandler.removeCallbacks(watermarkRunnable)
        editorScope.cancel()
        super.onDestroy()
    }

    // ---- bitmaps and saving ----

    /** Draws the drawable into a new width x height bitmap (1 x 1 at least). */
    fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        // createBitmap throws for a width or height of 0, hence the floor of 1. The drawable's
        // bounds are left set to the bitmap's size.
        val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun createColorBitmap(drawable: Drawable, width: Int, height: Int): Bitmap = drawableToBitmap(drawable, width, height)

    fun createBackgroundBitmap(drawable: Drawable, width: Int, height: Int): Bitmap = drawableToBitmap(drawable, width, height)

    /**
     * Draws the view into a bitmap without the selection frame. With withoutWatermark the
     * watermark is left out (the preview of the card as a paid user saves it).
     */
    fun captureScreenshot(view: RelativeLayout, withoutWatermark: Boolean): Bitmap? {
        // An unmeasured view gives no bitmap rather than a zero-sized one.
        if (view.width <= 0 || view.height <= 0) {
            return null
        }
        val imageVisibility = removeWatermarkImage.visibility
        val textVisibility = removeWatermarkText.visibility
        if (withoutWatermark) {
            removeWatermarkImage.visibility = View.INVISIBLE
            removeWatermarkText.visibility = View.INVISIBLE
        }
        // Border and icons are off only for this draw. Afterwards they are switched on again,
        // whatever they were before, while the watermark controls get back their earlier
        // visibility.
        stickerView?.setShowBorder(false)
        stickerView?.setShowIcons(false)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        stickerView?.setShowBorder(true)
        stickerView?.setShowIcons(true)
        removeWatermarkImage.visibility = imageVisibility
        removeWatermarkText.visibility = textVisibility
        return bitmap
    }

    /** Saves the card into the "Invitation Maker" folder and opens FinishActivity. */
    fun saveBitmap(bitmap: Bitmap) {
        // From Android 10 (API 29) the card goes through MediaStore, and before that straight to
        // storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppUtils.saveBitmapToMediaStore(this, bitmap, false)
        } else {
            AppUtils.saveBitmapToStorage(this, bitmap, false)
        }
        // FinishActivity opens right after the save call, without checking its outcome.
        startActivity(Intent(this, FinishActivity::class.java))
    }

    // ---- stickers ----

    private fun typefaceFor(fontFamily: String): Typeface = try {
        // fontFamily is used as the whole file name under font/, so it must include the extension;
        // a missing file gives the default typeface.
        Typeface.createFromAsset(assets, "font/$fontFamily")
    } catch (e: RuntimeException) {
        Typeface.DEFAULT
    }

    /**
     * Worked example: #12 is neither #RRGGBB nor #AARRGGBB, so parseColor throws and the fallback
     * is returned.
     */
    private fun parseColor(color: String, fallback: Int): Int = try {
        Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        fallback
    }

    /**
     * Adds a text sticker with its top left at (x, y). Template sizes are in the template's
     * 1440-wide canvas; the user's sizes in a 360-wide one.
     */
    fun addTextSticker(
        text: String, size: Int, x: Int, y: Int, color: String, fontFamily: String,
        bold: Boolean, underline: Boolean, italic: Boolean, spacing: Float, dx: Float, dy: Float,
        blur: Float, shadowColor: String, shadowOpacity: Float, rotate: Int, fromTemplate: Boolean
    ) {
        val view = stickerView ?: return
        val width = if (view.width > 0) view.width else view.measuredWidth
        // Scales template and user units to the view's width. Worked example: on a 1080-pixel
        // view, a template size of 40 becomes 40 × 1080 / 1440 = 30 px, and a user size of 20
        // becomes 20 × 1080 / 360 = 60 px. The measured width stands in before layout.
        val unit = maxOf(width, 1) / if (fromTemplate) TEMPLATE_WIDTH else 360f
        val sticker = TextSticker(applicationContext, null)
        sticker.text = text
        sticker.setTextSize(size * unit)
        val style = (if (bold) Typeface.BOLD else 0) or (if (italic) Typeface.ITALIC else 0)
        sticker.setTypeface(Typeface.create(typefaceFor(fontFamily), style))
        sticker.textPaint.isUnderlineText = underline
        sticker.textPaint.letterSpacing = spacing
        sticker.setTextColor(parseColor(color, Color.BLACK))
        sticker.shadowOpacity = shadowOpacity
        // With no blur and no offset, the sticker keeps its default shadow settings.
        if (blur > 0f || dx != 0f || dy != 0f) {
            sticker.setShadow((dx * unit).toInt(), (dy * unit).toInt(), blur * unit, parseColor(shadowColor, Color.BLACK))
        }
        // The text is sized before the matrix moves it. Rotation uses the mapped centre after the
        // translation, so the text turns in place around its own centre.
        sticker.resizeText()
        sticker.matrix.postTranslate(x.toFloat(), y.toFloat())
        if (rotate != 0) {
            val c = sticker.mappedCenter
            sticker.matrix.postRotate(rotate.toFloat(), c[0], c[1])
        }
        // Added straight to the list, not through addSticker, so the sticker is neither centred
        // nor fitted, and no undo step is recorded here.
        view.stickerList.add(sticker)
        view.currentSticker = sticker
        view.invalidate()
    }

    /** Adds a picture sticker (w x h) with its top left at (x, y). */
    fun addDrawableSticker(drawable: Drawable, w: Int, h: Int, x: Float, y: Float) {
        val view = stickerView ?: return
        val sticker = DrawableSticker(drawable)
        val density = resources.displayMetrics.density
        // w and h are in dp. Worked example: at density 3 a 100 × 100 box and a 600 × 300 picture
        // give min(300/600, 300/300) = 0.5, so 300 × 150 px. The aspect ratio is kept. Scaling
        // comes before the translation, so x and y are not scaled.
        val scale = minOf(w * density / sticker.width, h * density / sticker.height)
        sticker.matrix.postScale(scale, scale)
        sticker.matrix.postTranslate(x, y)
        view.stickerList.add(sticker)
        view.currentSticker = sticker
        view.invalidate()
    }

    override fun onLayerDeleted(position: Int) {
        val view = stickerView ?: return
        // A position outside the list is ignored. No undo step is recorded for a deletion here.
        if (position in view.stickerList.indices) {
            view.removeSticker(view.stickerList[position])
        }
    }

    override fun onLayersChanged() {
        stickerView?.invalidate()
    }

    override fun onOverlaySelected(drawable: Drawable) {
        // The step is recorded before the top layer changes.
        updateSticker(false, false, isFromBgColor = true)
        imgBackThemeTop.visibility = View.VISIBLE
        imgBackThemeTop.setImageDrawable(drawable)
    }

    override fun onFontSelected(position: Int) {
        val sticker = stickerView?.currentSticker as? TextSticker ?: return
        // The step is recorded before the font changes. A font whose typeface has not loaded falls
        // back to the default.
        updateSticker(false, false)
        sticker.setTypeface(fontFamilyArrayList[position].typeface ?: Typeface.DEFAULT)
        sticker.resizeText()
        stickerView?.invalidate()
    }

    override fun onNeonFontSelected(position: Int) {
        val sticker = stickerView?.currentSticker as? TextSticker ?: return
        updateSticker(false, false)
        // The neon entry's name goes through typefaceFor, so it must be a full file name under
        // font/.
        sticker.setTypeface(typefaceFor(neonFontList[position].name))
        sticker.resizeText()
        stickerView?.invalidate()
    }

    override fun selectMode(position: Int, type: String, value: String) {
        val intent = Intent(this, SelectBackgroundActivity::class.java)
        intent.putExtra("fragmentPosition", position)
        intent.putExtra("isFromEditor", true)
        // The picker's result comes back through permissionLauncher to EditorResultListener.
        permissionLauncher.launch(intent)
    }

    // ---- undo / redo ----

    private fun snapshot(exceptLast: Boolean): EditorState {
        val all = stickerView?.stickerList ?: emptyList<Sticker>()
        // Worked example: stickers [A, B, C] with C just added give a state of [A, B], so undoing
        // that step removes C.
        val list = if (exceptLast && all.isNotEmpty()) all.subList(0, all.size - 1) else all
        return EditorState(
            list.map { s ->
                val t = s as? TextSticker
                StickerState(
                    s, Matrix(s.matrix), s.isVisible, s.isLocked, s.opacity, t?.text,
                    t?.textColor ?: 0, t?.textPaint?.textSize ?: 0f, t?.textPaint?.typeface,
                    t?.textPaint?.shader, t?.shadowDx ?: 0, t?.shadowDy ?: 0, t?.shadowRadius ?: 0f,
                    t?.shadowColor ?: 0, t?.shadowOpacity ?: 1f
                )
            },
            imgBackTheme.drawable, imgBackTheme.colorFilter, imgBackThemeTop.drawable,
            imgBackThemeTop.visibility, imgBackThemeTop.alpha, bgImagePath
        )
    }

    private fun restore(state: EditorState) {
        // While this is set, any updateSticker call made during the restore records nothing.
        restoring = true
        val view = stickerView
        if (view != null) {
            view.stickerList.clear()
            for (s in state.stickers) {
                val sticker = s.sticker
                sticker.matrix.set(s.matrix)
                sticker.isVisible = s.visible
                sticker.isLocked = s.locked
                if (sticker is TextSticker) {
                    sticker.text = s.text ?: ""
                    sticker.setTextSize(s.textSize)
                    sticker.setTypeface(s.typeface ?: Typeface.DEFAULT)
                    sticker.textPaint.shader = s.shader
                    sticker.setTextColor(s.textColor)
                    sticker.shadowOpacity = s.shadowOpacity
                    sticker.setShadow(s.shadowDx, s.shadowDy, s.shadowRadius, s.shadowColor)
                    sticker.setTextOpacity(s.opacity)
                    sticker.resizeText()
                } else {
                    sticker.setOpacity(s.opacity)
                }
                view.stickerList.add(sticker)
            }
            // After an undo removes the selected sticker, the selection must not keep pointing at
            // it.
            if (view.currentSticker !in view.stickerList) {
                view.currentSticker = null
            }
            view.invalidate()
        }
        // The background drawable, its filter, the top layer and its visibility and alpha all come
        // back together with the path.
        imgBackTheme.setImageDrawable(state.background)
        imgBackTheme.colorFilter = state.backgroundFilter
        imgBackThemeTop.setImageDrawable(state.top)
        imgBackThemeTop.visibility = state.topVisibility
        imgBackThemeTop.alpha = state.topAlpha
        bgImagePath = state.bgImagePath
        restoring = false
    }

    /**
     * Records one undo step: the state before the change (when a sticker was just added, the
     * state without it). Clears redo.
     */
    fun updateSticker(
        stickerAdded: Boolean, redo: Boolean, extra: Any? = null, isNeon: Boolean? = null,
        isFromBgColor: Boolean? = null, extra2: Any? = null, prevBgPath: String? = null
    ) {
        // While a snapshot is applied or the template is rebuilt, no step is recorded. The undo
        // stack itself has no size limit.
        if (restoring || isStickerLocked) {
            return
        }
        val state = snapshot(stickerAdded)
        // With prevBgPath the stored step carries that path instead of the current bgImagePath;
        // everything else comes from the snapshot.
        stackArrayList.add(
            if (prevBgPath != null) EditorState(
                state.stickers, state.background, state.backgroundFilter, state.top,
                state.topVisibility, state.topAlpha, prevBgPath
            ) else state
        )
        // Only a call with redo set keeps the redo stack; any other new step drops it.
        if (!redo) {
            redoStackArrayList.clear()
        }
        updateUndoRedoIcons()
        updateResetButton(true)
    }

    fun undo() {
        if (stackArrayList.isEmpty()) return
        // Worked example: with undo stack [S1, S2] and the current state C, undo leaves redo [C],
        // applies S2 and leaves [S1]. Neither undo nor redo changes the reset button.
        redoStackArrayList.add(snapshot(false))
        restore(stackArrayList.removeAt(stackArrayList.size - 1))
        updateUndoRedoIcons()
    }

    fun redo() {
        if (redoStackArrayList.isEmpty()) return
        // Mirrors undo: the current state goes onto the undo stack before the newest redo step is
        // applied.
        stackArrayList.add(snapshot(false))
        restore(redoStackArrayList.removeAt(redoStackArrayList.size - 1))
        updateUndoRedoIcons()
    }

    private fun updateUndoRedoIcons() {
        imgUndo.isEnabled = stackArrayList.isNotEmpty()
        // An icon is enabled only while its stack has a step, and a disabled icon gets the grey
        // tint.
        imgUndo.setColorFilter(if (imgUndo.isEnabled) Color.BLACK else Color.parseColor("#8B8B8B"))
        imgRedo.isEnabled = redoStackArrayList.isNotEmpty()
        imgRedo.setColorFilter(if (imgRedo.isEnabled) Color.BLACK else Color.parseColor("#8B8B8B"))
    }

    fun updateResetButton(enabled: Boolean) {
        val reset = findViewById<ImageView>(R.id.imgReset)
        reset.isEnabled = enabled
        // When disabled, the reset icon is drawn at 40% alpha instead of hidden.
        reset.alpha = if (enabled) 1f else 0.4f
    }
}
