/*
 * Builds the bottom panel that edits one text sticker of the image editor. The sticker is always
 * currentInstance.textStickers[currentInstance.currentTextIndex], and the panel's handlers change
 * its text, font, neon gradient, size, colour, alignment, style, case, shadow, opacity, rotation,
 * spacing and position. onActivityCreated sets things up in order: it finds textInput and clears
 * it before attaching the TextWatcher, runs initViews and the colour setup, then starts a "fonts"
 * HandlerThread before filling the regular and neon font lists. Eleven tab listeners each hide
 * every other panel, show their own and recolour the tab row. Most edits then save a history state
 * unless history is paused or the activity is restoring, but the blur, shadow-opacity, opacity,
 * rotation and spacing bars, the nudge arrows and case changes save none.
 */
package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment;

import static com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity.currentInstance;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view.TextStickerView;
import com.drabelix.maker.greetingcard.design.creator.R;

import app.adapter.NeonFontAdapter;
import app.callbacks.FontSelectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import colordialog.ColorPickerClickListener;
import colordialog.ColorPickerDialogBuilder;
import colorpicker.ColorChangedListener;
import colorpicker.ColorPickerConstants;

import app.adapter.FontAdapter;

import app.model.ColorItem;
import app.model.FontItem;
import fontmodels.ShaderProvider;

import dialogs.LoadingDialog;

import query.FontRequestQuery;

import history.HistoryManager;

/**
 * The three interfaces give the fragment three roles: TextWatcher copies typing in textInput to
 * the sticker, OnClickListener hides the keyboard, and FontSelectionListener receives taps from
 * the two font lists by adapter position. Two references reach the activity: currentInstance,
 * statically imported from EditImageActivity, and editActivity, from BaseEditFragment. Both are
 * used to index the same textStickers array.
 */
public class AddTextFragment extends BaseEditFragment implements TextWatcher, View.OnClickListener, FontSelectionListener {
    /**
     * Filled from the activity's default display at the start of onActivityCreated, before
     * super.onActivityCreated runs.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Holds the colour most recently passed to applyTextColor. It starts at opaque black, and the
     * picker's colour does not change it until OK is pressed.
     */
    public int textColor = Color.BLACK;
    /**
     * Static, so the field outlives any single fragment and holds whichever AddTextFragment most
     * recently reached onActivityCreated.
     */
    public static AddTextFragment instance;
    private View rootView;
    /**
     * Mirrors the selected sticker's text. afterTextChanged copies typing from it into the
     * sticker, and typeface, shader, colour, underline and shadow changes are applied to its paint
     * as well as the sticker's, so the field looks like the sticker.
     */
    public EditText textInput;

    private InputMethodManager inputMethodManager;
    public boolean isFirstLoad2;
    public boolean isPendingUpdate;
    public boolean isFirstLoad;


    /**
     * backButton calls the activity's onBackPressed, and copyIcon runs copyText. Both are found
     * and wired in initViews.
     */
    public ImageView backButton, copyIcon;
    /**
     * Each arrow moves the sticker centre 5 px through moveUp, moveDown, moveLeft or moveRight.
     */
    public ImageView moveUpIcon, moveDownIcon,moveLeftIcon, moveRightIcon;
    /**
     * Removes the selected sticker by handing its text and index to the activity's
     * removeTextSticker.
     */
    public ImageView deleteIcon;

    /**
     * Option panels of the bottom sheet. Counting the two RelativeLayouts declared next, eleven
     * panels in all, and each tab listener in initViews makes exactly one of them visible.
     */
    LinearLayout controlPanel, fontFamilyPanel, neonFontPanel, colorPanel, alignmentPanel, stylePanel, shadowPanel, spacingPanel, opacityPanel, rotatePanel;
    /**
     * sizePanel is the RelativeLayout that holds fontSizeSeekBar. Tapping editTextLayout opens
     * showEditTextDialog.
     */
    public RelativeLayout  sizePanel, editTextLayout;
    /**
     * Clickable tab cells. Each listener sets panel visibility and then repaints the tab row.
     */
    public RelativeLayout  fontStyleLayout, neonFontStyleLayout, sizeLayout, colorLayout, alignmentLayout, styleLayout, shadowLayout, opacityLayout, rotateLayout, spacingLayout;
    /**
     * Tab icons. resetTabColors and highlightDefaultTab tint them grey or clay, and highlightTab
     * tints one of them clay.
     */
    public ImageView controlIcon, fontStyleIcon,neonFontIcon, sizeIcon, colorIcon, alignmentIcon, styleIcon, shadowIcon, opacityIcon, rotateIcon, spacingIcon;
    /**
     * Tab labels, recoloured together with the icon of the same tab.
     */
    public TextView controlText, fontFamilyText, neonFontText, sizeText, colorText, alignmentText, styleText, shadowText, opacityText, rotateText, spacingText;

    public void alignLeft() {
        // Sets Paint.Align.LEFT on the selected sticker. The sticker does its own redraw, and this
        // method only records the step in history.
        currentInstance.textStickers[currentInstance.currentTextIndex].setalignment(Paint.Align.LEFT);

        // The same guard sits in front of every historyManager save in this class. Nothing is
        // stored while history is paused or while the activity is restoring a state, so replaying
        // a restore does not push new entries.
        HistoryManager history = currentInstance.historyManager;
        if (!history.isPaused && !currentInstance.isRestoring) {
            history.saveState(false);
        }
    }

    public void alignRight() {
        // Same flow as alignLeft, but with Paint.Align.RIGHT.
        currentInstance.textStickers[currentInstance.currentTextIndex].setalignment(Paint.Align.RIGHT);

        HistoryManager history = currentInstance.historyManager;
        if (!history.isPaused && !currentInstance.isRestoring) {
            history.saveState(false);
        }
    }

    public void alignCenter() {
        // Same flow as alignLeft, but with Paint.Align.CENTER.
        currentInstance.textStickers[currentInstance.currentTextIndex].setalignment(Paint.Align.CENTER);

        HistoryManager history = currentInstance.historyManager;
        if (!history.isPaused && !currentInstance.isRestoring) {
            history.saveState(false);
        }
    }


    /**
     * Handler on the "fonts" HandlerThread created in onActivityCreated.
     * FontsContractCompat.requestFont runs its font fetches on it. onDestroy and any later
     * onActivityCreated quit its looper.
     */
    public Handler fontHandler;

    /**
     * Shadow sub-panels. The shadow tab texts make at most one of them visible, and "off" hides
     * all four.
     */
    LinearLayout shadowAngleLayout, shadowBlurLayout, shadowColorLayout, shadowOpacityLayout;
    /**
     * Shadow sub-tabs. highlightShadowTab paints them all white and the tapped one clay.
     */
    public TextView shadowOffText, shadowAngleText, shadowBlurText, shadowOpacityText, shadowColorText;

    /**
     * Progress is passed straight to setFontSize, and only when the change comes from the user.
     */
    public SeekBar fontSizeSeekBar;

    /**
     * Vertical lists. fontFamilyRecycler shows fontList through FontAdapter, and neonFontRecycler
     * shows neonFontList through NeonFontAdapter.
     */
    public RecyclerView fontFamilyRecycler, neonFontRecycler;
    FontAdapter fontAdapter;
    NeonFontAdapter neonFontAdapter;
    public TextStickerView textSticker;
    /**
     * When true, afterTextChanged returns before writing anything to the sticker or the activity
     * lists.
     */
    Boolean isTextUpdating = false;
    /**
     * Set by the OK button of both colour pickers, text and shadow. AddTextFragment.this is needed
     * there because the callback parameter has the same name.
     */
    public int lastSelectedColor;
    public boolean isShadowEnabled;
    /** Style toggles waiting for the selected text; a new selection clears them. */
    public boolean isBoldPending, isItalicPending, isUnderlinePending;
    /**
     * Blur passed by applyShadow and the two angle bars. It is reset to 3 in onActivityCreated,
     * and the blur bar sets it.
     */
    public float shadowRadius = 3;
    /**
     * Typeface style worked out by applyBoldItalic: 0 normal, 1 bold, 2 italic, 3 bold italic.
     * These are the values of Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC, which
     * setTypeface(Typeface, int) expects.
     */
    public int fontStyle = 0;
    /**
     * Raw list of FontItem. Font request callbacks append to it in the order they arrive,
     * FontAdapter holds the same list object, and onFontSelected indexes it by adapter position.
     */
    public List fontList = new ArrayList();
    /**
     * Raw list of ColorItem built by loadNeonFonts. Each entry is a font file name without the
     * "font/" prefix, paired with a shader.
     */
    public List neonFontList = new ArrayList();

    public int selectedIndex;

