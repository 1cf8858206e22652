/*
 * Drives the editor's background panel: five tabs (image, color, gradient, overlay, filter) each
 * show one option layout and change EditImageActivity.instance.backgroundImageView or its overlay
 * view. A tab click hides the other four layouts, then calls resetTabColors and
 * highlightSelectedTab in that order. Color and gradient swatches are wired once in initViews,
 * while overlay and filter content is rebuilt on every click of those tabs. Colors and gradients
 * are drawn into a new ARGB bitmap the size of the background view, overlays are decoded from the
 * "overlay" asset folder by AssetLoaderThread, and filters list fixed FilterPreset values. Image
 * categories come from a Retrofit request, and a tapped category starts SelectBackgroundActivity,
 * whose result is cropped or loaded by Glide and handed to mainMenuFragment.
 */
package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity.FilterPreset;
import com.drabelix.maker.greetingcard.design.creator.SelectBackgroundActivity;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;

import db.FilterAdapter;

import java.util.ArrayList;
import java.util.List;

import colorpicker.ColorPickerConstants;
import colorpicker.ColorChangedListener;

import colordialog.ColorPickerClickListener;
import colordialog.ColorPickerDialogBuilder;

import listener.BackgroundSelectionListener;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import app.ads.CategoryItem;
import app.editor.EditorBackgroundAdapter;
import app.model.OverlayItem;
import db.ApiClientHolder;
import db.FavouriteApi;

/**
 * Implements BackgroundSelectionListener through onBackgroundSelected. The category adapter's
 * click lambda also calls that method directly.
 */
public class BackgroundEditorFragment extends Fragment implements BackgroundSelectionListener {
    /**
     * Assigned in onCreateView. Every findViewById in the setup methods searches below it, so
     * those methods only work after it is set.
     */
    private View rootView;
    /**
     * The Retrofit callbacks in loadCategories switch between this list and noInternetText: a
     * failure hides the list and shows the notice, and a successful reply does the opposite.
     */
    private RecyclerView categoryRecyclerView;
    private TextView noInternetText;
    /**
     * Each of these five option layouts pairs with a tab. A tab click sets its own layout VISIBLE
     * and the other four GONE.
     */
    LinearLayout imageOptionsLayout;
    RelativeLayout imageTab;
    LinearLayout colorOptionsLayout;
    RelativeLayout colorTab;
    LinearLayout gradientOptionsLayout;
    RelativeLayout gradientTab;
    LinearLayout overlayOptionsLayout;
    RelativeLayout overlayTab;
    RelativeLayout filterOptionsLayout;
    RelativeLayout filterTab;

    /**
     * Each tab's icon and label are tinted item_light_gray by resetTabColors and clay_color by
     * highlightSelectedTab.
     */
    ImageView imageIcon;
    TextView imageLabel;
    ImageView colorIcon;
    TextView colorLabel;
    ImageView gradientIcon;
    TextView gradientLabel;
    ImageView overlayIcon;
    TextView overlayLabel;
    ImageView filterIcon;
    TextView filterLabel;

    /**
     * Public. Its listener is attached only in setupOverlayList, so moving it before the overlay
     * tab is first clicked changes nothing.
     */
    public SeekBar opacitySeekBar;

    /**
     * Stays null until createLoadingDialog runs during initViews.
     */
    public Dialog loadingDialog = null;
    /**
     * setupFilterList clears and refills this same list object, then hands it to a new
     * FilterAdapter.
     */
    private ArrayList<FilterPreset> filterPresets = new ArrayList<>();

    // Filter presets: name and four filter parameters
    FilterPreset presetNormal = new FilterPreset("Normal", 0.9f, 0.0f,0.3f, 0.0f);
    FilterPreset presetColor2 = new FilterPreset("Color2", 0.3f, 0.8f, 1.2f, 0.0f);
    FilterPreset presetColor3 = new FilterPreset("Color3", 1.2f, 0.8f, 0.3f, 0.0f);
    FilterPreset presetColor4 = new FilterPreset("Color4", 0.5f, 1.5f, 1.0f, 0.1f);