    public static AddTextFragment newInstance() {
        return new AddTextFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached for hideKeyboard and isKeyboardActive. It comes from the activity, so it is
        // usable before the fragment's own context calls.
        inputMethodManager = (InputMethodManager) currentInstance.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflated with a null parent, so the layout root's own layout_ attributes are not applied
        // to a parent's layout params. The view is returned for the fragment to attach.
        rootView = inflater.inflate(R.layout.fragment_add_text_new, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely lets messages already due run and then ends the thread, so a font fetch that
        // is in progress is not cut off mid-message. The null check covers a fragment destroyed
        // before onActivityCreated ran.
        if (fontHandler != null) fontHandler.getLooper().quitSafely();

    }

    public void setDefaultMode() {
        // Sets the activity's currentMode to 5. onActivityCreated calls this before any view is
        // wired.
        currentInstance.currentMode = 5;
    }

    /**
     * Needs rootView from onCreateView. It finds every control, sets the listeners and calls the
     * setup helpers for alignment, style, shadow, opacity, rotation and spacing in that order. It
     * ends with highlightDefaultTab, so the control tab starts highlighted whichever panel the
     * layout shows first.
     */
    public void initViews() {

        backButton = (ImageView) rootView.findViewById(R.id.back_edit);

        HorizontalScrollView mainControlScroll = (HorizontalScrollView) rootView.findViewById(R.id.bottomLayoutTextMainControl);
        controlPanel = (LinearLayout) rootView.findViewById(R.id.bottomLayoutOfTextControl);

        fontFamilyPanel = (LinearLayout) rootView.findViewById(R.id.linearFontFamilyMainLayout);
        neonFontPanel= (LinearLayout) rootView.findViewById(R.id.linearNeonFontFamilyMainLayout);
        sizePanel = (RelativeLayout) rootView.findViewById(R.id.linearSize);
        colorPanel = (LinearLayout) rootView.findViewById(R.id.linearColor);
        alignmentPanel = (LinearLayout) rootView.findViewById(R.id.linearAlignment);
        stylePanel = (LinearLayout) rootView.findViewById(R.id.linearStyle);
        shadowPanel = (LinearLayout) rootView.findViewById(R.id.linearShadow);
        opacityPanel = (LinearLayout) rootView.findViewById(R.id.linearOpacity);
        rotatePanel = (LinearLayout) rootView.findViewById(R.id.linearRotate);
        spacingPanel = (LinearLayout) rootView.findViewById(R.id.linearSpacing);
        fontSizeSeekBar = (SeekBar) rootView.findViewById(R.id.seekBar);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the activity's own back handling, not a fragment transaction
                // here.
                editActivity.onBackPressed();
            }
        });
        /////////////////BottomSheetMain/////////////////////////
        deleteIcon = (ImageView) rootView.findViewById(R.id.imgDelete);
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal takes the text as well as the index, read at tap time, so it acts on
                // whichever sticker is selected at that moment.
                currentInstance.removeTextSticker(currentInstance.textStickers[currentInstance.currentTextIndex].getmText(),currentInstance.currentTextIndex);
            }
        });

        moveUpIcon = (ImageView) rootView.findViewById(R.id.imgMoveUp);
        moveLeftIcon = (ImageView) rootView.findViewById(R.id.imgMoveLeft);
        moveRightIcon = (ImageView) rootView.findViewById(R.id.imgMoveRight);
        moveDownIcon = (ImageView) rootView.findViewById(R.id.imgMoveDown);

        moveUpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap moves 5 px with no history save, so undo does not step back through
                // nudges.
                moveUp();
            }
        });
        moveDownIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                moveDown();
            }
        });
        moveLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                moveLeft();
            }
        });
        moveRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveRight();
               }
        });
        editTextLayout = (RelativeLayout) rootView.findViewById(R.id.relativeEditText);
        editTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the non-cancellable text dialog pre-filled with the selected sticker's
                // text.
                showEditTextDialog();
            }
        });
        copyIcon = (ImageView) rootView.findViewById(R.id.imgCopySticker);
        copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Duplicates the selected sticker. See copyText.
                copyText();
            }
        });
        controlIcon = (ImageView) rootView.findViewById(R.id.imgControl);
        controlText = (TextView) rootView.findViewById(R.id.txtControl);
        controlIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the control panel and hides the ten others. resetTabColors then
                // highlightTab leaves only this tab clay.
                fontFamilyPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                neonFontPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                alignmentPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                rotatePanel.setVisibility(View.GONE);
                spacingPanel.setVisibility(View.GONE);
                controlPanel.setVisibility(View.VISIBLE);
                resetTabColors();
                highlightTab(controlIcon, controlText);

            }
        });

        /////////////////BottomSheetControl/////////////////////////
        fontStyleLayout = (RelativeLayout) rootView.findViewById(R.id.relativeFontStyle);
        fontStyleIcon = (ImageView) rootView.findViewById(R.id.imgFontStyle);
        fontFamilyText = (TextView) rootView.findViewById(R.id.txtFontFamily);
        fontStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Font family tab: shows the list filled by loadFontFamilies and hides the ten
                // other panels.
                controlPanel.setVisibility(View.GONE);
                neonFontPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                alignmentPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                rotatePanel.setVisibility(View.GONE);
                spacingPanel.setVisibility(View.GONE);

                fontFamilyPanel.setVisibility(View.VISIBLE);

                resetTabColors();
                highlightTab(fontStyleIcon, fontFamilyText);

            }
        });

        neonFontStyleLayout = (RelativeLayout) rootView.findViewById(R.id.relativeNeonFontStyle);
        neonFontIcon = (ImageView) rootView.findViewById(R.id.imgNeonFontStyle);
        neonFontText = (TextView) rootView.findViewById(R.id.txtNeonFontFamily);
        neonFontStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neon tab: shows the gradient font list filled by loadNeonFonts.
                controlPanel.setVisibility(View.GONE);
                fontFamilyPanel.setVisibility(View.GONE);

                sizePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                alignmentPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                rotatePanel.setVisibility(View.GONE);
                spacingPanel.setVisibility(View.GONE);

                neonFontPanel.setVisibility(View.VISIBLE);

                resetTabColors();
                highlightTab(neonFontIcon, neonFontText);

            }
        });
        sizeLayout = (RelativeLayout) rootView.findViewById(R.id.relativeSize);
        sizeIcon = (ImageView) rootView.findViewById(R.id.imgSize);
        sizeText = (TextView) rootView.findViewById(R.id.txtSize);
        sizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Size tab: shows sizePanel with fontSizeSeekBar.
                controlPanel.setVisibility(View.GONE);
                fontFamilyPanel.setVisibility(View.GONE);
                neonFontPanel.setVisibility(View.GONE);

                colorPanel.setVisibility(View.GONE);
                alignmentPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                rotatePanel.setVisibility(View.GONE);
                spacingPanel.setVisibility(View.GONE);

                sizePanel.setVisibility(View.VISIBLE);

                resetTabColors();
                highlightTab(sizeIcon, sizeText);

            }
        });


        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made in code through setProgress are ignored, so only a drag or tap on
                // the bar resizes the text and saves history. During a drag each step is applied
                // and saved.
                if (fromUser) {

                    setFontSize(progress);
                    Log.d("TextSize", ""+progress*3);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        colorLayout = (RelativeLayout) rootView.findViewById(R.id.relativeColor);
        colorIcon = (ImageView) rootView.findViewById(R.id.imgColor);
        colorText = (TextView) rootView.findViewById(R.id.txtColor);
        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Colour tab: shows the card row wired by setupTextColorButtons in
                // onActivityCreated.
                controlPanel.setVisibility(View.GONE);
                fontFamilyPanel.setVisibility(View.GONE);
                neonFontPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                alignmentPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                rotatePanel.setVisibility(View.GONE);
                spacingPanel.setVisibility(View.GONE);

                colorPanel.setVisibility(View.VISIBLE);

                resetTabColors();
                highlightTab(colorIcon, colorText);
            }
        });

        alignmentLayout = (RelativeLayout) rootView.findViewById(R.id.relativeAlignment);
        alignmentIcon = (ImageView) rootView.findViewById(R.id.imgAlignment);
        alignmentText = (TextView) rootView.findViewById(R.id.txtAlignment);
        alignmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Alignment tab: the buttons inside were wired by setupAlignmentButtons during
                // initViews.
                controlPanel.setVisibility(View.GONE);
                fontFamilyPanel.setVisibility(View.GONE);
                neonFontPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                rotatePanel.setVisibility(View.GONE);
                spacingPanel.setVisibility(View.GONE);

                alignmentPanel.setVisibility(View.VISIBLE);
                 resetTabColors();
                highlightTab(alignmentIcon, alignmentText);

            }
        });
      
        // Setup alignment buttons
        setupAlignmentButtons();

        styleLayout = (RelativeLayout) rootView.findViewById(R.id.relativeStyle);
        styleIcon = (ImageView) rootView.findViewById(R.id.imgStyle);
        styleText = (TextView) rootView.findViewById(R.id.txtStyle);
        styleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Style tab: bold, italic, underline and the two case buttons.
                controlPanel.setVisibility(View.GONE);
                fontFamilyPanel.setVisibility(View.GONE);
                neonFontPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                alignmentPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                rotatePanel.setVisibility(View.GONE);
                spacingPanel.setVisibility(View.GONE);

               stylePanel.setVisibility(View.VISIBLE);

                resetTabColors();
                highlightTab(styleIcon, styleText);

            }
        });
        // Setup style buttons (bold, italic, underline, etc.)

        setupStyleButtons();
        
        shadowLayout = (RelativeLayout) rootView.findViewById(R.id.relativeShadow);
        shadowIcon = (ImageView) rootView.findViewById(R.id.imgShadow);
        shadowText = (TextView) rootView.findViewById(R.id.txtShadow);
        shadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shadow tab. Unlike the other tabs, opening it also changes the sticker, through
                // applyShadow(true) just below.
                controlPanel.setVisibility(View.GONE);
                fontFamilyPanel.setVisibility(View.GONE);
                neonFontPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                alignmentPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                rotatePanel.setVisibility(View.GONE);
                spacingPanel.setVisibility(View.GONE);

                shadowPanel.setVisibility(View.VISIBLE);
                // applyShadow(true) also saves a history state, so merely opening the tab adds an
                // undo step.
                applyShadow(true); // Enable shadow when shadow menu is opened
                resetTabColors();
                highlightTab(shadowIcon, shadowText);

            }
        });
        
        // Setup shadow controls
        setupShadowControls();
        
        opacityLayout = (RelativeLayout) rootView.findViewById(R.id.relativeOpacity);
        opacityIcon = (ImageView) rootView.findViewById(R.id.imgOpacity);
        opacityText = (TextView) rootView.findViewById(R.id.txtOpacity);
        opacityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opacity tab: shows the bar wired by setupOpacitySeekBar.
                controlPanel.setVisibility(View.GONE);
                fontFamilyPanel.setVisibility(View.GONE);
                neonFontPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                alignmentPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
               rotatePanel.setVisibility(View.GONE);
                spacingPanel.setVisibility(View.GONE);

                opacityPanel.setVisibility(View.VISIBLE);
               resetTabColors();
                highlightTab(opacityIcon, opacityText);

            }
        });
        
        // Setup opacity controls
        setupOpacitySeekBar();

        rotateLayout = (RelativeLayout) rootView.findViewById(R.id.relativeRotate);
        rotateIcon = (ImageView) rootView.findViewById(R.id.imgRotate);
        rotateText = (TextView) rootView.findViewById(R.id.txtRotate);
        rotateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rotate tab: shows the bar wired by setupRotateSeekBar.
                controlPanel.setVisibility(View.GONE);
                fontFamilyPanel.setVisibility(View.GONE);
                neonFontPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                alignmentPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                spacingPanel.setVisibility(View.GONE);

                rotatePanel.setVisibility(View.VISIBLE);
                resetTabColors();
                highlightTab(rotateIcon, rotateText);

            }
        });
        
        // Setup rotation controls
        setupRotateSeekBar();

        spacingLayout = (RelativeLayout) rootView.findViewById(R.id.relativeSpacing);
        spacingIcon = (ImageView) rootView.findViewById(R.id.imgSpacing);
        spacingText = (TextView) rootView.findViewById(R.id.txtSpacing);
        spacingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Spacing tab: shows the bar wired by setupSpacingSeekBar. Here the visibility
                // changes end with the spacing panel itself.
                controlPanel.setVisibility(View.GONE);
                fontFamilyPanel.setVisibility(View.GONE);
                neonFontPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                alignmentPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                rotatePanel.setVisibility(View.GONE);
                spacingPanel.setVisibility(View.VISIBLE);
                resetTabColors();
                highlightTab(spacingIcon, spacingText);

            }
        });
        
        // Setup spacing controls
        setupSpacingSeekBar();

        // Start with the control tab highlighted
        highlightDefaultTab();
    }

    /**
     * The value is the raw seek bar progress with no scaling. setFontSize on the sticker decides
     * how it maps to pixels, and a history state follows.
     */
    public void setFontSize(int fontSize) {
        // Update text sticker with new font size

        editActivity.textStickers[editActivity.currentTextIndex].setFontSize(fontSize);

        HistoryManager history = currentInstance.historyManager;
        if (!history.isPaused && !currentInstance.isRestoring) {
            history.saveState(false);
        }
    }

    /**
     * Public name for hideKeyboard, with the same conditions.
     */
    public void closeKeyboard() {
        hideKeyboard();
    }

    // ===== FONT STYLE METHODS =====

    private void toggleBold() {
        // Flips the sticker's bold flag. applyBoldItalic then rebuilds the typeface from both
        // flags and saves history, so toggleBold itself saves nothing.
        if (currentInstance.textStickers[currentInstance.currentTextIndex].isBold()) {
           currentInstance.textStickers[currentInstance.currentTextIndex].setbold(false);
        }else {
            currentInstance.textStickers[currentInstance.currentTextIndex].setbold(true);
        }

        applyBoldItalic();
    }

    private void toggleItalic() {
        // Flips the italic flag. The typeface is rebuilt and saved by applyBoldItalic, exactly as
        // for bold.
        if (currentInstance.textStickers[currentInstance.currentTextIndex].isItalic()) {
            currentInstance.textStickers[currentInstance.currentTextIndex].setitelic(false);
        }else {
            currentInstance.textStickers[currentInstance.currentTextIndex].setitelic(true);
        }

        applyBoldItalic();
    }

    public void toggleUnderline() {

        // Underline is kept in three places that must agree: the sticker's underline paint effect,
        // its underlineCheck flag and the paint flags of textInput.
        if (currentInstance.textStickers[currentInstance.currentTextIndex].isUnderline()) {
            // Currently has underline, remove it
            currentInstance.textStickers[currentInstance.currentTextIndex].removeUnderline();
            // Clearing with & ~UNDERLINE_TEXT_FLAG removes only that bit. Strike-through,
            // anti-alias and the other paint flags on the field are left as they were.
            textInput.setPaintFlags(textInput.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            currentInstance.textStickers[currentInstance.currentTextIndex].setunderlineCheck(false);
            Log.d("Underline","false");
        } else {
            // Currently doesn't have underline, add it
            currentInstance.textStickers[currentInstance.currentTextIndex].setunderlineCheck(true);
            Log.d("Underline","true");
            // | sets only the underline bit, so the flag can be toggled any number of times
            // without other paint flags changing.
            textInput.setPaintFlags(textInput.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            currentInstance.textStickers[currentInstance.currentTextIndex].addUnderline();
        }

        HistoryManager history = currentInstance.historyManager;
        if (!history.isPaused && !currentInstance.isRestoring) {
            history.saveState(false);
        }
    }


    /**
     * Turns the sticker's bold and italic flags into one Typeface style and applies it to both
     * textInput and the sticker. The four branches cover every combination, so exactly one runs.
     * Setting the flags again inside a branch writes the same values that were just tested. For
     * example, bold true and italic false gives fontStyle 1 (Typeface.BOLD).
     */
    public void applyBoldItalic(){
        FontItem fontItem;
        if (currentInstance.textStickers[currentInstance.currentTextIndex].isBold() && currentInstance.textStickers[currentInstance.currentTextIndex].isItalic()) {

            // Both flags set gives 3, which is Typeface.BOLD_ITALIC.
            fontStyle = 3;
            currentInstance.textStickers[currentInstance.currentTextIndex].setbold(true);
            currentInstance.textStickers[currentInstance.currentTextIndex].setitelic(true);
            Log.d("Checks", "B: B t I t");
        } else if (currentInstance.textStickers[currentInstance.currentTextIndex].isBold() && !currentInstance.textStickers[currentInstance.currentTextIndex].isItalic()) {
            fontStyle = 1;
            currentInstance.textStickers[currentInstance.currentTextIndex].setbold(true);
            currentInstance.textStickers[currentInstance.currentTextIndex].setitelic(false);
            Log.d("Checks", "B: B t I f");
        } else if (!currentInstance.textStickers[currentInstance.currentTextIndex].isBold() && currentInstance.textStickers[currentInstance.currentTextIndex].isItalic()) {
            fontStyle = 2;
            currentInstance.textStickers[currentInstance.currentTextIndex].setbold(false);
            currentInstance.textStickers[currentInstance.currentTextIndex].setitelic(true);
            Log.d("Checks", "B: B f I t");
        } else if (!currentInstance.textStickers[currentInstance.currentTextIndex].isBold() && !currentInstance.textStickers[currentInstance.currentTextIndex].isItalic()) {
            fontStyle = 0;
            currentInstance.textStickers[currentInstance.currentTextIndex].setbold(false);
            currentInstance.textStickers[currentInstance.currentTextIndex].setitelic(false);
            Log.d("Checks", "B: B f I f");
        }

        // The stored font path picks the base face. setFontTypeface stores a list font's FontItem
        // name here, which is the key passed to findFontByName on the next line.
        String fontpath = currentInstance.textStickers[currentInstance.currentTextIndex].getFontpath();
        // A face loaded through the font list takes priority. setTypeface(face, style) derives the
        // bold or italic variant, and where the face has no such variant TextView fakes it with
        // fake bold or text skew.
        if ((fontItem = currentInstance.findFontByName(currentInstance.textStickers[currentInstance.currentTextIndex].getFontpath())) != null) {
            Typeface typeface = fontItem.getTypeface();
            textInput.setTypeface(typeface, fontStyle);
        } else if (fontpath.toLowerCase().contains("ttf") || fontpath.toLowerCase().contains("otf")) {
            textInput.setTypeface(Typeface.createFromAsset(currentInstance.getAssets(), currentInstance.textStickers[currentInstance.currentTextIndex].getFontpath()), fontStyle);
        }
        // The sticker takes the face that textInput ended up with, so the field and the sticker
        // carry the same styled typeface even when neither branch ran.
        currentInstance.textStickers[currentInstance.currentTextIndex].setfontstyle(textInput.getTypeface());
        HistoryManager history = currentInstance.historyManager;
        if (!history.isPaused && !currentInstance.isRestoring) {
            history.saveState(false);
        }
    }


    /**
     * Sets a flat fill colour. It clears any shader first on both the sticker and textInput,
     * because a Paint with a shader draws the shader and ignores its colour. A neon gradient
     * therefore disappears here.
     */
    public void applyTextColor(int color) {

        textColor = color;

        Log.d("CurrentTxtSticker",""+currentInstance.currentTextIndex);

        // Apply color to corresponding text sticker
       currentInstance.textStickers[currentInstance.currentTextIndex].textPaint.setShader(null);
        currentInstance.textStickers[currentInstance.currentTextIndex].setTextColor(textColor);
        // Records the fill type as "c" together with the colour as six hex digits.
        currentInstance.textStickers[currentInstance.currentTextIndex].setText_fill_type("c");
        // Masking with 0x00FFFFFF drops alpha, and %06X pads with zeros. For example 0x80ABCDEF
        // gives "ABCDEF" and 0xFF000001 gives "000001".
        currentInstance.textStickers[currentInstance.currentTextIndex].setText_fill(String.format("%06X", (0x00FFFFFF & color)));
      textInput.getPaint().setShader(null);
      // The edit field shows the same colour as the sticker, so typing stays readable in it.
      textInput.setTextColor(textColor);
        HistoryManager history = currentInstance.historyManager;
        if (!history.isPaused && !currentInstance.isRestoring) {
            history.saveState(false);
        }
    }

    /**
     * Hides the soft keyboard only when the fragment is attached, some view has focus and the
     * input method is active. HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly from
     * being closed.
     */
    public void hideKeyboard() {

        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            if (isKeyboardActive()) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * InputMethodManager.isActive() reports whether some view is connected to the input method,
     * which is not the same as the keyboard being on screen.
     */
    public boolean isKeyboardActive() {
        return inputMethodManager.isActive();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ((EditImageActivity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        super.onActivityCreated(savedInstanceState);
        // Raises the fragment's view above its siblings so the panel is drawn over the editor
        // canvas.
        getView().bringToFront();
        // Publishes this fragment through the static instance field as soon as its view exists.
        instance = this;
        currentInstance.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit();
        currentInstance.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        // This horizontal manager is built here, but the two lists get their own vertical managers
        // later.
        LinearLayoutManager layoutManager = new LinearLayoutManager(currentInstance);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Logs only whether the activity already holds sticker items. Nothing branches on it.
        if (currentInstance.stickerItems.size() == 0) {
            Log.d("ListModel", "Empty");
        } else {
            Log.d("ListModel", "Not Empty");
        }

        // Order matters from here: textInput must be found before initViews wires listeners that
        // use it, and fontHandler must exist before the font requests in loadFontFamilies.
        setDefaultMode();
        this.textInput = (EditText) rootView.findViewById(R.id.text_input);

        shadowRadius = 3;

        // The field is cleared before the TextWatcher is attached. Clearing it afterwards would
        // run afterTextChanged and overwrite the selected sticker's text with an empty string.
        textInput.setText("");
        textInput.addTextChangedListener(this);

        // When the field loses focus the keyboard is closed through the activity's currently
        // focused window token.
        textInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) currentInstance.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive() && currentInstance.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(currentInstance.getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        });
        // Focuses the field. The keyboard is shown only when the input method is not already
        // active and some view holds focus.
        textInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) currentInstance.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive() && currentInstance.getCurrentFocus() != null) {
            imm.showSoftInput(getView(), 0);
        }
        // The last setStyle call wins, so the field's paint ends in FILL with a stroke width of 2
        // and a blue colour set on the paint.
        textInput.getPaint().setStyle(Paint.Style.STROKE);
        textInput.getPaint().setColor(Color.BLUE);
        this.textInput.getPaint().setStrokeWidth(2.0f);
        this.textInput.getPaint().setStyle(Paint.Style.FILL);
        // Wires every tab and sub-control. It must run after rootView and textInput exist.
        initViews();

        // The text colour cards are wired here and not in initViews, so they come after the tab
        // setup.
        setupTextColorButtons();
        // Any earlier font thread is stopped before a new one starts, so calling onActivityCreated
        // again leaves one "fonts" thread running, not one per call.
        if (fontHandler != null) fontHandler.getLooper().quitSafely();
        HandlerThread handlerThread = new HandlerThread("fonts");
        handlerThread.start();
        this.fontHandler = new Handler(handlerThread.getLooper());
        // The recyclers are found before loading, because both loaders attach their adapters at
        // the end.
        fontFamilyRecycler = rootView.findViewById(R.id.fontFamilyRecyclerView);
        neonFontRecycler = rootView.findViewById(R.id.neonFontFamilyRecyclerView);
        loadFontFamilies();
        loadNeonFonts();


    }
    /**
     * Pairs the font paths from getFontFamilies with ShaderProvider's shaders by index, so font i
     * gets shader i. The shader list must have at least as many entries as there are paths,
     * currently seven, or get(i) throws IndexOutOfBoundsException.
     */
    private void loadNeonFonts() {
        neonFontList = new ArrayList<>();
        List<String> fontPaths = getFontFamilies();
        List<Shader> shaderList = ShaderProvider.Companion.getShaders();
        for (int i = 0; i < fontPaths.size(); i++) {
            // The neon list (the program's NeonFontAdapter) names each font by its file under font/.
            neonFontList.add(new ColorItem(fontPaths.get(i).toString().replace("font/", ""), shaderList.get(i)));
        }
        // Logging only. It walks the same indices the list was filled with.
        for (int j = 0; j < fontPaths.size(); j++) {
            Log.d("loadNeonFonts:", " " + neonFontList.get(j).toString());
        }
        // The default LinearLayoutManager orientation is vertical. The horizontal manager built in
        // onActivityCreated is not the one used.
        neonFontRecycler.setLayoutManager(new LinearLayoutManager(editActivity));

        // The adapter gets this fragment as its listener, so a tap comes back as
        // onNeonFontSelected(position).
        neonFontAdapter = new NeonFontAdapter(neonFontList,currentInstance,this);

        neonFontRecycler.setAdapter(neonFontAdapter);
    }
    public void resetTabColors() {
        // Reset colors for parent tabs
        DrawableCompat.setTint(controlIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        // Grey for every tab, icon and label. The caller then passes one tab to highlightTab, so
        // exactly one tab ends up clay.
        controlText.setTextColor(getResources().getColor(R.color.item_light_gray));

         DrawableCompat.setTint(fontStyleIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        fontFamilyText.setTextColor(getResources().getColor(R.color.item_light_gray));

         DrawableCompat.setTint(neonFontIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        neonFontText.setTextColor(getResources().getColor(R.color.item_light_gray));

          DrawableCompat.setTint(sizeIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        sizeText.setTextColor(getResources().getColor(R.color.item_light_gray));

         DrawableCompat.setTint(colorIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        colorText.setTextColor(getResources().getColor(R.color.item_light_gray));

        DrawableCompat.setTint(alignmentIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        alignmentText.setTextColor(getResources().getColor(R.color.item_light_gray));
        
        // Tints the alignment tab a second time. The result is the same as the lines just above.
        DrawableCompat.setTint(alignmentIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        alignmentText.setTextColor(getResources().getColor(R.color.item_light_gray));
        
        DrawableCompat.setTint(styleIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        styleText.setTextColor(getResources().getColor(R.color.item_light_gray));

        DrawableCompat.setTint(shadowIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        shadowText.setTextColor(getResources().getColor(R.color.item_light_gray));

        DrawableCompat.setTint(opacityIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        opacityText.setTextColor(getResources().getColor(R.color.item_light_gray));

        DrawableCompat.setTint(rotateIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        rotateText.setTextColor(getResources().getColor(R.color.item_light_gray));

        DrawableCompat.setTint(spacingIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        spacingText.setTextColor(getResources().getColor(R.color.item_light_gray));
     
    }

    // Highlight the control tab and grey out the others
    public void highlightDefaultTab() {
        // Gives the same result as resetTabColors followed by highlightTab(controlIcon,
        // controlText), with control clay and the rest grey.
        DrawableCompat.setTint(controlIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.clay_color));
        controlText.setTextColor(getResources().getColor(R.color.clay_color));

        DrawableCompat.setTint(fontStyleIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        fontFamilyText.setTextColor(getResources().getColor(R.color.item_light_gray));

        DrawableCompat.setTint(neonFontIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        neonFontText.setTextColor(getResources().getColor(R.color.item_light_gray));

        DrawableCompat.setTint(sizeIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        sizeText.setTextColor(getResources().getColor(R.color.item_light_gray));

        DrawableCompat.setTint(colorIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        colorText.setTextColor(getResources().getColor(R.color.item_light_gray));

        DrawableCompat.setTint(alignmentIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        alignmentText.setTextColor(getResources().getColor(R.color.item_light_gray));

        DrawableCompat.setTint(alignmentIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        alignmentText.setTextColor(getResources().getColor(R.color.item_light_gray));

        DrawableCompat.setTint(styleIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        styleText.setTextColor(getResources().getColor(R.color.item_light_gray));

        DrawableCompat.setTint(shadowIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        shadowText.setTextColor(getResources().getColor(R.color.item_light_gray));

        DrawableCompat.setTint(opacityIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        opacityText.setTextColor(getResources().getColor(R.color.item_light_gray));

        DrawableCompat.setTint(rotateIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        rotateText.setTextColor(getResources().getColor(R.color.item_light_gray));

        DrawableCompat.setTint(spacingIcon.getDrawable(), ContextCompat.getColor(editActivity, R.color.item_light_gray));
        spacingText.setTextColor(getResources().getColor(R.color.item_light_gray));
    }

    // Highlight the selected tab
    private void highlightTab(ImageView icon, TextView text) {
        // Paints one tab clay. The other tabs keep whatever tint they had, which is why callers
        // run resetTabColors first.
        DrawableCompat.setTint(icon.getDrawable(), ContextCompat.getColor(editActivity, R.color.clay_color));
        text.setTextColor(getResources().getColor(R.color.clay_color));
       
    }
  
    public void setShadowColor(int color) {
        // Changes only the shadow colour. Radius and both offsets are read back from the sticker
        // and passed through unchanged, and a history save follows.
        currentInstance.textStickers[currentInstance.currentTextIndex].setShadowLayer(
                currentInstance.textStickers[currentInstance.currentTextIndex].getShadowRadius(),
                currentInstance.textStickers[currentInstance.currentTextIndex].getShadowDx(),
                currentInstance.textStickers[currentInstance.currentTextIndex].getShadowDy(),
                color
        );

        HistoryManager history = currentInstance.historyManager;
        if (!history.isPaused && !currentInstance.isRestoring) {
            history.saveState(false);
        }
    }

    private void setTextAlpha(int alpha) {

        try {
            // alpha runs from 0 (invisible) to 255 (opaque) on the sticker's text paint, then
            // invalidate forces a redraw.
            currentInstance.textStickers[currentInstance.currentTextIndex].textPaint.setAlpha(alpha);
            currentInstance.textStickers[currentInstance.currentTextIndex].invalidate();
        } catch (Exception e) {
            // Any exception while writing the alpha, such as a missing sticker at
            // currentTextIndex, is caught and shown as a toast instead of crashing.
            Toast.makeText(editActivity,"Please Select Any Text Properly",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
       
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
     
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            // Returns early while isTextUpdating is set, so text set in code at such a time is not
            // copied back.
            if (isTextUpdating) {
                return;
            }
            // Trims the text, so leading and trailing spaces never reach the sticker. For example,
            // "  Hi " is stored as "Hi", while the field itself still shows the spaces.
            String text = editable.toString().trim();

            // The same trimmed text goes to three places at the same index: the sticker,
            // stickerNames and stickerItems. An index missing from either list throws, and the
            // catch below prints it and stops there.
            currentInstance.textStickers[currentInstance.currentTextIndex].setText(text);
            currentInstance.stickerNames.set(currentInstance.currentTextIndex, text);
            currentInstance.stickerItems.get(currentInstance.currentTextIndex).setText(text);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Any click routed to the fragment's own listener just hides the keyboard, provided the
        // input method is active and something has focus.
        InputMethodManager imm = (InputMethodManager) currentInstance.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && currentInstance.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(currentInstance.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void setFontTypeface(Typeface font,String path) {
        // Keeps the sticker's current style while changing the face, by reading getStyle() from
        // its paint's typeface. The sticker's paint must already have a typeface, because
        // Paint.getTypeface() can return null.
        textInput.setTypeface(font, currentInstance.textStickers[currentInstance.currentTextIndex].getpaint().getTypeface().getStyle());

        currentInstance.textStickers[currentInstance.currentTextIndex].setfontstyle(textInput.getTypeface());

        // Stores the path, which for list fonts is the FontItem name. applyBoldItalic later looks
        // the font up again by this value.
        currentInstance.textStickers[currentInstance.currentTextIndex].setFontpath(path);

        // Clearing the shader takes a neon gradient off the sticker when a plain font is chosen.
        currentInstance.textStickers[currentInstance.currentTextIndex].getpaint().setShader(null);

        HistoryManager history = currentInstance.historyManager;
        if (!history.isPaused && !currentInstance.isRestoring) {
            history.saveState(false);
        }
    }
    public void applyTypefaceAndShader(Typeface font, Shader shader) {

        // Same style preservation as setFontTypeface. The gradient shader is then set on both the
        // field's paint and the sticker's paint, so the two look alike.
        textInput.setTypeface(font, currentInstance.textStickers[currentInstance.currentTextIndex].getpaint().getTypeface().getStyle());
        textInput.getPaint().setShader(shader);
        currentInstance.textStickers[currentInstance.currentTextIndex].setfontstyle(textInput.getTypeface());
        currentInstance.textStickers[currentInstance.currentTextIndex].getpaint().setShader(shader);
        HistoryManager history = currentInstance.historyManager;
        if (!history.isPaused && !currentInstance.isRestoring) {
            history.saveState(false);
        }
    }

    /** A font of the list was tapped (the program's FontAdapter tells it by position). */
    @Override
    public void onFontSelected(int position) {
        // The position indexes fontList directly. fontList is filled in callback order, and
        // FontAdapter holds the same list, so positions stay in step.
        FontItem font = (FontItem) fontList.get(position);
        setFontTypeface(font.getTypeface(), font.getName());
    }

    /** A neon font was tapped: its asset font with its gradient. */
    @Override
    public void onNeonFontSelected(int position) {
        ColorItem neon = (ColorItem) neonFontList.get(position);
        // The "font/" prefix removed in loadNeonFonts is added back. For example, the entry
        // "Plasma01.ttf" loads the asset "font/Plasma01.ttf" together with its paired shader.
        applyTypefaceAndShader(Typeface.createFromAsset(currentInstance.getAssets(), "font/" + neon.getName()), neon.getShader());
    }

    private boolean isValidFontName(String fontName) {
        // Only null names are rejected
        return fontName != null;
    }

    /**
     * Requests one downloadable font per name in R.array.family_names through FontsContractCompat.
     * Each success, or asset fallback on failure, appends a FontItem and refreshes the adapter.
     * The adapter is created after all requests are sent, and the list it shows grows in the order
     * callbacks arrive, not in the array's order.
     */
    public void loadFontFamilies() {
        // Create a list of available font families
        String[] fonts = getResources().getStringArray(R.array.family_names);
        List<String> fontFamilies = new ArrayList<>();
        fontFamilies.addAll(Arrays.asList(fonts));
        for (int i = 0; i < fontFamilies.size(); i++) {
            String fontName = fontFamilies.get(i).toString();
            // A null name only shows a toast. Its request is skipped and the loop moves on.
            if (!isValidFontName(fontName)) {
                Toast.makeText(editActivity, "invalid_input", Toast.LENGTH_SHORT).show();
            } else {
                // FontRequestQuery turns the family name and its numeric settings into the query
                // string sent to the font provider.
                String fontQuery = new FontRequestQuery(fontName, 10.0f, 400, 0.0f, true).toQueryString();
                Log.d("RequestingFont", "Requesting a font. Query: $query");
                // The family name is captured by both callbacks and becomes the FontItem's name,
                // which onFontSelected later stores as the sticker's font path.
                final String family = fontName;
                FontsContractCompat.FontRequestCallback callback = new FontsContractCompat.FontRequestCallback() {
                    @Override
                    public void onTypefaceRequestFailed(int reason) {
                        // The failure reason is ignored. Any failure loads "font/" + family +
                        // ".ttf" from assets, so the family Name becomes font/Name.ttf, and
                        // Typeface.createFromAsset throws if that file is absent.
                        Log.d("RequestingFontE", "Requesting a font. Query: $query$a");
                        // No provider is trusted here (com_google_android_gms_fonts_certs is empty): the
                        // family comes from the app's font assets, as in the program's editor.
                        onTypefaceRetrieved(Typeface.createFromAsset(currentInstance.getAssets(), "font/" + family + ".ttf"));
                    }

                    @Override
                    public void onTypefaceRetrieved(Typeface typeface) {
                        // Appends in completion order, so a family that answers late appears
                        // further down the list than its place in the array.
                        fontList.add(new FontItem(typeface, family));
                        // Notify adapter about the new font
                        fontAdapter.notifyDataSetChanged();
                    }
                };
                // Authority, package, query and certificate array resource for the
                // downloadable-font provider. The query must match what the provider accepts, or
                // the failure callback runs.
                FontRequest request = new FontRequest("com.google.android.gms.fonts", "com.google.android.gms", fontQuery, R.array.com_google_android_gms_fonts_certs);
                // The fetch runs on fontHandler's background thread, which is why that handler
                // must exist before this method is called.
                FontsContractCompat.requestFont(editActivity, request, callback, fontHandler);
            }
        }
        fontFamilyRecycler.setLayoutManager(new LinearLayoutManager(editActivity));
        // Created after the loop. It receives the same fontList object that the callbacks keep
        // appending to, and this fragment as its tap listener.
        fontAdapter = new FontAdapter(fontList, this);
        fontFamilyRecycler.setAdapter(fontAdapter);
    }



    /**
     * Returns seven asset paths for the neon list. Their order matters, because loadNeonFonts
     * pairs path i with shader i, so reordering them changes which gradient each font gets.
     */
    public List<String> getFontFamilies() {
        List<String> fontPaths = new ArrayList<>();
        fontPaths.add(0, "font/AUTOMANI.TTF");
        fontPaths.add(1, "font/AirstreamNF.ttf");
        fontPaths.add(2, "font/NEON CLUB MUSIC.otf");
        fontPaths.add(3, "font/Newsense.otf");
        fontPaths.add(4, "font/Plasma01.ttf");
        fontPaths.add(5, "font/RedOctoberNF.otf");
        fontPaths.add(6, "font/Sportrop.ttf");

        return fontPaths;
    }

    // ===== SHADOW METHODS =====

    private void setupShadowControls() {
        // Finds the four shadow sub-panels and their tab texts, then wires the tabs, the angle
        // bars, blur, shadow opacity and the colour buttons.
        shadowAngleLayout = (LinearLayout) rootView.findViewById(R.id.linearShadowAngle);
        shadowBlurLayout = (LinearLayout) rootView.findViewById(R.id.linearShadowBlur);
        shadowColorLayout = (LinearLayout) rootView.findViewById(R.id.linearShadowColor);
        shadowOpacityLayout = (LinearLayout) rootView.findViewById(R.id.linearShadowOpacity);

        // Shadow tab TextViews
        shadowOffText= (TextView) rootView.findViewById(R.id.txtShadowOff);
        shadowAngleText= (TextView) rootView.findViewById(R.id.txtShadowAngle);
        shadowBlurText= (TextView) rootView.findViewById(R.id.txtShadowBlur);
        shadowOpacityText= (TextView) rootView.findViewById(R.id.txtShadowOpacity);
        shadowColorText= (TextView) rootView.findViewById(R.id.txtShadowColor);

        // Set up tab click listeners
        shadowOffText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the current radius, offsets and colour with false, so those values stay
                // stored on the sticker. A later applyShadow(true) sends the same values back.
                applyShadow(false); // Disable shadow
                highlightShadowTab(shadowOffText);
                shadowAngleLayout.setVisibility(View.GONE);
                shadowBlurLayout.setVisibility(View.GONE);
                shadowColorLayout.setVisibility(View.GONE);
                shadowOpacityLayout.setVisibility(View.GONE);
            }
        });

        shadowAngleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each of the four detail tabs turns the shadow on first if it is off, then shows
                // only its own sub-panel.
                ensureShadowEnabled(); // Ensure shadow is enabled

                highlightShadowTab(shadowAngleText);
                shadowAngleLayout.setVisibility(View.VISIBLE);
                shadowBlurLayout.setVisibility(View.GONE);
                shadowColorLayout.setVisibility(View.GONE);
                shadowOpacityLayout.setVisibility(View.GONE);
            }
        });

        shadowBlurText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ensureShadowEnabled(); // Ensure shadow is enabled

                highlightShadowTab(shadowBlurText);
                shadowAngleLayout.setVisibility(View.GONE);
                shadowBlurLayout.setVisibility(View.VISIBLE);
                shadowColorLayout.setVisibility(View.GONE);
                shadowOpacityLayout.setVisibility(View.GONE);
            }
        });

        shadowOpacityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ensureShadowEnabled(); // Ensure shadow is enabled

                highlightShadowTab(shadowOpacityText);
                shadowAngleLayout.setVisibility(View.GONE);
                shadowBlurLayout.setVisibility(View.GONE);
                shadowColorLayout.setVisibility(View.GONE);
                shadowOpacityLayout.setVisibility(View.VISIBLE);
            }
        });

        shadowColorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ensureShadowEnabled(); // Ensure shadow is enabled

                highlightShadowTab(shadowColorText);
                shadowAngleLayout.setVisibility(View.GONE);
                shadowBlurLayout.setVisibility(View.GONE);
                shadowColorLayout.setVisibility(View.VISIBLE);
                shadowOpacityLayout.setVisibility(View.GONE);
            }
        });

        // Wires the horizontal and vertical offset bars. See setupAngleSeekBars.
        setupAngleSeekBars(); // Setup the two angle seekbars

        SeekBar blurSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarShadowBlur);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            float blur = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to a blur radius from 0 to 20, so 50 gives 10.0 and 100 gives
                // 20.0. A progress of 0 gives 0.5, so the blur never reaches 0.
                blur = (progress/100.0f) * 20.0f; // Scale to 0-20 range
                if (progress == 0) {
                    blur = 0.5f; // Minimum blur
                }
                if (fromUser) {
                    // Writes shadowRadius as well, so later angle-bar moves and applyShadow use
                    // the new blur. The rest of the shadow is read back from the sticker
                    // unchanged, and no history state is saved.
                    shadowRadius = blur;
                    currentInstance.textStickers[currentInstance.currentTextIndex].setShadowParams(
                            currentInstance.textStickers[currentInstance.currentTextIndex].getShadowDx(),
                            currentInstance.textStickers[currentInstance.currentTextIndex].getShadowDy(),
                            blur,
                            currentInstance.textStickers[currentInstance.currentTextIndex].getShadowColor()
                    );
                    currentInstance.textStickers[currentInstance.currentTextIndex].invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Setup shadow opacity seekbar
        SeekBar opacityShadowSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarShadowOpacity);
        opacityShadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            float opacity = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to a factor from 0 to 1, so 40 gives 0.4. It is applied only for
                // user changes, through applyShadowFactor, and is not saved to history.
                opacity = (progress / 100.0f) * 1.0f;

                if (fromUser) {

                    currentInstance.textStickers[currentInstance.currentTextIndex].applyShadowFactor(opacity);
                    currentInstance.textStickers[currentInstance.currentTextIndex].invalidate();

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        setupShadowColorButtons();

    }
    
    /**
     * Set up shadow color buttons
     */
    private void setupShadowColorButtons() {
        // No color button
        RelativeLayout noColorButton = rootView.findViewById(R.id.relativeShadowNoColor);
        // Applies the fixed colour #373737 through setShadowColor, the same value as the first
        // text colour card.
        noColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              int  shadowColor = Color.parseColor("#373737");
                setShadowColor(shadowColor);
            }
        });
        
        // Gradient color button
        RelativeLayout gradientColorButton = rootView.findViewById(R.id.relativeShadowGradient);
        gradientColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a circular colour wheel. The live selection callback does nothing, so only
                // OK changes the shadow, and cancel leaves it as it was.
                ColorPickerDialogBuilder
                        .with(getContext())
                        .initialColor(Color.GREEN)
                        .setTitle("Text color")
                        .wheelType(ColorPickerConstants.ShapeType.CIRCLE)
                        .density(12)
                        .setOnColorSelectedListener(new ColorChangedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }

                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors) {
                                // The field is qualified with AddTextFragment.this because the
                                // parameter named lastSelectedColor hides it.
                                AddTextFragment.this.lastSelectedColor = lastSelectedColor;
                                setShadowColor(lastSelectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        })
                        .build()
                        .show();
            }
        });
        
        // Color card listeners
        CardView card1 = rootView.findViewById(R.id.cardShadowColor1);
        // Each of the fourteen shadow cards applies its own fixed colour through setShadowColor,
        // which also saves history.
        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int shadowColor = Color.parseColor("#F44336");
                setShadowColor(shadowColor);
            }
        });

        CardView card2 = rootView.findViewById(R.id.cardShadowColor2);
        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int shadowColor = Color.parseColor("#E91E63");
                setShadowColor(shadowColor);
            }
        });

        CardView card3 = rootView.findViewById(R.id.cardShadowColor3);
        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int shadowColor = Color.parseColor("#9C27B0");
                setShadowColor(shadowColor);
            }
        });

        CardView card4 = rootView.findViewById(R.id.cardShadowColor4);
        card4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int shadowColor = Color.parseColor("#2196F3");
                setShadowColor(shadowColor);
            }
        });

        CardView card5 = rootView.findViewById(R.id.cardShadowColor5);
        card5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int shadowColor = Color.parseColor("#03A9F4");
                setShadowColor(shadowColor);
            }
        });

        CardView card6 = rootView.findViewById(R.id.cardShadowColor6);
        card6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int shadowColor = Color.parseColor("#00BCD4");
                setShadowColor(shadowColor);
            }
        });

        CardView card7 = rootView.findViewById(R.id.cardShadowColor7);
        card7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int shadowColor = Color.parseColor("#009688");
                setShadowColor(shadowColor);
            }
        });

        CardView card8 = rootView.findViewById(R.id.cardShadowColor8);
        card8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int shadowColor = Color.parseColor("#4CAF50");
                setShadowColor(shadowColor);
            }
        });

        CardView card9 = rootView.findViewById(R.id.cardShadowColor9);
        card9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int shadowColor = Color.parseColor("#8BC34A");
                setShadowColor(shadowColor);
            }
        });

        CardView card10 = rootView.findViewById(R.id.cardShadowColor10);
        card10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int shadowColor = Color.parseColor("#CDDC39");
                setShadowColor(shadowColor);
            }
        });

        CardView card11 = rootView.findViewById(R.id.cardShadowColor11);
        card11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int shadowColor = Color.parseColor("#FFEB3B");
                setShadowColor(shadowColor);
            }
        });

        CardView card12 = rootView.findViewById(R.id.cardShadowColor12);
        card12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int shadowColor = Color.parseColor("#FFC107");
                setShadowColor(shadowColor);
            }
        });

        CardView card13 = rootView.findViewById(R.id.cardShadowColor13);
        card13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int shadowColor = Color.parseColor("#FF9800");
                setShadowColor(shadowColor);
            }
        });

        CardView card14 = rootView.findViewById(R.id.cardShadowColor14);
        card14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int shadowColor = Color.parseColor("#DF9E89");
                setShadowColor(shadowColor);
            }
        });
    }

    private void setupAngleSeekBars(){
        // Both bars shift progress by 50, so progress 0 gives an offset of -50, 50 gives 0 and 80
        // gives 30. This bar sets the horizontal offset and keeps the vertical one.
        SeekBar angleShadowSeekBarX = (SeekBar) rootView.findViewById(R.id.seekBarShadowAngleX);
        angleShadowSeekBarX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            float angle = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                angle = (progress - 50); // Shift progress so the offset is centred on zero

                if (fromUser) {
                        // The field's shadow follows the bar too, using shadowRadius and the
                        // sticker's current dy and colour.
                        textInput.setShadowLayer(
                                shadowRadius,
                                angle,
                                currentInstance.textStickers[currentInstance.currentTextIndex].getShadowDy(),
                                currentInstance.textStickers[currentInstance.currentTextIndex].getShadowColor()
                        );
                    // Apply offset to text sticker shadow
                    currentInstance.textStickers[currentInstance.currentTextIndex].applyShadow(
                            shadowRadius,
                            angle,
                            currentInstance.textStickers[currentInstance.currentTextIndex].getShadowDy(),
                            currentInstance.textStickers[currentInstance.currentTextIndex].getShadowColor(),
                            currentInstance.textStickers[currentInstance.currentTextIndex].isTextShadowEnabled()
                    );
                    // Stores dx on the sticker so the Y bar and setShadowColor read the new value.
                    // Every user step also saves a history state, which means one undo step per
                    // step of a drag.
                    currentInstance.textStickers[currentInstance.currentTextIndex].setShadowDx(angle);
                    currentInstance.textStickers[currentInstance.currentTextIndex].invalidate();
                    HistoryManager history = currentInstance.historyManager;
                    if (!history.isPaused && !currentInstance.isRestoring) {
                        history.saveState(false);
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        SeekBar angleShadowSeekBarY = (SeekBar) rootView.findViewById(R.id.seekBarShadowAngleY);
        angleShadowSeekBarY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            float angle = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same mapping as the X bar, so 20 gives -30. Here only the vertical offset
                // changes.
                angle = (progress - 50); // Shift progress so the offset is centred on zero

                if (fromUser) {

                        textInput.setShadowLayer(
                                shadowRadius,
                                currentInstance.textStickers[currentInstance.currentTextIndex].getShadowDx(),
                                angle,
                                currentInstance.textStickers[currentInstance.currentTextIndex].getShadowColor()
                        );
                    // Apply offset to text sticker shadow
                    currentInstance.textStickers[currentInstance.currentTextIndex].applyShadow(
                            shadowRadius,
                            currentInstance.textStickers[currentInstance.currentTextIndex].getShadowDx(),
                            angle,
                            currentInstance.textStickers[currentInstance.currentTextIndex].getShadowColor(),
                            currentInstance.textStickers[currentInstance.currentTextIndex].isTextShadowEnabled()
                    );
                    // Stores dy so the X bar reads it back. Redraw and history follow exactly as
                    // for the X bar.
                    currentInstance.textStickers[currentInstance.currentTextIndex].setShadowDy(angle);
                    currentInstance.textStickers[currentInstance.currentTextIndex].invalidate();
                    HistoryManager history = currentInstance.historyManager;
                    if (!history.isPaused && !currentInstance.isRestoring) {
                        history.saveState(false);
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Enable or disable the text shadow
     */
    private void applyShadow(boolean enableShadow) {
        // Both branches send the current radius, offsets and colour and differ only in the enabled
        // flag. Only a null array is checked, and each call saves a history state.
        if (enableShadow) {
            // Apply shadow to text sticker
            if (currentInstance.textStickers != null) {
                currentInstance.textStickers[currentInstance.currentTextIndex].applyShadow(
                        shadowRadius,
                        currentInstance.textStickers[currentInstance.currentTextIndex].getShadowDx(),
                        currentInstance.textStickers[currentInstance.currentTextIndex].getShadowDy(),
                        currentInstance.textStickers[currentInstance.currentTextIndex].getShadowColor(),
                        true
                );
            }
            HistoryManager history = currentInstance.historyManager;
            if (!history.isPaused && !currentInstance.isRestoring) {
                history.saveState(false);
            }
        } else {



            // Remove shadow from text sticker
            if (currentInstance.textStickers != null) {
                currentInstance.textStickers[currentInstance.currentTextIndex].applyShadow(
                        shadowRadius,
                        currentInstance.textStickers[currentInstance.currentTextIndex].getShadowDx(),
                        currentInstance.textStickers[currentInstance.currentTextIndex].getShadowDy(),
                        currentInstance.textStickers[currentInstance.currentTextIndex].getShadowColor(),
                        false
                );
            }
            HistoryManager history = currentInstance.historyManager;
            if (!history.isPaused && !currentInstance.isRestoring) {
                history.saveState(false);
            }
        }
    }

   
    /**
     * Ensure shadow is enabled when starting to adjust shadow sub-features
     */
    private void ensureShadowEnabled() {
        // Enables the shadow only when it is off, so moving between detail tabs adds no extra
        // history states.
        if (!currentInstance.textStickers[currentInstance.currentTextIndex].isTextShadowEnabled()) {
            applyShadow(true);
        }
    }

    /**
     * Highlight the selected shadow tab
     */
    private void highlightShadowTab(TextView textview) {
        // All five shadow sub-tab labels go white, then the chosen one turns clay.
        shadowOffText.setTextColor(getResources().getColor(R.color.white));
        shadowAngleText.setTextColor(getResources().getColor(R.color.white));
        shadowBlurText.setTextColor(getResources().getColor(R.color.white));
        shadowOpacityText.setTextColor(getResources().getColor(R.color.white));
        shadowColorText.setTextColor(getResources().getColor(R.color.white));
       
        // Highlight the selected one
        textview.setTextColor(getResources().getColor(R.color.clay_color));
    }

    /**
     * Setup opacity seekbar
     */
    private void setupOpacitySeekBar() {
        // Progress from 0 to 100 becomes alpha from 0 to 255, truncated: 50 gives 127, since 127.5
        // is cut to 127. There is no fromUser check, so programmatic progress changes apply too,
        // and no history is saved.
        SeekBar opacitySeekBar = (SeekBar) rootView.findViewById(R.id.seekBarOpacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Convert progress (0-100) to alpha (0-255)
                int alpha = (int) ((progress / 100.0f) * 255);
                setTextAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Setup alignment buttons
     */
    private void setupAlignmentButtons() {
        // Each button calls the matching align method, which sets the alignment and saves history.
        ImageView alignLeftBtn = rootView.findViewById(R.id.imgAlignLeft);
        alignLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alignLeft();
            }
        });

        ImageView alignRightBtn = rootView.findViewById(R.id.imgAlignRight);
        alignRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alignRight();
            }
        });

        ImageView alignCenterBtn = rootView.findViewById(R.id.imgAlignCenter);
        alignCenterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alignCenter();
            }
        });
    }

    /**
     * Setup style buttons (bold, italic, underline and case)
     */
    private void setupStyleButtons() {
        // Bold button
        ImageView boldBtn = rootView.findViewById(R.id.imgBold);
        // Bold and italic go through toggleBold and toggleItalic. Underline goes straight to
        // toggleUnderline.
        boldBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBold();
            }
        });

        // Italic button
        ImageView italicBtn = rootView.findViewById(R.id.imgItalic);
        italicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleItalic();
            }
        });

        // Underline button
        ImageView underlineBtn = rootView.findViewById(R.id.imgUnderline);
        underlineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleUnderline();
            }
        });

      // Both case buttons are passed to toggleCase, so it can tint the active one clay and the
      // other white.
      ImageView imgMakeTxtCapital = rootView.findViewById(R.id.imgMakeTxtCapital);
      ImageView imgMakeTxtSmallCase = rootView.findViewById(R.id.imgMakeTxtSmallCase);

        imgMakeTxtCapital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCase(imgMakeTxtCapital, imgMakeTxtSmallCase, true);

            }
        });
        imgMakeTxtSmallCase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCase(imgMakeTxtCapital, imgMakeTxtSmallCase, false);
            }
        });
    }

    /**
     * Rewrites the sticker's stored text in upper or lower case. The original case is lost:
     * "Hello" becomes "HELLO", and lowering that gives "hello". The capital and small flags are
     * kept mutually exclusive. textInput takes the new text, and afterTextChanged copies it into
     * stickerNames and stickerItems; no history is saved.
     */
    public void toggleCase(ImageView imgMakeTxtCapital,ImageView imgMakeTxtSmallCase,boolean isCapital) {
        String text;

        if (isCapital) {
            // String.toUpperCase() uses the device's default locale, so results can differ by
            // locale, for example with the Turkish dotless i.
            text = currentInstance.textStickers[currentInstance.currentTextIndex].getmText().toUpperCase();
            currentInstance.textStickers[currentInstance.currentTextIndex].setText(text);
            currentInstance.textStickers[currentInstance.currentTextIndex].setCapital(true);
            currentInstance.textStickers[currentInstance.currentTextIndex].setSmall(false);
            DrawableCompat.setTint(imgMakeTxtCapital.getDrawable(), ContextCompat.getColor(editActivity, R.color.clay_color));
            DrawableCompat.setTint(imgMakeTxtSmallCase.getDrawable(), ContextCompat.getColor(editActivity, R.color.white));

        }else {
            text = currentInstance.textStickers[currentInstance.currentTextIndex].getmText().toLowerCase();
            currentInstance.textStickers[currentInstance.currentTextIndex].setText(text);
            currentInstance.textStickers[currentInstance.currentTextIndex].setCapital(false);
            currentInstance.textStickers[currentInstance.currentTextIndex].setSmall(true);
            DrawableCompat.setTint(imgMakeTxtSmallCase.getDrawable(), ContextCompat.getColor(editActivity, R.color.clay_color));
            DrawableCompat.setTint(imgMakeTxtCapital.getDrawable(), ContextCompat.getColor(editActivity, R.color.white));
        }
        // setText runs afterTextChanged, which trims the text and writes it again into the
        // sticker, stickerNames and stickerItems.
        textInput.setText(text);
        // Puts the cursor at the end so further typing appends to the converted text.
        textInput.setSelection(textInput.length());
    }


    /**
     * Setup rotation seekbar
     */
    private void setupRotateSeekBar() {
        // Progress is used as the angle with no scaling. There is no fromUser check and no history
        // save.
        SeekBar rotateSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarRotate);
        rotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                setTextRotation(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }
    
    /**
     * Setup text color buttons
     */
    private void setupTextColorButtons() {
        // Default dark color
        CardView card0 = rootView.findViewById(R.id.cardColor0);
        // Applies the fixed colour #373737 through applyTextColor, which also clears any gradient.
        card0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int  color = Color.parseColor("#373737");
                applyTextColor(color);
            }
        });
        
        // Color picker dialog
        CardView card1 = rootView.findViewById(R.id.cardColor1);
        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Colour wheel for text. Only OK applies the colour, which also stores it in
                // lastSelectedColor. Cancel changes nothing.
                ColorPickerDialogBuilder
                        .with(getContext())
                        .initialColor(Color.GREEN)
                        .setTitle("Text color")
                        .wheelType(ColorPickerConstants.ShapeType.CIRCLE)
                        .density(12)
                        .setOnColorSelectedListener(new ColorChangedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }

                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors) {
                                AddTextFragment.this.lastSelectedColor = lastSelectedColor;
                                applyTextColor(lastSelectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        })
                        .build()
                        .show();
            }
        });
        
        // Color card listeners
        CardView card2 = rootView.findViewById(R.id.cardColor2);
        // Cards 2 to 15 each apply their own fixed colour through applyTextColor.
        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int color = Color.parseColor("#F44336");
                applyTextColor(color);
            }
        });

        CardView card3 = rootView.findViewById(R.id.cardColor3);
        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int color = Color.parseColor("#E91E63");
                applyTextColor(color);
            }
        });

        CardView card4 = rootView.findViewById(R.id.cardColor4);
        card4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int color = Color.parseColor("#9C27B0");
                applyTextColor(color);
            }
        });

        CardView card5 = rootView.findViewById(R.id.cardColor5);
        card5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int color = Color.parseColor("#2196F3");
                applyTextColor(color);
            }
        });

        CardView card6 = rootView.findViewById(R.id.cardColor6);
        card6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int color = Color.parseColor("#03A9F4");
                applyTextColor(color);
            }
        });

        CardView card7 = rootView.findViewById(R.id.cardColor7);
        card7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int color = Color.parseColor("#00BCD4");
                applyTextColor(color);
            }
        });

        CardView card8 = rootView.findViewById(R.id.cardColor8);
        card8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int color = Color.parseColor("#009688");
                applyTextColor(color);
            }
        });

        CardView card9 = rootView.findViewById(R.id.cardColor9);
        card9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int color = Color.parseColor("#4CAF50");
                applyTextColor(color);
            }
        });

        CardView card10 = rootView.findViewById(R.id.cardColor10);
        card10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int color = Color.parseColor("#8BC34A");
                applyTextColor(color);
            }
        });

        CardView card11 = rootView.findViewById(R.id.cardColor11);
        card11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int color = Color.parseColor("#CDDC39");
                applyTextColor(color);
            }
        });

        CardView card12 = rootView.findViewById(R.id.cardColor12);
        card12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int color = Color.parseColor("#FFEB3B");
                applyTextColor(color);
            }
        });

        CardView card13 = rootView.findViewById(R.id.cardColor13);
        card13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int color = Color.parseColor("#FFC107");
                applyTextColor(color);
            }
        });

        CardView card14 = rootView.findViewById(R.id.cardColor14);
        card14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int color = Color.parseColor("#FF9800");
                applyTextColor(color);
            }
        });

        CardView card15 = rootView.findViewById(R.id.cardColor15);
        card15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int color = Color.parseColor("#DF9E89");
                applyTextColor(color);
            }
        });
    }

    /**
     * Set text rotation angle
     */
    private void setTextRotation(int angle) {
        // Writes the sticker's rotateAngle field directly. invalidate makes the sticker redraw at
        // the new angle.
        currentInstance.textStickers[currentInstance.currentTextIndex].rotateAngle = angle;
        currentInstance.textStickers[currentInstance.currentTextIndex].invalidate();
    }

    // ===== SPACING METHODS =====

    /**
     * Setup spacing controls
     */
    private void setupSpacingSeekBar() {
        SeekBar spacingSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarSpacing);
        spacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Convert seekbar progress (0-100) to spacing value (0-1)
                float spacingValue = progress / 100.0f * 1.0f;

                // Apply spacing to the text
                if (spacingValue != 0){
                    try {
                        // The sticker is passed both as the receiver and as the argument to
                        // applyLetterSpacing. Any exception is swallowed with nothing shown.
                        if (currentInstance.textStickers[currentInstance.currentTextIndex] != null)
                            currentInstance.textStickers[currentInstance.currentTextIndex].applyLetterSpacing(currentInstance.textStickers[currentInstance.currentTextIndex], spacingValue);
                    }catch (Exception e){

                    }

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    /**
     * The dialog cannot be cancelled, so the back key and touches outside it do not dismiss it. A
     * transparent ColorDrawable lets only the dialog layout's own background show.
     */
    private void showEditTextDialog() {
        // The dialog gets the activity and the selected sticker's current text through gettext.
        Dialog dialog=new LoadingDialog(currentInstance,currentInstance.textStickers[currentInstance.currentTextIndex].gettext(),false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Copies the selected text into the next free slot, selected: its text, its paint (colour,
     * font, size, shadow, spacing, alignment, opacity, underline), the flags the panel reads and
     * its turn and scale, 60 px lower right so that both show.
     */
    public void copyText() {
        TextStickerView source = currentInstance.textStickers[currentInstance.currentTextIndex];
        // addText creates the new sticker with the source's text. The remaining lines copy the
        // rest of the state onto it.
        TextStickerView copy = LoadingDialog.addText(currentInstance, source.getmText());
        copy.setShadowParams(source.getShadowDx(), source.getShadowDy(), source.getShadowRadius(), source.getShadowColor());
        copy.setTextShadow(source.isTextShadowEnabled());
        // Paint.set copies all of the source paint's attributes, including colour, shader,
        // typeface, size and alpha, over whatever addText gave the copy.
        copy.textPaint.set(source.textPaint);
        copy.setfontstyle(source.getfontstyle());
        copy.setFontpath(source.getFontpath());
        copy.setNeon(source.isNeon());
        copy.setbold(source.isBold());
        copy.setitelic(source.isItalic());
        copy.setunderlineCheck(source.isUnderline());
        copy.rotateAngle = source.rotateAngle;
        copy.scale = source.scale;
        // Offsets by 60 px on both axes: a source centred at (200, 300) gives a copy at (260,
        // 360).
        copy.setPositionFixed(source.centerX + 60, source.centerY + 60, true);
        copy.showControls = true;
        // This save goes through undoRedoManager with true, unlike the historyManager saves with
        // false used everywhere else in this class.
        currentInstance.undoRedoManager.saveState(true);
    }

    public void moveUp(){
        // Screen y grows downward, so up subtracts 5 from centerY, for example 300 to 295. No
        // history is saved.
        currentInstance.textStickers[currentInstance.currentTextIndex].setPositionFixed(currentInstance.textStickers[currentInstance.currentTextIndex].centerX,currentInstance.textStickers[currentInstance.currentTextIndex].centerY-5,true);
        currentInstance.textStickers[currentInstance.currentTextIndex].invalidate();
    }
    public void moveDown(){
        // Adds 5 to centerY, moving the sticker down.
        currentInstance.textStickers[currentInstance.currentTextIndex].setPositionFixed(currentInstance.textStickers[currentInstance.currentTextIndex].centerX,currentInstance.textStickers[currentInstance.currentTextIndex].centerY+5,true);
        currentInstance.textStickers[currentInstance.currentTextIndex].invalidate();
    }
    public void moveLeft(){
        // Subtracts 5 from centerX, moving the sticker left.
        currentInstance.textStickers[currentInstance.currentTextIndex].setPositionFixed(currentInstance.textStickers[currentInstance.currentTextIndex].centerX-5,currentInstance.textStickers[currentInstance.currentTextIndex].centerY,true);
        currentInstance.textStickers[currentInstance.currentTextIndex].invalidate();
    }
    public void moveRight(){
        // Adds 5 to centerX, moving the sticker right. Like the other arrows, it redraws and saves
        // no history.
        currentInstance.textStickers[currentInstance.currentTextIndex].setPositionFixed(currentInstance.textStickers[currentInstance.currentTextIndex].centerX+5,currentInstance.textStickers[currentInstance.currentTextIndex].centerY,true);
        currentInstance.textStickers[currentInstance.currentTextIndex].invalidate();
    }

}