    /**
     * Preset names are not unique: "Color2", "Color3" and "Color4" each label two presets, and
     * presetColor3 and presetColor3Warm hold the same values, so a name alone does not pick out
     * one preset.
     */
    FilterPreset presetColor1 = new FilterPreset("Color1", 0.7f, 1.2f,1.6f, 0.0f);
    FilterPreset presetColor2Bright = new FilterPreset("Color2", 1.4f, 1.1f, 0.7f, 0.0f);
    FilterPreset presetColor3Warm = new FilterPreset("Color3", 1.2f, 0.8f, 0.3f, 0.0f);
    FilterPreset presetColor4Soft = new FilterPreset("Color4", 1.2f, 0.84f, 0.8f, 0.1f);
    FilterPreset presetFresh1 = new FilterPreset("Fresh1", 1.45f, 1.29f,1.55f, 1.0f);
    FilterPreset presetFresh2 = new FilterPreset("Fresh2", 1.55f, 1.35f, 1.29f, 1.0f);
    FilterPreset presetFresh3 = new FilterPreset("Fresh3", 1.55f, 1.29f, 1.85f, 1.0f);
    FilterPreset presetFresh4 = new FilterPreset("Fresh4", 1.55f, 1.29f, 1.5f, 1.0f);
    FilterPreset presetFresh5 = new FilterPreset("Fresh5", 1.65f, 1.2f, 1.25f, 1.0f);

    /**
     * setupFilterList adds every preset declared here exactly once, in declaration order, so the
     * filter list holds 37 entries from presetNormal to presetL4.
     */
    FilterPreset presetDuo1 = new FilterPreset("Duo1", 0.9f, 0.5f,1.3f, 0.0f);
    FilterPreset presetDuo2 = new FilterPreset("Duo2", 0.33f, 0.51f, 1.0f, 0.0f);
    FilterPreset presetDuo3 = new FilterPreset("Duo3", 1.0f, 0.5f, 0.99f, 0.0f);
    FilterPreset presetDuo4 = new FilterPreset("Duo4", 0.8f, 0.44f, 0.4f, 0.1f);
    FilterPreset presetPink1 = new FilterPreset("Pink1", 1.28f, 0.84f,1.28f, 0.0f);
    FilterPreset presetPink2 = new FilterPreset("Pink2", 1.55f, 1.04f, 1.04f, 0.0f);
    FilterPreset presetPink3 = new FilterPreset("Pink3", 1.1f, 0.5f, 0.5f, 0.0f);
    FilterPreset presetPink4 = new FilterPreset("Pink4", 1.5f, 1.1f, 1.5f, 0.0f);
    FilterPreset presetBw1 = new FilterPreset("BW1",1.2f, 1.02f, 1.02f, 0.0f);
    FilterPreset presetBw2 = new FilterPreset("BW2",1.55f, 1.53f, 1.53f, 0.0f);
    FilterPreset presetBw3 = new FilterPreset("BW3",1.85f, 1.8f, 1.85f, 0.0f);
    FilterPreset presetRetro1 = new FilterPreset("Retro1",1.25f, 1.02f,1.02f, 1.0f);
    FilterPreset presetRetro2 = new FilterPreset("Retro2",1.55f,1.53f, 1.53f, 1.0f);
    FilterPreset presetRetro3 = new FilterPreset("Retro3",1.55f, 2.04f,2.04f, 1.0f);
    FilterPreset presetRetro4 = new FilterPreset("Retro4",1.25f, 1.55f,1.55f, 1.0f);
    FilterPreset presetMovie1 = new FilterPreset("Movie1",1.02f, 1.02f,1.02f, 0.5f);
    FilterPreset presetMovie2 = new FilterPreset("Movie2",1.35f, 1.43f,1.33f, 0.7f);
    FilterPreset presetMovie3 = new FilterPreset("Movie3",1.1f, 1.04f,1.14f, 1.0f);
    FilterPreset presetMovie4 = new FilterPreset("Movie4",1.7f, 1.3f,1.8f, 0.6f);
    FilterPreset presetMovie5 = new FilterPreset("Movie5",1.2f, 1.1f,0.95f, 1.2f);
    FilterPreset presetL1 = new FilterPreset("L1",0.74f, 0.67f,0.64f, 0.65f);
    FilterPreset presetL2 = new FilterPreset("L2",0.95f, 1.14f,0.95f, 0.85f);
    FilterPreset presetL3 = new FilterPreset("L3",0.75f, 0.4f,0.3f, 0.3f);
    FilterPreset presetL4 = new FilterPreset("L4",1.47f, 1.23f,1.42f, 0.5f);


    /**
     * Returns the fragment that most recently created its view, or null if none has yet.
     */
    public static BackgroundEditorFragment getInstance() {
        return instance;
    }
    /**
     * Assigned in onCreateView. Nothing in this class resets it, so it keeps pointing at the last
     * fragment whose view was created.
     */
    public static BackgroundEditorFragment instance = null;

    /**
     * Public and empty because the fragment framework re-creates fragments through the no-argument
     * constructor.
     */
    public BackgroundEditorFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: container only supplies layout parameters, and the fragment
        // manager adds the view itself.
        rootView = inflater.inflate(com.drabelix.maker.greetingcard.design.creator.R.layout.fragment_background_editor, container, false); // root view
        // Set on every view creation, so after a re-creation getInstance returns the current
        // fragment.
        instance = this;
        // initViews searches under rootView, so it must follow the inflate call.
        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks up the panel views, starts the category request, builds the loading dialog and wires
     * the five tabs. Color and gradient swatches get their listeners here once; overlay and filter
     * content is built only when those tabs are clicked.
     */
    private void initViews() {
        // Initialize views
        imageOptionsLayout = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.bottomLayoutOfBGImage);
        colorOptionsLayout = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.bottomLayoutBGColors);
        gradientOptionsLayout = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.bottomLayoutBGGradient);
        overlayOptionsLayout = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.bottomLayoutBGOverlays);
        filterOptionsLayout = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.bottomLayoutBGFilter);
        opacitySeekBar = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.seekBarOverlayOpacity);
        categoryRecyclerView = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.recyclerViewBackgroundMainInEditor);
        noInternetText = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.no_internet);

        // Asynchronous: the reply arrives later through Retrofit callbacks on the main thread,
        // which use categoryRecyclerView and noInternetText as found just above.
        loadCategories();
        // The return value is not needed here, because the method also stores the dialog in
        // loadingDialog.
        createLoadingDialog();
        imageTab = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.relativeBGImage);
        imageIcon = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.imgBGImage);
        imageLabel = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.txtBGImage);

        // The image tab only switches visibility and tab colors. Its category list was filled
        // once, by loadCategories.
        imageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                colorOptionsLayout.setVisibility(View.GONE);
                gradientOptionsLayout.setVisibility(View.GONE);
                overlayOptionsLayout.setVisibility(View.GONE);
                filterOptionsLayout.setVisibility(View.GONE);

                imageOptionsLayout.setVisibility(View.VISIBLE);

                // Reset all tabs to default state
                resetTabColors();
                // Highlight the clicked tab
                highlightSelectedTab(imageIcon, imageLabel);
            }
        });
        
        colorTab = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.relativeBGColor);
        colorIcon = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.imgBGColor);
        colorLabel = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.txtBGColor);

        // The swatches inside colorOptionsLayout are wired by setupColorSwatches below, so this
        // click only swaps layouts and tab colors.
        colorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gradientOptionsLayout.setVisibility(View.GONE);
                overlayOptionsLayout.setVisibility(View.GONE);
                filterOptionsLayout.setVisibility(View.GONE);
                imageOptionsLayout.setVisibility(View.GONE);

                colorOptionsLayout.setVisibility(View.VISIBLE);
                // Reset all tabs to default state
                resetTabColors();
                // Highlight the clicked tab
                highlightSelectedTab(colorIcon, colorLabel);
            }
        });

        // Runs once per view creation. Its listeners stay attached whichever tab is showing.
        setupColorSwatches(); // for background color

        gradientTab = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.relativeBGGradient);
        gradientIcon = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.imgBGGradient);
        gradientLabel = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.txtBGGradient);

        // Like the color tab, this click only switches layouts. setupGradientSwatches wires the
        // gradient swatches once.
        gradientTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                overlayOptionsLayout.setVisibility(View.GONE);
                filterOptionsLayout.setVisibility(View.GONE);
                imageOptionsLayout.setVisibility(View.GONE);
                colorOptionsLayout.setVisibility(View.GONE);

                gradientOptionsLayout.setVisibility(View.VISIBLE);
                // Reset all tabs to default state
                resetTabColors();
                // Highlight the clicked tab
                highlightSelectedTab(gradientIcon, gradientLabel);
            }
        });

        setupGradientSwatches(); //  for background gradient

        overlayTab = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.relativeBGOverlays);
        overlayIcon = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.imgBGOverlays);
        overlayLabel = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.txtBGOverlays);

        // Unlike the color and gradient tabs, every click here runs setupOverlayList again, which
        // starts a new AssetLoaderThread and decodes the whole asset folder afresh.
        overlayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                filterOptionsLayout.setVisibility(View.GONE);                
                imageOptionsLayout.setVisibility(View.GONE);
                colorOptionsLayout.setVisibility(View.GONE);
                gradientOptionsLayout.setVisibility(View.GONE);

                overlayOptionsLayout.setVisibility(View.VISIBLE);
                // Runs after the overlay layout is made visible. The list it fills appears once
                // the worker thread posts its result.
                setupOverlayList(); // for background overlay
                // Reset all tabs to default state
                resetTabColors();
                // Highlight the clicked tab
                highlightSelectedTab(overlayIcon, overlayLabel);
            }
        });

        filterTab = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.relativeBGFilter);
        filterIcon = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.imgBGFilter);
        filterLabel = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.txtBGFilter);

        // Every click rebuilds the filter list, so FilterAdapter always receives the background
        // bitmap showing at click time.
        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                imageOptionsLayout.setVisibility(View.GONE);
                colorOptionsLayout.setVisibility(View.GONE);
                gradientOptionsLayout.setVisibility(View.GONE);
                overlayOptionsLayout.setVisibility(View.GONE);

                filterOptionsLayout.setVisibility(View.VISIBLE);
                setupFilterList(); //  for background filter

                // Reset all tabs to default state
                resetTabColors();
                // Highlight the clicked tab
                highlightSelectedTab(filterIcon, filterLabel);
            }
        });
    }

    /**
     * Lists the filter presets against the current background bitmap, or shows the missing-filter
     * notice when there is no bitmap.
     */
    private void setupFilterList() {
        RecyclerView rvFilter = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.recyclerViewFilter);
        LinearLayout linearOverlayMissing = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearBGMissingFilter);
        // A new horizontal layout manager is set on each call, replacing the previous one.
        rvFilter.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        // The cast assumes the background view holds a BitmapDrawable, which setImageBitmap puts
        // there everywhere in this class. If getBitmap returns null, the else branch is taken.
        Bitmap currentBitmap = ((BitmapDrawable) EditImageActivity.instance.backgroundImageView.getDrawable()).getBitmap();
        if (currentBitmap != null) {
            linearOverlayMissing.setVisibility(View.GONE);
            rvFilter.setVisibility(View.VISIBLE);

            // Avoid duplicate presets when the tab is opened again
            filterPresets.clear();

            // These adds define the order of filterPresets as passed to FilterAdapter.
            filterPresets.add(presetNormal);

            filterPresets.add(presetColor2);
            filterPresets.add(presetColor3);
            filterPresets.add(presetColor4);

            filterPresets.add(presetColor1);
            filterPresets.add(presetColor2Bright);
            filterPresets.add(presetColor3Warm);
            filterPresets.add(presetColor4Soft);
            filterPresets.add(presetFresh1);
            filterPresets.add(presetFresh2);
            filterPresets.add(presetFresh3);
            filterPresets.add(presetFresh4);
            filterPresets.add(presetFresh5);

            filterPresets.add(presetDuo1);
            filterPresets.add(presetDuo2);
            filterPresets.add(presetDuo3);
            filterPresets.add(presetDuo4);

            filterPresets.add(presetPink1);
            filterPresets.add(presetPink2);
            filterPresets.add(presetPink3);
            filterPresets.add(presetPink4);

            filterPresets.add(presetBw1);
            filterPresets.add(presetBw2);
            filterPresets.add(presetBw3);
            filterPresets.add(presetRetro1);
            filterPresets.add(presetRetro2);
            filterPresets.add(presetRetro3);
            filterPresets.add(presetMovie1);
            filterPresets.add(presetMovie2);
            filterPresets.add(presetMovie3);
            filterPresets.add(presetMovie4);
            filterPresets.add(presetMovie5);
            filterPresets.add(presetL1);
            filterPresets.add(presetL2);
            filterPresets.add(presetL3);
            filterPresets.add(presetL4);

        } else {
            linearOverlayMissing.setVisibility(View.VISIBLE);
            rvFilter.setVisibility(View.GONE);
            currentBitmap = null;
        }
        // Runs in both branches, so the adapter always gets the list and the bitmap chosen above,
        // null included.
        rvFilter.setAdapter(new FilterAdapter(filterPresets, currentBitmap));
    }

    /**
     * Wires the None button and the opacity seek bar, then starts a worker thread that decodes the
     * overlay assets. Back on the UI thread, AssetsReadyTask fills rvOverlay.
     */
    private void setupOverlayList() {
        RecyclerView rvOverlay = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.recyclerViewOverlay);
        LinearLayout linearOverlayMissing = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearBGMissingOverlay);
        ConstraintLayout overlayConstraintLayout = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.overLayMain);
        RelativeLayout relativeLayoutNone = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.relativeLayoutSelectNonOverlay);
        
        // Clearing the bitmap and hiding the view removes the overlay. The alpha last set by the
        // seek bar stays on the view.
        relativeLayoutNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear the overlay image or set it to null
                EditImageActivity.instance.overlayImageView.setImageBitmap(null); // Clear the current image
                // A GONE view neither draws nor takes space, so a later overlay stays invisible
                // until the view is made VISIBLE again.
                EditImageActivity.instance.overlayImageView.setVisibility(View.GONE); // Hide the image view

            }
        });
        
        // A SeekBar holds a single change listener, so each call replaces the one set on an
        // earlier visit rather than adding another.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 35 gives alpha 0.35. The multiplication by 1.0f leaves the
                // value unchanged.
                float opacity = (progress/100f) * 1.0f;
                EditImageActivity.instance.overlayImageView.setAlpha(opacity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        
        // A fresh list for each call. The worker thread appends to it and AssetsReadyTask passes
        // it to OverlayAdapter, so items from an earlier call are never mixed in.
        ArrayList<OverlayItem> overlayItems = new ArrayList<>();
        // The missing-overlay layout is passed as the loading view. AssetsReadyTask shows it and
        // hides overLayMain when the background has no bitmap.
        AssetLoaderThread assetLoaderThread = new AssetLoaderThread(this, "overlay", overlayItems, linearOverlayMissing, overlayConstraintLayout, rvOverlay);
        // Nothing waits for the thread, so this method returns while the assets are still being
        // decoded.
        assetLoaderThread.start();
    }
    
    // Highlight the selected tab
    private void highlightSelectedTab(ImageView icon, TextView label) {
        // The icon tint and the label text both use clay_color. The tint is applied to the icon's
        // current drawable.
        androidx.core.graphics.drawable.DrawableCompat.setTint(icon.getDrawable(),
                androidx.core.content.ContextCompat.getColor(getActivity(),
                com.drabelix.maker.greetingcard.design.creator.R.color.clay_color));
        label.setTextColor(getResources().getColor(com.drabelix.maker.greetingcard.design.creator.R.color.clay_color));
    }

    /**
     * Each swatch gets a GradientDrawable built once here and captured by its listener. A click
     * draws that drawable into a bitmap matching the background view's current size and shows the
     * bitmap.
     */
    private void setupGradientSwatches() {
        RelativeLayout noneColorBg = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.relativeNoBGGradient);
        LinearLayout bgGradient1 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearColorBGGradient0);
        LinearLayout bgGradient2 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearColorBGGradient1);
        LinearLayout bgGradient3 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearColorBGGradient2);
        LinearLayout bgGradient4 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearColorBGGradient3);
        LinearLayout bgGradient5 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearColorBGGradient4);
        LinearLayout bgGradient6 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearColorBGGradient5);
        LinearLayout bgGradient7 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearColorBGGradient6);
        LinearLayout bgGradient8 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearColorBGGradient7);
        LinearLayout bgGradient9 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearColorBGGradient8);
        LinearLayout bgGradient10 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearColorBGGradient9);
        LinearLayout bgGradient11 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearColorBGGradient10);
        LinearLayout bgGradient12 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearColorBGGradient11);
        LinearLayout bgGradient13 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearColorBGGradient12);
        // Variable numbers are offset from the ids: bgGradientN uses id index N-1 up to 13, while
        // bgGradient14 and bgGradient15 take ids 14 and 13. Following the ids, index 0 gets gd and
        // each later index K gets gdK.
        LinearLayout bgGradient14 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearColorBGGradient14);
        LinearLayout bgGradient15 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.linearColorBGGradient13);

        // None resets the background to plain white instead of clearing the image.
        noneColorBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives the same result as fillBackgroundColor(Color.WHITE) and, like it, needs a
                // laid-out view of nonzero size.
                Bitmap bmp = Bitmap.createBitmap(EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight(), Bitmap.Config.ARGB_8888);
                bmp.eraseColor(Color.WHITE);
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

        // TOP_BOTTOM puts the first color at the top edge and the second at the bottom. The same
        // drawable is redrawn on every click, and drawToBitmap resets its bounds each time, so a
        // resized view still gets a full gradient.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#BE93C5"), Color.parseColor("#7BC6CC")});
        bgGradient1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Width and height are read at click time, not at setup, so the bitmap always
                // matches the view's current size.
                Bitmap bmp = drawToBitmap(gd, EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight());
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

        // Same pattern as above; only the color pair and the target view differ.
        GradientDrawable gd1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#153B6F"), Color.parseColor("#2D9EE0")});
        bgGradient2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bmp = drawToBitmap(gd1, EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight());
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

        GradientDrawable gd2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#00F5A0"), Color.parseColor("#00D9F5")});
        bgGradient3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bmp = drawToBitmap(gd2, EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight());
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

        GradientDrawable gd3 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#C84E89"), Color.parseColor("#F15F79")});
        bgGradient4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bmp = drawToBitmap(gd3, EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight());
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

        GradientDrawable gd4 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#BF5AE0"), Color.parseColor("#A811DA")});
        bgGradient5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bmp = drawToBitmap(gd4, EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight());
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

        GradientDrawable gd5 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#FD8112"), Color.parseColor("#0085CA")});
        bgGradient6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bmp = drawToBitmap(gd5, EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight());
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

        GradientDrawable gd6 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#5433FF"), Color.parseColor("#A5FECB")});
        bgGradient7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bmp = drawToBitmap(gd6, EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight());
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

        GradientDrawable gd7 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#ED4264"), Color.parseColor("#FFEDBC")});
        bgGradient8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bmp = drawToBitmap(gd7, EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight());
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

        GradientDrawable gd8 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#1FA2FF"), Color.parseColor("#A6FFCB")});
        bgGradient9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bmp = drawToBitmap(gd8, EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight());
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

        GradientDrawable gd9 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#E55D87"), Color.parseColor("#5FC3E4")});
        bgGradient10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bmp = drawToBitmap(gd9, EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight());
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

        GradientDrawable gd10 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#E52D27"), Color.parseColor("#B31217")});
        bgGradient11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bmp = drawToBitmap(gd10, EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight());
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

        GradientDrawable gd11 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#314755"), Color.parseColor("#26A0DA")});
        bgGradient12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bmp = drawToBitmap(gd11, EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight());
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

        GradientDrawable gd12 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#2B5876"), Color.parseColor("#4E4376")});
        bgGradient13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bmp = drawToBitmap(gd12, EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight());
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

        // gd13 goes to bgGradient15, the view whose id ends in 13, as in the id mapping above.
        GradientDrawable gd13 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EC008C"), Color.parseColor("#FC6767")});
        bgGradient15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bmp = drawToBitmap(gd13, EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight());
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

        // gd14 goes to bgGradient14, the view with id index 14.
        GradientDrawable gd14 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#FFE259"), Color.parseColor("#FFA751")});
        bgGradient14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bmp = drawToBitmap(gd14, EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight());
                EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
            }
        });

    }

    /**
     * Wires the None button, the custom-color button and fourteen preset cards. Every one of these
     * paths ends in fillBackgroundColor.
     */
    private void setupColorSwatches() {

        RelativeLayout noneColorBg = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.relativeNoColorBG);
        // Found by the id relativeGradientBG. Its click opens the color picker dialog.
        RelativeLayout addColorBg = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.relativeGradientBG);
        
        CardView bgColor1 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.cardColor1BG);
        CardView bgColor2 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.cardColor2BG);
        CardView bgColor3 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.cardColor3BG);
        CardView bgColor4 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.cardColor4BG);
        CardView bgColor5 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.cardColor5BG);
        CardView bgColor6 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.cardColor6BG);
        CardView bgColor7 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.cardColor7BG);
        CardView bgColor8 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.cardColor8BG);
        CardView bgColor9 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.cardColor9BG);
        CardView bgColor10 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.cardColor10BG);
        CardView bgColor11 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.cardColor11BG);
        CardView bgColor12 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.cardColor12BG);
        CardView bgColor13 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.cardColor13BG);
        CardView bgColor14 = rootView.findViewById(com.drabelix.maker.greetingcard.design.creator.R.id.cardColor14BG);

        noneColorBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paints the background white; the image view itself is never cleared here.
                fillBackgroundColor(Color.WHITE);
            }
        });

        addColorBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button applies a color. The live selection listener and the
                // cancel button are empty, so moving the wheel or cancelling leaves the background
                // as it was.
                ColorPickerDialogBuilder
                        .with(getContext())
                        .initialColor(Color.GREEN)
                        .setTitle("Background color")
                        .wheelType(ColorPickerConstants.ShapeType.CIRCLE)
                        .density(12)
                        .setOnColorSelectedListener(new ColorChangedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] colors) {
                                fillBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }
        });

        // Each card applies its own background color, read from the CardView at click time, so the
        // swatch colors come from the layout and not from this code.
        bgColor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDefaultColor returns the color for the default state of the card's color
                // state list.
                int color = bgColor1.getCardBackgroundColor().getDefaultColor();
                fillBackgroundColor(color);
            }
        });

        bgColor2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = bgColor2.getCardBackgroundColor().getDefaultColor();
                fillBackgroundColor(color);
            }
        });

        bgColor3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = bgColor3.getCardBackgroundColor().getDefaultColor();
                fillBackgroundColor(color);
            }
        });

        bgColor4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = bgColor4.getCardBackgroundColor().getDefaultColor();
                fillBackgroundColor(color);
            }
        });

        bgColor5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = bgColor5.getCardBackgroundColor().getDefaultColor();
                fillBackgroundColor(color);
            }
        });

        bgColor6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = bgColor6.getCardBackgroundColor().getDefaultColor();
                fillBackgroundColor(color);
            }
        });

        bgColor7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = bgColor7.getCardBackgroundColor().getDefaultColor();
                fillBackgroundColor(color);
            }
        });

        bgColor8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = bgColor8.getCardBackgroundColor().getDefaultColor();
                fillBackgroundColor(color);
            }
        });

        bgColor9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = bgColor9.getCardBackgroundColor().getDefaultColor();
                fillBackgroundColor(color);
            }
        });

        bgColor10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = bgColor10.getCardBackgroundColor().getDefaultColor();
                fillBackgroundColor(color);
            }
        });

        bgColor11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = bgColor11.getCardBackgroundColor().getDefaultColor();
                fillBackgroundColor(color);
            }
        });

        bgColor12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = bgColor12.getCardBackgroundColor().getDefaultColor();
                fillBackgroundColor(color);
            }
        });

        bgColor13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = bgColor13.getCardBackgroundColor().getDefaultColor();
                fillBackgroundColor(color);
            }
        });

        bgColor14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = bgColor14.getCardBackgroundColor().getDefaultColor();
                fillBackgroundColor(color);
            }
        });
    }

    /**
     * Requests the background categories with the token string resource and fills the category
     * list from the reply.
     */
    private void loadCategories() {
        ApiClientHolder.getClient().create(FavouriteApi.class)
                .getBackgrounds(getResources().getString(com.drabelix.maker.greetingcard.design.creator.R.string.token))
                .enqueue(new Callback<List<CategoryItem>>() {
                    // Covers network and conversion failures. The list is hidden and the
                    // no-internet notice is shown.
                    @Override
                    public void onFailure(Call<List<CategoryItem>> call, Throwable t) {
                        categoryRecyclerView.setVisibility(View.GONE);
                        noInternetText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(Call<List<CategoryItem>> call, Response<List<CategoryItem>> response) {
                        // Only 2xx replies build the adapter. Any other status leaves both views
                        // as they were.
                        if(response.isSuccessful()){
                            // Copying with new ArrayList requires a non-null body. The copy gives
                            // the adapter its own list.
                            ArrayList<CategoryItem> backgroundList = new ArrayList<>(response.body());
                            setupBackgroundAdapter(backgroundList);
                        }
                    }
                });
    }

    /**
     * Starts SelectBackgroundActivity for PICK_BACKGROUND, passing the tapped position. The result
     * comes back to onActivityResult under the same request code.
     */
    @Override
    public void onBackgroundSelected(String categoryName, int position) {
        Intent intent = new Intent(getActivity(), SelectBackgroundActivity.class);
        intent.putExtra("isFromEditor", true);
        intent.putExtra("fragmentPosition", position);
        startActivityForResult(intent, PICK_BACKGROUND);

        // startActivityForResult does not wait for the new activity, so these panel changes apply at once.
        // INVISIBLE keeps toolsLayout's space in the layout, while GONE removes backgroundFrame's.
        EditImageActivity.instance.backgroundFrame.setVisibility(View.GONE);
        EditImageActivity.instance.toolsLayout.setVisibility(View.INVISIBLE);
        EditImageActivity.instance.bottomViewPager.setVisibility(View.VISIBLE);
    }

    /** The request of the background screen, which hands back the tapped background or a gallery picture. */
    static final int PICK_BACKGROUND = 7;

    /**
     * A server background comes back as its address ("bgImagePath") and becomes the card's picture;
     * a gallery picture comes back as its Uri ("imageUriBackground") and goes through the background
     * crop first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled screen or a result without data all end here with
        // nothing changed.
        if (requestCode != PICK_BACKGROUND || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The Uri is checked first, so when both extras are present the gallery picture wins and
        // bgImagePath is ignored.
        if (data.getStringExtra("imageUriBackground") != null) {
            EditImageActivity.instance.mainMenuFragment.cropBackground(Uri.parse(data.getStringExtra("imageUriBackground")));
        } else if (data.getStringExtra("bgImagePath") != null) {
            // Glide decodes the address off the main thread and calls onResourceReady on it. The
            // request is tied to the activity's lifecycle.
            Glide.with(EditImageActivity.instance).asBitmap().load(data.getStringExtra("bgImagePath")).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap background, Transition<? super Bitmap> transition) {
                    // The decoded bitmap goes straight to addBackground; this path has no crop
                    // step.
                    EditImageActivity.instance.mainMenuFragment.addBackground(background);
                }

                // Nothing to release: the bitmap was already passed on and no reference to it is
                // kept here.
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
    }

    /**
     * Shows the category list, hides the no-internet notice and binds an EditorBackgroundAdapter.
     * The adapter's item clicks map the position back to its category and call
     * onBackgroundSelected.
     */
    private void setupBackgroundAdapter(ArrayList<CategoryItem> categories) {
        categoryRecyclerView.setVisibility(View.VISIBLE);
        noInternetText.setVisibility(View.GONE);

        EditorBackgroundAdapter templateAdapter = null;
        // If the constructor throws, the exception is dropped and templateAdapter stays null, so
        // the list is left without an adapter.
        try {
           // The context argument is the activity instance when it exists and getContext
           // otherwise. The third argument is EditImageActivity.instance in both branches, so it
           // is null in the second.
           if (EditImageActivity.instance != null) {
                templateAdapter = new EditorBackgroundAdapter(categories, EditImageActivity.instance, EditImageActivity.instance, (position, type, value) -> onBackgroundSelected(categories.get(position).catName, position));
            } else {
                templateAdapter = new EditorBackgroundAdapter(categories, getContext(), EditImageActivity.instance, (position, type, value) -> onBackgroundSelected(categories.get(position).catName, position));
            }

        } catch (Exception e){}

        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL, false));
        categoryRecyclerView.setAdapter(templateAdapter);
    }

    /**
     * Replaces the background with a single-color bitmap as large as the view. The view must be
     * laid out with nonzero width and height, because Bitmap.createBitmap rejects zero sizes.
     * Example: a 1080 by 1350 view gives 1,458,000 pixels at 4 bytes each in ARGB_8888, 5,832,000
     * bytes.
     */
    public void fillBackgroundColor(int fillColor) {
        Bitmap bmp = Bitmap.createBitmap(EditImageActivity.instance.backgroundImageView.getWidth(), EditImageActivity.instance.backgroundImageView.getHeight(), Bitmap.Config.ARGB_8888);
        // eraseColor writes the color together with its alpha, so a translucent pick gives a
        // translucent background.
        bmp.eraseColor(fillColor);
        EditImageActivity.instance.backgroundImageView.setImageBitmap(bmp);
    }

    /**
     * Draws the drawable over the whole width-by-height area of a new bitmap and returns it.
     * Because setBounds changes the drawable itself, one shared GradientDrawable can serve targets
     * of any size; for a 720 by 1280 target, the gradient runs from row 0 to row 1279.
     */
    public Bitmap drawToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Builds the loading dialog and stores it in loadingDialog without showing it.
     */
    public Dialog createLoadingDialog() {
        this.loadingDialog = new Dialog(getContext());
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back button does not cancel the dialog.
        this.loadingDialog.setCancelable(false);
        try {
            // A transparent window background lets only the loader layout's own drawing show. A
            // failure here is ignored and the default background stays.
            this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        // Returned as well as stored, so a caller can use the reference directly.
        this.loadingDialog.setContentView(com.drabelix.maker.greetingcard.design.creator.R.layout.loader);
        return this.loadingDialog;
    }

    // Reset all tab colors to the default state
    public void resetTabColors() {
        // Must run before highlightSelectedTab in each tab handler. In the other order it would
        // paint the just-highlighted tab gray again.
        androidx.core.graphics.drawable.DrawableCompat.setTint(imageIcon.getDrawable(),
                androidx.core.content.ContextCompat.getColor(getActivity(),
                com.drabelix.maker.greetingcard.design.creator.R.color.item_light_gray));
        // Labels take the same item_light_gray as the icon tints.
        imageLabel.setTextColor(getResources().getColor(com.drabelix.maker.greetingcard.design.creator.R.color.item_light_gray));

        androidx.core.graphics.drawable.DrawableCompat.setTint(colorIcon.getDrawable(),
                androidx.core.content.ContextCompat.getColor(getActivity(),
                com.drabelix.maker.greetingcard.design.creator.R.color.item_light_gray));
        colorLabel.setTextColor(getResources().getColor(com.drabelix.maker.greetingcard.design.creator.R.color.item_light_gray));

        androidx.core.graphics.drawable.DrawableCompat.setTint(gradientIcon.getDrawable(),
                androidx.core.content.ContextCompat.getColor(getActivity(),
                com.drabelix.maker.greetingcard.design.creator.R.color.item_light_gray));
        gradientLabel.setTextColor(getResources().getColor(com.drabelix.maker.greetingcard.design.creator.R.color.item_light_gray));

        androidx.core.graphics.drawable.DrawableCompat.setTint(overlayIcon.getDrawable(),
                androidx.core.content.ContextCompat.getColor(getActivity(),
                com.drabelix.maker.greetingcard.design.creator.R.color.item_light_gray));
        overlayLabel.setTextColor(getResources().getColor(com.drabelix.maker.greetingcard.design.creator.R.color.item_light_gray));

        androidx.core.graphics.drawable.DrawableCompat.setTint(filterIcon.getDrawable(),
                androidx.core.content.ContextCompat.getColor(getActivity(),
                com.drabelix.maker.greetingcard.design.creator.R.color.item_light_gray));
        filterLabel.setTextColor(getResources().getColor(com.drabelix.maker.greetingcard.design.creator.R.color.item_light_gray));

    }
}
