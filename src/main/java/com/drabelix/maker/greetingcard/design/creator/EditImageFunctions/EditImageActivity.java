/*
 * Runs the card editor screen. It reads launch extras, builds its views, then fills the card's
 * picture from one of three sources: an own-design start (a camera image, or the default picture
 * sized from a poster size), a catalog template that needs a network, or a template fetched from
 * the server by id. Picture changes made here go through setMainBitmap, which records a history
 * state unless the history is itself restoring one. Text layers live in a fixed array of fifty
 * slots kept in step with stickerNames, and shapes live in the sticker view's map. Back, dialogs
 * and activity results move between panels through currentMode and a set of boolean flags.
 */
package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.AddTextFragment;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.BackgroundEditorFragment;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.EditFilterFragment;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.ImageCropperFragment;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.MainMenuFragment;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.StickerFragment;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view.CustomViewPager;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view.StickerView;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view.SwipeListener;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view.TextStickerView;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view.ZoomLayout;
import com.drabelix.maker.greetingcard.design.creator.fragments.SelectStickerFragmentNew;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yalantis.ucrop.UCrop;

import adapter.LayerAdapter;
import adapter.LayerTouchCallback;
import app.adapter.OverlayAdapter;
import adapter.StickerAdapter;

import ads.AdManager;
import ads.AdPreferences;
import ads.BannerAdLoader;
import ads.InterstitialAdManager;

import db.ApiClientHolder;
import db.FavouriteApi;

import app.billing.PremiumDialog;
import com.google.android.gms.ads.AdView;

import catalog.BackgroundCatalog;

import data.DataStore;

import history.HistoryManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import model.TemplateElement;
import model.TemplateItem;

import poster.PosterSizeAdapter;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import query.FontRequestQuery;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import saver.ImageSaver;

import app.model.FontItem;

import shape.StickerShape;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import template.TemplateDownloader;


/**
 * Acts as the listener for the layer list (toggleStickerVisibility, removeLayer), the overlay
 * list, EasyPermissions results and the filter panel. Its View.OnClickListener side serves only
 * the undo and redo buttons, and its touch listener is attached to the swipe detector layout.
 */
public class EditImageActivity extends BaseActivity implements LayerAdapter.Listener, View.OnClickListener, View.OnTouchListener, OverlayAdapter.OverlayCallback, EasyPermissions.PermissionCallbacks, EditFilterFragment.FilterAdjustListener {
    /**
     * Request code passed to startActivityForResult when opening the camera; onActivityResult
     * compares against it to route the photo.
     */
    public static int CAMERA_REQUEST_CODE = 313;
    /**
     * Request code for the gallery picker; both the ACTION_PICK intent and its ACTION_GET_CONTENT
     * fallback use it.
     */
    public static int GALLERY_REQUEST_CODE = 1;

    /**
     * Each onCreate overwrites firstInstance, currentInstance and sharedInstance with the new
     * editor. After a reset or retry, which start a new editor and finish this one, they therefore
     * point at the newest editor.
     */
    public static EditImageActivity firstInstance;
    public static EditImageActivity currentInstance;
    public static EditImageActivity sharedInstance;
    /** The same editor as sharedInstance, under the name the background panel reads. */
    public static EditImageActivity instance;
    /**
     * Held so anonymous callbacks, such as toasts and ad preferences, can reach the activity as a
     * Context.
     */
    public Context activityContext = this;
    public RelativeLayout workSpace;
    public RelativeLayout toolsLayout;
    /** Other names of views below, read by the panels: the card's picture and its overlay, the background panel's frame, the text panel's frame (test_frame; the texts lie on the card, contentFrame) and the text editing area. */
    public ImageView backgroundImageView, overlayImageView;
    public FrameLayout backgroundFrame, textFrame;
    public RelativeLayout textEditorLayout;
    private RelativeLayout noInternetLayout;
    public TextView toolbarTitle;
    public String templateName;
    /**
     * Elements of the first template in the server response; the whole list is replaced when that
     * response arrives.
     */
    public ArrayList<TemplateElement> templateItems = new ArrayList<>();
    public CustomViewPager bottomViewPager;
    public RecyclerView shapeRecyclerView;
    private BottomPagerAdapter bottomPagerAdapter;
    public RelativeLayout importLayout;
    public RelativeLayout importImageLayout;
    boolean exitRequested;
    /**
     * Set once a cropped gallery or camera image has become the picture. While it is set,
     * handleMainMenuBack hands over to handleRemoverBack.
     */
    boolean isRemoverMode = false;
    public FrameLayout shapesFrame;
    public boolean isBackgroundLoaded = false;
    /**
     * When set, handleMainMenuBack pops the fragment back stack instead of closing a named panel.
     */
    public boolean isExternalFragment = false;
    public FrameLayout frameLayout;
    public FrameLayout frameLayoutBackground;
    public boolean isDialogShown;
    /**
     * Once true, the watermark blinker stops showing a mark and stops re-posting itself. It is set
     * after a rewarded ad has been shown.
     */
    public boolean isBusy = false;
    public FrameLayout invisibleFrame;
    public boolean isFramesMode = false;
    /**
     * Slot indices in textStickers of the text stickers removed through removeTextSticker, in the
     * order they were removed.
     */
    public List<Integer> deletedIndices = new ArrayList<>();
    public int pendingCount = 0;
    public int currentTextIndex = 0;
    public int stickerCount = 0;
    public int selectedPosition;
    /**
     * Delays handling of a successful server response by 500 ms; only its onFinish does any work.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Fifty fixed slots for text stickers. Slot i belongs with stickerNames.get(i) and
     * stickerItems.get(i), and empty slots are null. Removal only marks a slot deleted, so indices
     * never shift.
     */
    public TextStickerView[] textStickers = new TextStickerView[50];
    /**
     * Rebuilt from textStickers each time the layers button is pressed: the non-null, non-deleted
     * slots in slot order.
     */
    public List<TextStickerView> visibleTextStickers = new ArrayList<>();
    private TextView refreshText;
    public boolean isBackgroundMode = false;
    /**
     * Tells which panel is open. 0 means none, so Back offers to exit; setupTemplate and
     * highlightShapes set 1, and other values come from the panels.
     */
    public int currentMode = 0;
    public TextView percentageText;
    private RelativeLayout layeringLayout;
    public RelativeLayout optionsLayout;
    public RelativeLayout bannerLayout;
    public RelativeLayout swipeDetectorLayout;
    public StickerView stickerView;
    /**
     * True while setMainBitmap runs.
     */
    public boolean isSettingBitmap = false;
    public MainMenuFragment mainMenuFragment = new MainMenuFragment();
    public AddTextFragment textFragment;
    public SelectStickerFragmentNew stickerFragment;
    public FrameLayout contentFrame;
    private View backButton;
    public View applyButton;
    /**
     * Aspect ratio from the x and y extras. The pair -1,-1 makes setupTemplate load the template
     * by name; a known pair picks a canvas size in applyTemplateSize.
     */
    public int ratioWidth = 1, ratioHeight = 1;
    public String templateCategory = "TMPLT";
    public String fileName = "name";
    public Boolean isGalleryPicked = false;
    public boolean hasPendingChanges;
    public boolean hasSeenResetTip = false;
    public int changeCount = 0;
    private AdView adView;
    public ImageView undoButton, redoButton, reloadButton, zoomOutButton, zoomInButton, optionsButton;
    public ImageView mainImage;
    public ImageView mainImageOverlay;
    /**
     * The last bitmap given to setMainBitmap. resizeBackgroundAsync scales this one, and
     * setMainBitmap compares against it to skip a repeated call with the same object.
     */
    public Bitmap currentBitmap = null;
    public HistoryManager undoRedoManager;
    /** The same history as undoRedoManager, under the name the text panel reads. */
    public HistoryManager historyManager;
    /** True while the history puts a recorded state back. */
    public boolean isRestoring;
    /** The drawable resource of the sticker that the crop panel crops; 0 when none. */
    public int stickerIndex;
    /**
     * Set once the text panel has finished sliding out in handleTextBack.
     */
    public boolean textConfirmed;
    /**
     * Main-thread handler created in onCreate just before the watermark blinker starts. The
     * blinker posts to it, and onDestroy removes the blinker from it.
     */
    public Handler handler;
    /**
     * Text of each text slot, at the same index as textStickers. Its size bounds the loops that
     * select and clear text stickers.
     */
    public List<String> stickerNames = new ArrayList<>();
    /** The template's element behind each text slot, in step with stickerNames (the text panel keeps its text). */
    public List<TemplateElement> stickerItems = new ArrayList<>();
    /**
     * Shape tags; the part before the first ';' is the integer key of a shape in
     * stickerView.stickerMap.
     */
    public List<String> stickerTags = new ArrayList<>();
    /**
     * Its size sets how many slots updateMenuVisibility checks for a touched text sticker.
     */
    public List<FontItem> fontGroups = new ArrayList<>();
    public Boolean createOwnMode = false;
    public ImageView sizeButton, resetButton;
    String templateId;
    SeekBar scrollSeekBar;
    /**
     * Taken from the freeORLock extra (0 when absent) and passed along whenever the editor
     * restarts itself.
     */
    public int freeOrLock = 0;
    /**
     * Made by createLoadingDialog in onCreate before anything shows it. setMainBitmap,
     * updateImagePosition and the failure paths dismiss it.
     */
    public Dialog loadingDialog = null;
    public boolean isAdWatched = false;
    public Boolean isCameraPicked = false;
    /**
     * Even counts show the watermark image and odd counts show the text.
     */
    int blinkCounter = 0;
    /**
     * Path from the extra_output extra, passed on whenever the editor restarts.
     */
    public String outputPath = "";
    public ImageView waterMarkImage;
    public TextView watermarkText;
    public AdManager adManager;
    /**
     * One-shot flags that send the next gallery result to the sticker or shape path; each is
     * cleared when that result arrives.
     */
    public boolean isStickerResult = false;
    public boolean isShapeResult = false;
    public int offsetX = 0;
    String[] cameraPermissions = {Manifest.permission.CAMERA};

    /**
     * Set when a picked or camera image should go through the cropper. It stays set until the crop
     * result or a cancellation clears it, so the crop result is treated as a cut image.
     */
    public Boolean isCropRequested = false;
    /**
     * FileProvider URI of photo.jpg handed to the camera app, and read back when the camera result
     * arrives.
     */
    public Uri cameraImageUri;
    /**
     * The latest picked or cropped image; handleRemoverBack reopens the cropper on it.
     */
    public Uri imageUri;
    public Runnable watermarkBlinker;
    /**
     * Handler on the looper of the fonts thread that runs the font requests; onDestroy quits that
     * looper.
     */
    public Handler fontHandler;
    /**
     * Pixel size of the card, 1200 by 1200 until a template, poster size or picture sets it. New
     * backgrounds and cut images are stretched to this size.
     */
    public int canvasWidth = 1200, canvasHeight = 1200;
    public boolean isLoadingTemplate = false;
    public int imageHeight, imageWidth;
    Bitmap sourceBitmap;
    /**
     * Either of these two flags sends a gallery result to the background path instead of the
     * cropper.
     */
    public Boolean isUCropActive = false;
    public Boolean isProcessing = false;
    String location;
    public DataStore dataStore;
    /**
     * FontItem entries added as each font request finishes, in order of arrival. A lookup made
     * early can therefore miss a family that is still loading.
     */
    public List fontList = new CopyOnWriteArrayList<>();
    /**
     * Tells handleRemoverBack whether a cut is done. When set, Back pops one entry; otherwise Back
     * reopens the cropper.
     */
    public boolean isCutDone = false;
    /**
     * Position of the main image view, recorded whenever the picture is set.
     */
    public int ImageX = 0, ImageY = 0;
    /**
     * The zoomable card container whose scale and pan zoomIn and zoomOut set.
     */
    public ZoomLayout innerMainLayout;
    /**
     * Last progress of the scroll bar. It starts at 50 like the bar, so the first move can be
     * compared to tell its direction.
     */
    int seekProgress = 50;

    /**
     * Starts the editor for a result in template mode with a ratio, category, output path,
     * location and lock state, but no template id. The extra keys are spelled exactly as onCreate
     * and initViews read them, so they must stay as they are. A failure to start is printed and
     * ignored.
     */
    public static void launch(Activity activity, int x, int y, String templateCategory, String output, String location, int freeOrLock, int requestCode) {
        try {
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.putExtra("CreateOwn_ckeck", false);
            intent.putExtra("x", x);
            intent.putExtra("y", y);
            intent.putExtra("location", location);
            intent.putExtra("freeORLock", freeOrLock);
            intent.putExtra("template_catagory", templateCategory);
            intent.putExtra("extra_output", output);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as launch plus the template id. Reset, retry and refresh call it to start a fresh
     * editor with this one's settings and then finish this one, so all edits are dropped.
     */
    public static void startEditor(Activity activity, int x, int y, String templateCategory, String output, String location, String templateId, int freeOrLock, int requestCode) {
        try {
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.putExtra("CreateOwn_ckeck", false);
            intent.putExtra("x", x);
            intent.putExtra("y", y);
            intent.putExtra("location", location);
            intent.putExtra("templateId", templateId);
            intent.putExtra("freeORLock", freeOrLock);
            intent.putExtra("template_catagory", templateCategory);
            intent.putExtra("extra_output", output);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the canvas size for the ratio, stretches the default card picture to it, and sets it
     * without counting a change. Example: ratio 3:2 gives 2700 by 1800. A ratio that matches no
     * branch, such as 0:0 when the extras are missing, keeps the current canvas size, which is
     * 1200 by 1200 at first.
     */
    private void applyTemplateSize() {
        if (ratioWidth == 3 && ratioHeight == 4) {
            canvasWidth = 1200;
            canvasHeight = 1600;
        } else if (ratioWidth == 2 && ratioHeight == 5) {
            canvasWidth = 1280;
            canvasHeight = 3200;
        } else if (ratioWidth == 6 && ratioHeight == 2) {
            canvasWidth = 3840;
            canvasHeight = 1280;
        } else if (ratioWidth == 1 && ratioHeight == 1) {
            canvasWidth = 1200;
            canvasHeight = 1200;
        } else if (ratioWidth == 3 && ratioHeight == 2) {
            canvasWidth = 2700;
            canvasHeight = 1800;
        } else if (ratioWidth == 2 && ratioHeight == 3) {
            canvasWidth = 1800;
            canvasHeight = 2700;
        }
        Bitmap customBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.posterbg3_4), canvasWidth, canvasHeight, true);
        setMainBitmap(customBitmap, false);
        templateCategory=getIntent().getStringExtra("template_catagory").toString();
        Log.d("TemplateName",templateName);
        switch (templateCategory){
            case "Square":
                break;
            case "Flyer":
                break;
            case "Billboard Hr":
                break;
            case "Billboard Vr":
                break;
            case "Standees":
                break;
            case "Banner":
                break;
            default:
                break;
        }
        currentMode = 0;
    }

    /**
     * Wires the layers button to open or close the layering panel. The panel lists the visible
     * text stickers and lets them be dragged to reorder.
     */
    private void setupLayersButton(){
        ImageView imgLayers = (ImageView) findViewById(R.id.toolBarLayers);
        imgLayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(textStickers.length>0){

                    // The list is rebuilt on every press, so stickers added or removed since the
                    // last press show up correctly.
                    visibleTextStickers.clear();
                    for(int i = 0; i< textStickers.length; i++) {
                        if(textStickers[i] !=null && !textStickers[i].deleted) {
                            visibleTextStickers.add(textStickers[i]);
                        }
                    }

                    LayoutInflater inflater = LayoutInflater.from(EditImageActivity.this);
                    View rowView = inflater.inflate(R.layout.demo, null);
                    // With no visible text sticker, the panel opens on the bare demo layout
                    // without a list adapter.
                    if(visibleTextStickers.size() == 0) {
                        if(layeringLayout.getVisibility() == View.VISIBLE) {
                            Animation animA = AnimationUtils.loadAnimation(EditImageActivity.this, R.anim.right_to_left);
                            layeringLayout.startAnimation(animA);
                            layeringLayout.setVisibility(View.INVISIBLE);
                            layeringLayout.removeAllViewsInLayout();
                            layeringLayout.removeAllViews();
                        } else {
                            layeringLayout.addView(rowView);
                            Animation animA = AnimationUtils.loadAnimation(EditImageActivity.this, R.anim.left_to_right);
                            layeringLayout.startAnimation(animA);
                            layeringLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The activity is both the context and the listener, so toggling and
                        // deleting in the list call toggleStickerVisibility and removeLayer here.
                        // The touch callback handles the drag.
                        LayerAdapter listAdapter = new LayerAdapter(EditImageActivity.this, EditImageActivity.this, visibleTextStickers);
                        RecyclerView recyclerView = (RecyclerView) rowView.findViewById(R.id.recycler_view_id);
                        recyclerView.setLayoutManager(new LinearLayoutManager(EditImageActivity.this, LinearLayoutManager.VERTICAL, false));
                        LayerTouchCallback callback = new LayerTouchCallback(listAdapter);
                        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                        touchHelper.attachToRecyclerView(recyclerView);
                        recyclerView.setAdapter(listAdapter);
                        // Toggle: a visible panel slides out and loses its views; a hidden one
                        // gets the new row and slides in.
                        if(layeringLayout.getVisibility() == View.VISIBLE) {
                            Animation animA = AnimationUtils.loadAnimation(EditImageActivity.this, R.anim.right_to_left);
                            layeringLayout.startAnimation(animA);
                            layeringLayout.setVisibility(View.INVISIBLE);
                            layeringLayout.removeAllViewsInLayout();
                            layeringLayout.removeAllViews();
                        } else {
                            layeringLayout.addView(rowView);
                            Animation animA = AnimationUtils.loadAnimation(EditImageActivity.this, R.anim.left_to_right);
                            layeringLayout.startAnimation(animA);
                            layeringLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Custom dialog asking for the camera permission. Allow asks through EasyPermissions with
     * request code 123. Granting only logs in onPermissionsGranted, so the camera opens on the
     * next tap of the camera tile.
     */
    private void showCameraPermissionDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_permission_camera, viewGroup, false);
        alertDialogBuilder.setView(dialogView);

        final AlertDialog summary = alertDialogBuilder.create();

        try {
            // A transparent window background lets the layout's own shape show. A failure here is
            // ignored and the dialog still shows.
            summary.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception ignored) {
        }

        summary.show();
        TextView allowText = (TextView) dialogView.findViewById(R.id.txtClearAllMessagesYesAllow);
        TextView noText = (TextView) dialogView.findViewById(R.id.txtClearAllMessagesNo);

        allowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyPermissions.requestPermissions(EditImageActivity.this, "We need permissions because this feature can't work without permission", 123, cameraPermissions);
                summary.dismiss();
            }
        });

        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                summary.dismiss();
            }
        });
    }

    /**
     * Offers three ways to deal with the watermark: watch an ad, buy premium, or cancel. Every
     * choice hides the percentage text.
     */
    private void showWatermarkDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = getLayoutInflater().inflate(R.layout.remove_watermark_dialog, viewGroup, false);
        alertDialogBuilder.setView(dialogView);

        final AlertDialog summary = alertDialogBuilder.create();

        try {
            summary.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception ignored) {
        }

        summary.show();
        TextView txtShowAd = (TextView) dialogView.findViewById(R.id.txtShowAd);
        TextView txtBuyPro = (TextView) dialogView.findViewById(R.id.txtBuyPro);
        TextView txtNo = (TextView) dialogView.findViewById(R.id.txtNo);
        txtShowAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad button is disabled for two seconds so that a double tap cannot ask for
                // two ads.
                txtShowAd.setEnabled(false);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txtShowAd.setEnabled(true);
                    }
                }, 2000);
                // Show Ad
                AdManager.getInstance().showAd(EditImageActivity.this, new AdManager.AdResultListener() {
                    @Override
                    public void onAdResult(boolean shown) {
                        // Only an ad that was shown removes the watermark. Setting isBusy stops
                        // the blinker's next run from showing a mark or re-posting itself.
                        if (shown) {
                            // Ad Completed
                            percentageText.setVisibility(View.GONE);
                            waterMarkImage.clearAnimation();
                            waterMarkImage.setVisibility(View.GONE);
                            watermarkText.clearAnimation();
                            watermarkText.setVisibility(View.GONE);
                            handler.removeCallbacks(watermarkBlinker);
                            isAdWatched = true;
                            isBusy = true;
                        }
                        // The dialog closes whether or not the ad was shown.
                        summary.dismiss();
                    }
                });
            }
        });

        txtBuyPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PremiumDialog premiumDialog = new PremiumDialog(EditImageActivity.this);
                premiumDialog.show(EditImageActivity.this, true, 1);
                percentageText.setVisibility(View.GONE);
                summary.dismiss();
            }
        });

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                percentageText.setVisibility(View.GONE);
                summary.dismiss();
            }
        });
    }

    /**
     * Confirms a reset. Yes starts a new editor with the same settings and request code 9, then
     * finishes this one.
     */
    private void showResetDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_reset
                , viewGroup, false);
        alertDialogBuilder.setView(dialogView);

        final AlertDialog summary = alertDialogBuilder.create();

        try {
            summary.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception ignored) {
        }

        summary.show();
        TextView txtResetYes = (TextView) dialogView.findViewById(R.id.txtClearAllMessagesYes);
        TextView txtResetNo = (TextView) dialogView.findViewById(R.id.txtClearAllMessagesNo);

        txtResetYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                summary.dismiss();
                startEditor(EditImageActivity.this, ratioWidth, ratioHeight, templateCategory, outputPath, location, templateId, freeOrLock, 9);
                finish();
            }
        });

        txtResetNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                summary.dismiss();
            }
        });
    }

    /**
     * Own-design start from a camera image. The image extra holds a URI string, and the canvas
     * takes the image's own size.
     */
    private void loadCameraImage() {
        outputPath = getIntent().getStringExtra("extra_output");
        loadImageFromUri(Uri.parse(getIntent().getStringExtra("image")));
        currentMode = 0;
        loadingDialog.dismiss();
    }

    /**
     * Own-design start at a chosen poster size. The image extra has the form Label:width:height,
     * and both numbers are doubled. Example: Default:600:800 gives a 1200 by 1600 copy of the
     * default picture, which also sets the canvas size.
     */
    private void loadCroppedImageFromExtras() {
        outputPath = getIntent().getStringExtra("extra_output");
        String croppedImageInfo = getIntent().getStringExtra("image");
        String[] sizeAttr = croppedImageInfo.split(":");
        int id = getResources().getIdentifier("posterbg3_4","drawable", getPackageName());
        // The crop panel crops this drawable, the card's picture.
        stickerIndex = id;
        Bitmap croppedImage = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),id)
                ,Integer.parseInt(sizeAttr[1])*2,Integer.parseInt(sizeAttr[2])*2, true);
        Log.d("Cropped Image: ","got Successfully");
        workSpace.setVisibility(View.VISIBLE);
        bottomViewPager.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        canvasWidth = croppedImage.getWidth();
        canvasHeight = croppedImage.getHeight();
        setMainBitmap(croppedImage, false);
        currentMode = 0;
        loadingDialog.dismiss();

    }

    /**
     * @return the shared instance of the EditImageActivity
     */
    public static EditImageActivity getInstance() {
        // Each onCreate overwrites sharedInstance, so this returns the most recently created
        // editor.
        return sharedInstance;
    }

    /**
     * @return screen height in pixels
     */
    private int getScreenHeight(Context context) {
        // Height of the default display in pixels, read from its current metrics.
        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Finds the views, wires their listeners, adds the sticker and text panels, then starts
     * loading the card from the source the intent names. It needs loadingDialog and
     * undoRedoManager to exist, and onCreate creates both before calling it.
     */
    private void initViews() {
        dataStore=new DataStore();
        workSpace=(RelativeLayout)findViewById(R.id.work_space);
        noInternetLayout=(RelativeLayout)findViewById(R.id.relativeNoInternet);
        refreshText=(TextView)findViewById(R.id.txtBtnRefresh);
        frameLayout=(FrameLayout)findViewById(R.id.test_frame);
        invisibleFrame=(FrameLayout)findViewById(R.id.invisible_frame);
        frameLayoutBackground=(FrameLayout)findViewById(R.id.background_frame);
        importLayout = (RelativeLayout) findViewById(R.id.mainImportLayout);
        RelativeLayout relativeImportCamera = (RelativeLayout) findViewById(R.id.relativeImportCamera);
        importImageLayout = (RelativeLayout) findViewById(R.id.relativeImportImage);
        watermarkText=(TextView)findViewById(R.id.water_mark_text_id);
        waterMarkImage=(ImageView)findViewById(R.id.water_mark_Image_id);
        contentFrame = (FrameLayout) findViewById(R.id.linearView);
        textFrame = frameLayout;
        // Both import tiles hide the chooser first, so Back no longer treats the chooser as open.
        importImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importLayout.setVisibility(View.GONE);
                pickImageFromGallery();

            }
        });
        relativeImportCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importLayout.setVisibility(View.GONE);
                // With the permission held, the camera opens at once. Otherwise the permission
                // dialog shows and the camera is not started.
                if (EasyPermissions.hasPermissions(EditImageActivity.this, cameraPermissions)) {
                    // The camera writes photo.jpg at the root of external storage, where the camera result reads it.
                    cameraImageUri = FileProvider.getUriForFile(EditImageActivity.this, getPackageName() + ".provider", new File(Environment.getExternalStorageDirectory().getPath(), "photo.jpg"));
                    // The write grant lets the camera app write to the provider URI. The result
                    // comes back with CAMERA_REQUEST_CODE.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAMERA_REQUEST_CODE);
                } else {
                    showCameraPermissionDialog();
                }
            }
        });

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels/2;
        int screenHeight = displayMetrics.heightPixels/2;

        CropImageView cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        innerMainLayout = (ZoomLayout) findViewById(R.id.inner_main_layout);
        percentageText = (TextView) findViewById(R.id.txt_percentage);
        sizeButton = (ImageView) findViewById(R.id.btn_size);

        // The flag is written only when absent, so it records that the editor has been opened at
        // least once.
        SharedPreferences preferences = getSharedPreferences("prefs", MODE_PRIVATE);
        String msg = preferences.getString("txt_frst_indicator", null);
        if (msg == null){
            SharedPreferences.Editor editor = getSharedPreferences("prefs", MODE_PRIVATE).edit();
            editor.putString("txt_frst_indicator", "visited");
            editor.apply();
        }

        // Every touch is passed to the zoom layout's handleTouch and consumed, so the layout's own
        // onTouchEvent never sees it.
        innerMainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                innerMainLayout.handleTouch(EditImageActivity.this);
                return true;
            }
        });
        layeringLayout = (RelativeLayout) findViewById(R.id.relativeLayoutForLayering);
        undoButton = (ImageView) findViewById(R.id.btn_undo);
        redoButton = (ImageView) findViewById(R.id.btn_redo);
        reloadButton = (ImageView) findViewById(R.id.btn_reload);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        // Reload starts disabled, so its click handler does nothing until something enables the
        // button.
        reloadButton.setEnabled(false);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadTemplate();
                }
            });

        zoomInButton = (ImageView) findViewById(R.id.zoomin);
        zoomOutButton = (ImageView) findViewById(R.id.zoomout);
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomIn();
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomOut();
            }
        });

        optionsLayout = (RelativeLayout) findViewById(R.id.options_layout);
        optionsButton = (ImageView) findViewById(R.id.btn_options);
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding plays the animation first and sets GONE at its end. Showing sets VISIBLE
                // first so that the enter animation can be seen.
                if(optionsLayout.getVisibility() == View.VISIBLE) {
                    animateLayout(optionsLayout, R.anim.shape_exit, View.GONE);
                } else {
                    optionsLayout.setVisibility(View.VISIBLE);
                    animateLayout(optionsLayout, R.anim.shape_enter, View.VISIBLE);
                }
            }
        });

        toolsLayout=(RelativeLayout)findViewById(R.id.tools_whole_layout);
        toolsLayout.setVisibility(View.INVISIBLE);

        scrollSeekBar=(SeekBar)findViewById(R.id.scrollbarx);

            // Only the direction of each change matters, because every change scrolls by exactly
            // one pixel. Example: a jump from 50 to 80 in one event scrolls one pixel right, and a
            // later move from 80 to 79 scrolls one pixel back.
            scrollSeekBar.setProgress(50);
            scrollSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > seekProgress) {
                    seekProgress = progress;
                    innerMainLayout.setScrollX(innerMainLayout.getScrollX() + 1);
                } else {
                    seekProgress = progress;
                    innerMainLayout.setScrollX(innerMainLayout.getScrollX() - 1);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        textEditorLayout = (RelativeLayout) findViewById(R.id.layout_grid);
        LinearLayout adLayoutHolder = (LinearLayout) findViewById(R.id.banner_container);

        resetButton = (ImageView) findViewById(R.id.btn_reset);
        // The same reset as the reload dialog, behind a plain confirmation.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditImageActivity.this);
                builder.setMessage("This action will reset this poster to its initial state irreversibly.\nDo you really want to proceed? ");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", (dialog, id) -> {
                    startEditor(EditImageActivity.this, ratioWidth, ratioHeight, templateCategory, outputPath, location, templateId, freeOrLock, 9);
                    finish();
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog confirmDialog = builder.create();
                confirmDialog.show();
            }
        });

        shapesFrame = (FrameLayout) findViewById(R.id.shapes_frame);
        shapesFrame.setVisibility(View.GONE);
        bannerLayout = (RelativeLayout) findViewById(R.id.banner);
        swipeDetectorLayout = (RelativeLayout) findViewById(R.id.layout_swipe_detector);
        new Picasso.Builder(this).listener((picasso, uri, e) -> Log.d("Picasso", "load failed: " + uri, e)).build();

        // Setup apply button
        applyButton = findViewById(R.id.apply);
        // Apply stays disabled until setupTemplate or a server template enables it.
        applyButton.setEnabled(false);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveEditedImage();
            }
        });
        mainImage = (ImageView) findViewById(R.id.main_image);
        mainImageOverlay = (ImageView) findViewById(R.id.main_image_overlay);
        backgroundImageView = mainImage;
        overlayImageView = mainImageOverlay;
        backgroundFrame = frameLayoutBackground;
        backButton = findViewById(R.id.back_btn);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks that the toolbar button, not the system key, asked to go back.
                exitRequested = true;
                onBackPressed();
            }
        });
        // Setup sticker panel
        stickerView = (StickerView) findViewById(R.id.sticker_panel);
        bottomViewPager = (CustomViewPager) findViewById(R.id.bottom_gallery);
        // The factory's fragment is the one that Back and gallery results talk to. The fragment
        // put into invisible_frame is a separate StickerFragment.
        stickerFragment =   SelectStickerFragmentNew.Factory.newInstance();
        try {
            bottomPagerAdapter = new BottomPagerAdapter(getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        bottomViewPager.setAdapter(bottomPagerAdapter);
        shapeRecyclerView = (RecyclerView) findViewById(R.id.rv_posterSize);
        if (stickerFragment != null) {
            Log.d("myfilters", "initView: Stricker fragment is not null ");
            FragmentManager fragmentManager =  getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Each add goes on the back stack, so these entries are what later popBackStack calls
            // and the system Back can remove.
            ft.add(R.id.invisible_frame, StickerFragment.newInstance());
            ft.addToBackStack(null);
            ft.commit();
        } else {
            Log.d("myfilters", "initView: Stricker fragment is null ");
            stickerFragment = SelectStickerFragmentNew.Factory.newInstance();
            FragmentManager fragmentManager =  getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.invisible_frame, StickerFragment.newInstance());
            ft.addToBackStack(null);
            ft.commit();
        }
        // The text panel frame starts hidden. The text fragment is added to it only when not yet
        // added, which matters after a restore where onCreate found it by tag.
        frameLayout.setVisibility(View.GONE);
        if (textFragment != null) {
            Log.d("myfilters", "initView: Text Fragment is not null ");
            FragmentManager fragmentManager =  getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
            if (!textFragment.isAdded()) ft.add(R.id.test_frame, textFragment, AddTextFragment.class.getSimpleName());
            ft.addToBackStack(null);
            ft.commit();
        } else {
            Log.d("myfilters", "initView: Text Fragment is null ");
            textFragment = AddTextFragment.newInstance();
            FragmentManager fragmentManager =  getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
            ft.add(R.id.test_frame, textFragment, AddTextFragment.class.getSimpleName());
            ft.addToBackStack(null);
            ft.commit();
        }
        new GestureDetector(EditImageActivity.this, new SwipeListener() {
            @Override
            public boolean onSwipe(SwipeListener.Direction direction) {
                if (direction == SwipeListener.Direction.up){
                    Log.d("swipe", "onSwipe: up");
                    shapeRecyclerView.setVisibility(View.GONE);
                }
                if (direction == SwipeListener.Direction.down){
                    Log.d("swipe", "onSwipe: down");
                    shapeRecyclerView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        // The history starts empty, before any template or picture sets the first state.
        undoRedoManager.clearHistory();
        Log.d("undoredo", "init view");

        // Touches on the swipe layout go to onTouch, which lets them through.
        swipeDetectorLayout.setOnTouchListener(this);

        // Own-design mode. custum_chk picks a camera image; otherwise the default picture is shown
        // at the chosen poster size. Reset is hidden, and the size list and size button are set up
        // for resizing.
        if (createOwnMode) {
           if(getIntent().getBooleanExtra("custum_chk",false)){
               loadCameraImage();
           }
           else {
               loadCroppedImageFromExtras();
           }
            resetButton.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            shapeRecyclerView.setLayoutManager(linearLayoutManager);
            PosterSizeAdapter posterSizeAdapter = new PosterSizeAdapter(this, getPosterSizes());
            shapeRecyclerView.setAdapter(posterSizeAdapter);
            sizeButton.setVisibility(View.VISIBLE);
            sizeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A visible list is hidden by passing true. A hidden list is shown by passing
                    // false, after the tools panel is hidden.
                    if (shapeRecyclerView.getVisibility() == View.VISIBLE) {
                        toggleBottomRecycler(true);
                    } else {
                        toolsLayout.setVisibility(View.INVISIBLE);
                        toggleBottomRecycler(false);
                    }
                }
            });

        } else {
            // Template mode. Location bkg takes the selected template from the background catalog
            // and bkg2 takes it from the sticker list; both need a network. Any other location
            // fetches the template by id from the server.
            templateId = getIntent().getStringExtra("templateId");
            freeOrLock = getIntent().getIntExtra("freeORLock",0);
            location=getIntent().getStringExtra("location");
            if (location.equals("bkg")) {
                templateName = BackgroundCatalog.Companion.getSelectedTemplate();
                if(isNetworkConnected()){
                    setupTemplate();
                }
                else{
                    loadingDialog.dismiss();
                    workSpace.setVisibility(View.GONE);
                    bannerLayout.setVisibility(View.GONE);
                    bottomViewPager.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
           else if (location.equals("bkg2")) {
                templateName = StickerAdapter.Companion.getSelectedTemplate();
                if(isNetworkConnected()){
                    setupTemplate();
                }
                else{
                    loadingDialog.dismiss();
                    workSpace.setVisibility(View.GONE);
                    bannerLayout.setVisibility(View.GONE);
                    bottomViewPager.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
            else {
                loadTemplateFromServer(templateId);
            }
        }
        updateLayers();

        // The label reads Turn On Internet only after onResume found no network. In that case the
        // button opens Wi-Fi settings and changes its label to Refresh. Otherwise it restarts the
        // editor with ratio -1,-1, so setupTemplate loads the template by name.
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(refreshText.getText().toString().equalsIgnoreCase("Turn On Internet")){
                  Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                  startActivity(intent);
                  refreshText.setText("Refresh");
              }
              else {
                  startEditor(EditImageActivity.this, -1, -1, templateCategory, outputPath, location, templateId, freeOrLock, 9);
                  finish();
              }
            }
        });

    }

    private boolean isNetworkConnected() {
        // True only when an active network exists and reports itself connected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Fetches the template list for an id through Retrofit, whose callbacks come on the main
     * thread, so views are changed directly. A network failure shows the no-internet layout. An
     * error response, or any exception while reading the first template, shows the server dialog.
     */
    private void loadTemplateFromServer(String template_id) {
        RequestBody.create(MediaType.parse("text/plain"), template_id);
        ApiClientHolder.getClient()
                .create(FavouriteApi.class)
                .getTemplate(template_id)
                .enqueue(new Callback<List<TemplateItem>>() {
            @Override
            public void onFailure(Call<List<TemplateItem>> call, Throwable t) {
                loadingDialog.dismiss();
                workSpace.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.GONE);
                bottomViewPager.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onResponse(Call<List<TemplateItem>> call, Response<List<TemplateItem>> response) {
                if (response.isSuccessful()) {
                    workSpace.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);

                    // The success work waits 500 ms and runs in onFinish; the ticks do nothing.
                    countDownTimer = new CountDownTimer(500, 300) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            try {
                                // A null body throws on the size check and ends in the server
                                // dialog.
                                List<TemplateItem> templateList = response.body();
                                if (templateList.size() == 0) {
                                    Toast.makeText(activityContext, "Nothing found", Toast.LENGTH_SHORT).show();
                                    // finish, not onBackPressed: with nothing open (mode 0) Back asks to exit.
                                    finish();
                                    return;
                                }
                                // Only the first template in the list is used.
                                templateName = templateList.get(0).getTemplateName();
                                templateItems = templateList.get(0).getElements();
                                Log.d("onResponse_jordan", "" + templateItems);
                                Log.d("onResponse_jordan1", "" + templateName);
                                setupTemplate();
                                applyButton.setEnabled(true);
                            }
                            catch (Exception ex){
                                showServerIssueDialog();
                                Log.d("errorAccured",""+ex);
                            }
                        }
                    };
                    countDownTimer.start();
                } else {
                    showServerIssueDialog();
                }
            }
        });
    }

    /**
     * Shows an interstitial ad, then finishes the editor
     */
    private void finishAllEditors() {
        // Runs after the interstitial finishes or fails to show, so the editor closes either way,
        // and the user action count goes back to 0. firstInstance is overwritten by every
        // onCreate, so this closes the newest editor.
        InterstitialAdManager.getInstance().showAd(this, new InterstitialAdManager.ShowResultListener() {
            @Override
            public void onResult(boolean shown) {
                AdPreferences.getInstance(activityContext).setUserActionCount(0);
                EditImageActivity.firstInstance.finish();
            }
        });
    }

    /**
     * Exit confirmation. Yes dismisses the dialog and closes the editor through finishAllEditors.
     */
    private void showExitConfirmDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_exit_confirmation, viewGroup, false);
        alertDialogBuilder.setView(dialogView);

        final AlertDialog summary = alertDialogBuilder.create();

        try {
            summary.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception ignored) {
        }

        TextView txtExitYes = (TextView) dialogView.findViewById(R.id.txtExitYes);
        TextView txtNo = (TextView) dialogView.findViewById(R.id.txtNo);

        txtExitYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                summary.dismiss();
                finishAllEditors();
            }
        });

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                summary.dismiss();
            }
        });
        summary.show();
    }

    /**
     * Closes whichever main-menu panel its flags say is open. It checks frames, a pending shapes
     * panel, backgrounds, the remover and then an external fragment, falling back to the sticker
     * panel; the first flag that is true wins. Each named branch clears the mode flags and shows
     * the toolbar again.
     */
    private void handleMainMenuBack() {
        applyButton.setVisibility(View.VISIBLE);
        if (isFramesMode) {
            toolsLayout.setVisibility(View.INVISIBLE);
            // The frames panel is found by its tag and removed only if it is still attached.
            Fragment framesFragment = getSupportFragmentManager().findFragmentByTag("frames");
            if (framesFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(framesFragment).commit();
            }
            Log.d("BackPressed", "frames");
            if (bottomViewPager != null) {
                bottomViewPager.setVisibility(View.VISIBLE);
            }
            if (mainMenuFragment != null) {
                mainMenuFragment.addTextPending = false;
            }
            isRemoverMode = false;
            isFramesMode = false;
            isExternalFragment = false;
            // Reset is never shown in own-design mode.
            if (!createOwnMode) {
                resetButton.setVisibility(View.VISIBLE);
            }
            toolbarTitle.setVisibility(View.VISIBLE);
            undoButton.setVisibility(View.VISIBLE);
            redoButton.setVisibility(View.VISIBLE);
            optionsButton.setVisibility(View.VISIBLE);
            currentMode = 0;
            bottomViewPager.setVisibility(View.VISIBLE);
        } else if (mainMenuFragment != null && mainMenuFragment.addTextPending) {
            Log.d("BkPress", "Shapes");
            toolsLayout.setVisibility(View.INVISIBLE);
            bannerLayout.setVisibility(View.VISIBLE);
            bottomViewPager.setVisibility(View.VISIBLE);
            Fragment shapesFragment = getSupportFragmentManager().findFragmentByTag("newshapes");
            if (shapesFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(shapesFragment).commit();
            }
            if (mainMenuFragment != null) {
                mainMenuFragment.addTextPending = false;
            }
            isRemoverMode = false;
            isFramesMode = false;
            isExternalFragment = false;
            bottomViewPager.setVisibility(View.VISIBLE);
            currentMode = 0;
            if (!createOwnMode) {
                resetButton.setVisibility(View.VISIBLE);
            }
            toolbarTitle.setVisibility(View.VISIBLE);
            undoButton.setVisibility(View.VISIBLE);
            redoButton.setVisibility(View.VISIBLE);
            optionsButton.setVisibility(View.VISIBLE);
        } else if (isBackgroundMode) {
            // The backgrounds panel is found by the tag bkgs, the same tag that
            // setBackgroundFromUri removes.
            Fragment backgroundsFragment = getSupportFragmentManager().findFragmentByTag("bkgs");
            if (backgroundsFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(backgroundsFragment).commit();
            }
            Log.d("BkPress", "Background");
            toolsLayout.setVisibility(View.INVISIBLE);
            if (mainMenuFragment != null) {
                mainMenuFragment.addTextPending = false;
            }
            isRemoverMode = false;
            isFramesMode = false;
            isExternalFragment = false;
            bottomViewPager.setVisibility(View.VISIBLE);
            toolbarTitle.setVisibility(View.VISIBLE);
            undoButton.setVisibility(View.VISIBLE);
            redoButton.setVisibility(View.VISIBLE);
            optionsButton.setVisibility(View.VISIBLE);
            currentMode = 0;
            isBackgroundMode = false;
            if (!createOwnMode) {
                resetButton.setVisibility(View.VISIBLE);
            }
            bottomViewPager.setVisibility(View.VISIBLE);
        } else if (isRemoverMode) {
            Log.d("BkPress", "Remover");
            handleRemoverBack();
        } else if (isExternalFragment) {
            // With an empty back stack nothing changes and the flag stays set.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                Log.d("BkPress", "Ecternal");
                toolsLayout.setVisibility(View.INVISIBLE);
                isExternalFragment = false;
                currentMode = 0;
            }
        } else {
            // The fallback closes the sticker panel and removes the sticker type fragment found by
            // its tag.
            Log.d("BkPress", "Else");
            toolsLayout.setVisibility(View.INVISIBLE);
            stickerFragment.closeStickerFragment();
            Fragment stickerTypeFragment = getSupportFragmentManager().findFragmentByTag("fragment_edit_image_sticker_type");
            if (stickerTypeFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(stickerTypeFragment).commit();
            }
            Log.d("BackPressed", "stickers");
            bottomViewPager.setVisibility(View.VISIBLE);
            if (mainMenuFragment != null) {
                mainMenuFragment.addTextPending = false;
            }
        }
    }

    /**
     * Closes the text editor: the text panel slides out, the keyboard hides, the mode returns to
     * 0, and the picture and bottom pager show again.
     */
    private void closeTextEditor() {
        Log.d("BkPress", "text");
        handleTextBack();
        bannerLayout.setVisibility(View.VISIBLE);
        textFragment.hideKeyboard();
        currentMode = 0;
        mainImage.setVisibility(View.VISIBLE);
        invisibleFrame.setVisibility(View.GONE);
        bottomViewPager.setVisibility(View.VISIBLE);
        bottomViewPager.setClickable(true);
    }

    /**
     * Alternates the watermark image and text every two seconds until the watermark is removed
     */
    private void startWatermarkBlink() {
        // Only users who have not purchased get the blinker. It runs once at once and then every
        // two seconds until isBusy is set. Example: counts 0, 1 and 2 show the image, the text and
        // the image. handler must exist before this runs; the catch would hide a missing one and
        // leave no watermark.
        try {
            if (!AdPreferences.getInstance(this).isAppPurchased()) {
                waterMarkImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.watermark));
                watermarkBlinker = new Runnable() {
                    @Override
                    public void run() {
                        if (!isBusy) {
                            if (blinkCounter % 2 == 0) {
                                waterMarkImage.setVisibility(View.VISIBLE);
                                waterMarkImage.startAnimation(AnimationUtils.loadAnimation(EditImageActivity.this, R.anim.bounce_animation));
                                watermarkText.clearAnimation();
                                watermarkText.setVisibility(View.GONE);
                            } else {
                                watermarkText.setVisibility(View.VISIBLE);
                                watermarkText.startAnimation(AnimationUtils.loadAnimation(EditImageActivity.this, R.anim.bounce_animation));
                                waterMarkImage.clearAnimation();
                                waterMarkImage.setVisibility(View.GONE);
                            }
                            blinkCounter++;
                            handler.postDelayed(this, 2000L);
                        }
                    }
                };
                handler.post(watermarkBlinker);
            } else {
                watermarkText.clearAnimation();
                waterMarkImage.clearAnimation();
                watermarkText.setVisibility(View.GONE);
                waterMarkImage.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * If the current main menu fails, it is replaced with a new instance and tried once more. A
     * second failure is not caught.
     */
    private void refreshMainMenu() {
        try {
            mainMenuFragment.showMainMenu();
        } catch (Exception e) {
            e.printStackTrace();
            mainMenuFragment = MainMenuFragment.newInstance();
            mainMenuFragment.showMainMenu();
        }
    }

    /**
     * Server problem dialog. Retry starts a new editor with ratio -1,-1 so that setupTemplate
     * loads the template by name; No finishes the editor.
     */
    private void showServerIssueDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = getLayoutInflater().inflate(R.layout.server_issue_counter, viewGroup, false);
        alertDialogBuilder.setView(dialogView);

        final AlertDialog summary = alertDialogBuilder.create();
        summary.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        summary.show();
        TextView txtRetry = (TextView) dialogView.findViewById(R.id.txtExitYes);
        TextView txtNo = (TextView) dialogView.findViewById(R.id.txtNo);

        txtRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                summary.dismiss();
                startEditor(EditImageActivity.this, -1, -1, templateCategory, outputPath, location, templateId, freeOrLock, 9);
                finish();
            }
        });

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                summary.dismiss();
                finish();
            }
        });
    }

    /**
     * When no text sticker among the first fontGroups.size() slots is touched, returns the screen
     * to no panel. The mode goes to 0, the size button comes back in own-design mode, the layering
     * panel and import chooser close, add-text closes, and the main menu shows again if the
     * background frame is open. A touched text sticker leaves everything as it is.
     */
    public void updateMenuVisibility() {
        boolean isText=false;
        for (int i = 0; i< fontGroups.size(); i++){
            if(textStickers[i]!=null) {
                if (textStickers[i].touchedFlag) {
                    isText=true;
                break;
                }
            }}
        if(!isText) {
            this.currentMode=0;
            if (createOwnMode) {
                sizeButton.setVisibility(View.VISIBLE);
            }
            if(this.mainMenuFragment==null){
                this.mainMenuFragment=MainMenuFragment.newInstance();
                this.mainMenuFragment.closeAddText();
            }
            if(layeringLayout.getVisibility() == View.VISIBLE)
                hideLayeringPanel();
            if (importLayout.getVisibility()==View.VISIBLE){
                importLayout.setVisibility(View.GONE);
            }
            if(this.mainMenuFragment!=null){
                this.mainMenuFragment.closeAddText();
            }
            if(frameLayoutBackground.getVisibility()==View.VISIBLE){
                this.mainMenuFragment.showMainMenu();
            }
        }

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The history is dropped, the blinker is removed from the main handler, and the fonts
        // looper quits, which drops any font work still queued on it.
        undoRedoManager.clearHistory();
        handler.removeCallbacks(watermarkBlinker);
        fontHandler.getLooper().quit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) adView.pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("internet",""+isNetworkConnected());
        // The refresh click handler reads this label to choose between opening Wi-Fi settings and
        // restarting.
        if(!isNetworkConnected()){
            refreshText.setText("Turn On Internet");
        }
        // Fullscreen is applied again on every resume.
        hideSystemUi();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A fixed entry keeps the saved bundle from being empty before the superclass saves its
        // state.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        // A secure window: screenshots and screen recordings of the editor show nothing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        new BannerAdLoader(this).loadBanner((LinearLayout) findViewById(R.id.ad_container_layout_id));
        // From here on, every static reference points at this editor, before initViews adds the
        // panels.
        currentInstance = this;
        sharedInstance = this;
        instance = this;
        initImageLoaderIfNeeded();
        hideSystemUi();
        firstInstance = this;
        adManager = AdManager.getInstance();
        // CreateOwn_ckeck selects own-design mode; launch and startEditor always set it to false.
        createOwnMode = getIntent().getBooleanExtra("CreateOwn_ckeck", false);
        templateCategory = getIntent().getStringExtra("template_catagory");
        if (getIntent().getStringExtra("categoryname") != null) {
            getIntent().getStringExtra("categoryname");
        }
        // After a restore, the fragments are found again by tag, and new ones are made only for
        // those missing.
        if (savedInstanceState != null) {
            ImageCropperFragment cropperFragment = (ImageCropperFragment) getSupportFragmentManager().findFragmentByTag(ImageCropperFragment.class.getSimpleName());
            mainMenuFragment = (MainMenuFragment) getSupportFragmentManager().findFragmentByTag(MainMenuFragment.class.getSimpleName());
            textFragment = (AddTextFragment) getSupportFragmentManager().findFragmentByTag(AddTextFragment.class.getSimpleName());
            ImageCropperFragment.newInstance();
            if (mainMenuFragment == null) mainMenuFragment = MainMenuFragment.newInstance();
            if (textFragment == null) textFragment = AddTextFragment.newInstance();
        }
        // Order matters here. The loading dialog and the history must exist before initViews,
        // which shows or dismisses the one and clears the other. handler must exist before the
        // blinker starts.
        createLoadingDialog();
        if (templateCategory != null) {
            templateCategory.equals("onlinejson");
        }
        undoRedoManager = new HistoryManager(this);
        historyManager = undoRedoManager;
        FirebaseAnalytics.getInstance(this);
        loadingDialog.show();
        // Font requests start on their own thread before the views are built.
        loadFontFamilies();
        initViews();
        setupLayersButton();
        currentMode = 0;
        handler = new Handler(Looper.getMainLooper());
        startWatermarkBlink();
        // Tapping either mark opens the watermark dialog. Both marks are disabled for 400 ms so
        // that a double tap cannot open two dialogs.
        waterMarkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                percentageText.setVisibility(View.GONE);
                waterMarkImage.setEnabled(false);
                watermarkText.setEnabled(false);
                showWatermarkDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waterMarkImage.setEnabled(true);
                        watermarkText.setEnabled(true);
                    }
                }, 400L);
            }
        });
        watermarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                percentageText.setVisibility(View.GONE);
                waterMarkImage.setEnabled(false);
                watermarkText.setEnabled(false);
                showWatermarkDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waterMarkImage.setEnabled(true);
                        watermarkText.setEnabled(true);
                    }
                }, 400L);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.d("jordan", "s" + currentMode);
        // Closes the innermost thing open, in this order: the import chooser, then the background
        // frame (back to the main menu), then the exit dialog when the mode is 0, then the
        // invisible frame, the text frame, the sticker selection fragment and the screen fragment.
        // A removed screen fragment is followed by the default Back.
        if (importLayout.getVisibility() == View.VISIBLE) {
            importLayout.setVisibility(View.GONE);
            Log.d("jordan", "4");
            return;
        }
        if (frameLayoutBackground.getVisibility() == View.VISIBLE) {
            mainMenuFragment.showMainMenu();
            Log.d("jordan", "3");
            return;
        }
        if (currentMode == 0) {
            showExitConfirmDialog();
            Log.d("jordan", "6");
            return;
        }
        // When the invisible frame is hidden, the mode still drops to 0 and the checks go on.
        if (this.invisibleFrame != null){
            if(this.invisibleFrame.getVisibility()==View.VISIBLE){
                this.invisibleFrame.setVisibility(View.GONE);
                this.currentMode = 0;
                bottomViewPager.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.VISIBLE);
                return;
            }
            this.currentMode=0;
        }
        if(this.frameLayout.getVisibility()==View.VISIBLE) {
            this.frameLayout.setVisibility(View.GONE);
            this.currentMode = 0;
            bottomViewPager.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.currentMode=0;
        Fragment newFragment = getSupportFragmentManager().findFragmentByTag("fragment_select_sticker_new");
        if(newFragment != null) {
            // The selection fragment is removed only when it is visible, but Back stops here
            // either way.
            if (newFragment.isVisible()) { //checks the visibility of fragment first
                getSupportFragmentManager().beginTransaction()
                        .remove(newFragment)// hides the fragment
                        .commit();
            }
            this.currentMode=0;
            bottomViewPager.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.VISIBLE);

            return;
        }
        Fragment screenFragment = getSupportFragmentManager().findFragmentByTag("fragment_screen");
        if(screenFragment != null) {
            if (screenFragment.isVisible()) { //checks the visibility of fragment first
                getSupportFragmentManager().beginTransaction()
                        .remove(screenFragment)// hides the fragment
                        .commitAllowingStateLoss();
            }
            Log.d("jordan", "5");
        }
         else {
            if (currentMode == 0) {
                showExitConfirmDialog();
                Log.d("jordan", "6");
                return;
            }
            if (currentMode == 1) {
                handleMainMenuBack();
                Log.d("jordan", "7");
                return;
            }
            if (currentMode == 5) {
                closeTextEditor();
                Log.d("jordan", "8");
                return;
            }

            bottomViewPager.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.VISIBLE);
        }
        Log.d("jordan", "9");
        super.onBackPressed();
    }

    /**
     * handles the undo and redo buttons
     */
    @Override
    public void onClick(View view) {
        // Only the undo and redo buttons are registered with this listener; any other id is
        // ignored.
        int id = view.getId();
        if (id != R.id.btn_redo) {
            if (id == R.id.btn_undo) {
                undoRedoManager.undo();
            }
        } else {
            undoRedoManager.redo();
        }
    }

    /**
     * Shows the bottom pager, then hides the keyboard only when some view has focus, since that
     * view's window token is needed.
     */
    public void showBottomAndHideKeyboard() {
        bottomViewPager.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive() && this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),0);
        }
    }

    /**
     * Sets the mode to 1 and looks for a shape whose tag key matches a map key and which is the
     * current sticker; a match is only logged. A tag whose first part is not an integer throws
     * NumberFormatException.
     */
    public void highlightShapes(){
        currentMode = 1;
        for (int i = 0; i < stickerTags.size(); i++) {
            String[] parts = stickerTags.get(i).split(";");
            int stickerId = Integer.parseInt(parts[0]);
            for (Integer key : stickerView.stickerMap.keySet()) {
                if (stickerId == key.intValue()) {
                    StickerShape shape = stickerView.stickerMap.get(key);
                    StickerShape shape2 = (StickerShape) stickerView.currentSticker;
                    if (shape == shape2) {
                        Log.d("Shape", "Clicked");
                    }
                }
            }
        }
    }

    /**
     * The animation follows the list's current visibility, and the end state follows the argument.
     * Example: a visible list with true plays the exit animation, then hides the list and, unless
     * the shapes frame is open, the tools panel. A hidden list with false is shown first so the
     * enter animation plays, and it stays visible.
     */
    public void toggleBottomRecycler(boolean visibility) {
        Animation animation;
        if (shapeRecyclerView.getVisibility() == View.VISIBLE) {
            animation = AnimationUtils.loadAnimation(EditImageActivity.this, R.anim.rv_exit);
        } else {
            shapeRecyclerView.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(EditImageActivity.this, R.anim.rv_enter);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (visibility) {
                    shapeRecyclerView.setVisibility(View.GONE);
                    if (shapesFrame.getVisibility() != View.VISIBLE) {
                        toolsLayout.setVisibility(View.INVISIBLE);
                        if (createOwnMode) {
                            sizeButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    shapeRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        shapeRecyclerView.startAnimation(animation);
    }

    /**
     * Prepares the workspace for a template and builds the card. The background step only posts to
     * the UI thread, so the work runs there. When the x and y extras are absent both are 0, which
     * matches no size in applyTemplateSize, so the current canvas size is kept.
     */
    public void setupTemplate() {
        outputPath = getIntent().getStringExtra("extra_output");
        workSpace.setVisibility(View.VISIBLE);
        bottomViewPager.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        currentMode = 1;
        stickerView.setVisibility(View.VISIBLE);
        ratioWidth = getIntent().getIntExtra("x", 0);
        ratioHeight = getIntent().getIntExtra("y", 0);
        applyButton.setEnabled(true);
        Log.i("ratiostemplate",""+ratioWidth+":"+ratioHeight);
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                EditImageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ratioWidth == -1 && ratioHeight == -1) {
                            loadTemplateFromPath(templateName);
                        }else {
                            applyTemplateSize();
                            }
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Slides the shapes panel out. At the end of the animation its view and the shapes frame hide,
     * the add-text flag clears, and the size button returns in own-design mode. The fragment must
     * have a view when this is called.
     */
    public void hideShapeFragment(Fragment fragment) {
        Animation animation = AnimationUtils.loadAnimation(EditImageActivity.this, R.anim.shape_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (fragment.getView() != null) {
                    fragment.getView().setVisibility(View.GONE);
                }
                shapesFrame.setVisibility(View.GONE);
                mainMenuFragment.addTextPending = false;
                toolsLayout.setVisibility(View.INVISIBLE);
                if (createOwnMode) {
                    sizeButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fragment.getView().startAnimation(animation);
    }

    public void delayAction(int flag) {
        if(flag == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 2000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 2000);
        }
    }

    /**
     * Create loading dialog
     */
    public Dialog createLoadingDialog() {
        // Builds a fresh loading dialog that cannot be cancelled, with a transparent window and
        // the loader layout, and stores it in loadingDialog. Back cannot close it, so any path
        // that shows it must also dismiss it.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        try{
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        catch (Exception ignore){}
        loadingDialog.setContentView(R.layout.loader);
        return loadingDialog;
    }

    /**
     * Downloads and applies a template by file name through TemplateDownloader on a background
     * thread. Any exception there dismisses the loading dialog and shows the server dialog on the
     * UI thread.
     */
    public void loadTemplateFromPath(final String templateFileName) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                stickerView.setVisibility(View.VISIBLE);
                // isLoadingTemplate is true from before the download starts until onPostExecute.
                // It is cleared even when loadTemplate throws, because that exception is caught.
                isLoadingTemplate = true;
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    TemplateDownloader downloader = new TemplateDownloader(EditImageActivity.this);
                    downloader.loadTemplate(templateFileName);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        showServerIssueDialog();
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                isLoadingTemplate = false;
                super.onPostExecute(aVoid);

            }
        }.execute();
    }

    /**
     * Copies the picture and redraws the copy over itself through a LightingColorFilter that
     * multiplies each colour channel by the matching channel of color over 255. It then draws the
     * overlay, unscaled, at the top left. Example: color 0xFF8080 keeps red and roughly halves
     * green and blue.
     */
    public Bitmap applyColorFilter (Bitmap originalImage, Bitmap overlayBitmap, int color, Boolean overlay){
        Bitmap filteredBitmap = originalImage.copy(originalImage.getConfig(), true);
        Paint paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(color, 0));
        filteredBitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(filteredBitmap);
        canvas.drawBitmap(filteredBitmap, 0, 0, paint);
        canvas.drawBitmap(overlayBitmap, 0, 0, new Paint());
        return filteredBitmap;
    }

    /**
     * Handle Action After Text Added
     */
    public void handleTextBack() {
        // Slides the text panel out when it is visible. The end of the animation hides its view
        // and the text frame and marks the text confirmed. When the panel is not visible no
        // animation runs, so none of that happens; a missing fragment ends in the catch.
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(AddTextFragment.class.getSimpleName());
            Animation slide =  AnimationUtils.loadAnimation(this, R.anim.exit);
            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomViewPager.setVisibility(View.VISIBLE);
                    if(fragment.isVisible()){
                        fragment.getView().setVisibility(View.GONE);
                    }
                    textConfirmed = true;
                    frameLayout.setVisibility(View.GONE);

                    if (createOwnMode) {
                        sizeButton.setVisibility(View.VISIBLE);
                    }

                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            if(fragment.isVisible()){
                fragment.getView().startAnimation(slide);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * applies a mask to a particular sticker
     * @param stickerBitmap the sticker bitmap
     * @param maskBitmap the mask to be applied
     * @return returns a masked Sticker Bitmap
     */
    public Bitmap maskBitmap(Bitmap stickerBitmap, Bitmap maskBitmap, Bitmap overlayBitmap) {
        // Fits the sticker to the mask's size without filtering and keeps it only where the mask
        // is opaque: DST_IN scales the drawn sticker by the mask's alpha. It then draws the
        // overlay normally on top. Example: a mask pixel of alpha 0 leaves that pixel clear, and
        // alpha 128 keeps the sticker at about half opacity.
        stickerBitmap = Bitmap.createScaledBitmap(stickerBitmap, maskBitmap.getWidth(), maskBitmap.getHeight(), false);
        Bitmap mutableBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(stickerBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(overlayBitmap, 0, 0, paint);
        canvas.save();
        return mutableBitmap;
    }

    /**
     * sets the main picture and saves it in history
     * @param bitmap picture to set
     * @param needAdd add change or not
     */
    public void setMainBitmap(final Bitmap bitmap, boolean needAdd) {
        // Sets the card's picture. A null bitmap returns early, and the same object as
        // currentBitmap changes nothing. Otherwise the change count rises when needAdd is set, and
        // the image view is updated on the UI thread. Unless the history is applying a state, the
        // canvas takes the bitmap's size and a new state is recorded, so undo and redo do not
        // record themselves.
        isSettingBitmap = true;
        isProcessing = false;
        if (bitmap == null) return;
        if(currentBitmap == null || currentBitmap != bitmap) {
            if (needAdd)
                incrementChangeCount();
            currentBitmap = bitmap;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainImage.setImageBitmap(currentBitmap);
                    // Position and size are read right after the bitmap is set, from the view's
                    // bounds at that moment.
                    ImageX = (int) mainImage.getX();
                    ImageY = (int) mainImage.getY();
                    imageWidth = mainImage.getWidth();
                    imageHeight = mainImage.getHeight();
                }
            });
            if (!undoRedoManager.isApplying) {
                canvasWidth = bitmap.getWidth();
                canvasHeight = bitmap.getHeight();
                undoRedoManager.addState();
            }
            loadingDialog.dismiss();
        }
        isSettingBitmap = false;
    }

    /**
     * Zooms in by 0.2 while the new scale stays below 2, then clamps the pan so the scaled card
     * still covers the view.
     */
    public void zoomIn() {
        if(innerMainLayout.getScaleX() + 0.2F < 2.0F) {
            innerMainLayout.setScaleX(innerMainLayout.getScaleX() + 0.2F);
            innerMainLayout.setScaleY(innerMainLayout.getScaleY() + 0.2F);
            innerMainLayout.scale = innerMainLayout.getScaleY();
            // The pan limit is (size - size/scale)/2 × scale. Example: width 1000 at scale 2 gives
            // (1000 - 500)/2 × 2 = 500, so panX is kept within -500..500.
            float max_X = (innerMainLayout.getWidth()-innerMainLayout.getWidth()/ innerMainLayout.scale) / 2.0F * innerMainLayout.scale;
            float max_Y = (innerMainLayout.getHeight()-innerMainLayout.getHeight()/ innerMainLayout.scale) / 2.0F * innerMainLayout.scale;
            innerMainLayout.panX = Math.min(Math.max(innerMainLayout.panX, -max_X), max_X);
            innerMainLayout.panY = Math.min(Math.max(innerMainLayout.panY, -max_Y), max_Y);
            innerMainLayout.setTranslationX(innerMainLayout.panX);
            innerMainLayout.setTranslationY(innerMainLayout.panY);
        }
    }

    /**
     * Records the picture's position and, unless the history is applying a state, takes the
     * bitmap's size as the canvas and records a history state. The picture itself does not change,
     * and the loading dialog is dismissed.
     */
    public void updateImagePosition(Bitmap bitmap) {
        ImageX = (int) mainImage.getX();
        ImageY = (int) mainImage.getY();
        mainImage.getWidth();
        mainImage.getHeight();
        if (!undoRedoManager.isApplying) {
            canvasWidth = bitmap.getWidth();
            canvasHeight = bitmap.getHeight();
            undoRedoManager.addState();
        }
        loadingDialog.dismiss();
    }

    /**
     * Steps the scale down by 0.2 while the scale is above about 1.2; otherwise it snaps the scale
     * to 1. The pan is clamped as in zoomIn. Example: 1.6 becomes 1.4; at scale 1 the limit is 0,
     * so the card is centred again.
     */
    public void zoomOut() {
        if(innerMainLayout.getScaleX() + 0.2F > (1.4)) {
            innerMainLayout.setScaleX(innerMainLayout.getScaleX() - 0.2F);
            innerMainLayout.setScaleY(innerMainLayout.getScaleY() - 0.2F);
            innerMainLayout.scale = innerMainLayout.getScaleY();
            float max_X = (innerMainLayout.getWidth()-innerMainLayout.getWidth()/ innerMainLayout.scale) / 2.0F * innerMainLayout.scale;
            float max_Y = (innerMainLayout.getHeight()-innerMainLayout.getHeight()/ innerMainLayout.scale) / 2.0F * innerMainLayout.scale;
            innerMainLayout.panX = Math.min(Math.max(innerMainLayout.panX, -max_X), max_X);
            innerMainLayout.panY = Math.min(Math.max(innerMainLayout.panY, -max_Y), max_Y);
            innerMainLayout.setTranslationX(innerMainLayout.panX);
            innerMainLayout.setTranslationY(innerMainLayout.panY);
        }
        else{
            innerMainLayout.setScaleX(1);
            innerMainLayout.setScaleY(1);
            innerMainLayout.scale = innerMainLayout.getScaleY();
            float max_X = (innerMainLayout.getWidth()-innerMainLayout.getWidth()/ innerMainLayout.scale) / 2.0F * innerMainLayout.scale;
            float max_Y = (innerMainLayout.getHeight()-innerMainLayout.getHeight()/ innerMainLayout.scale) / 2.0F * innerMainLayout.scale;
            innerMainLayout.panX = Math.min(Math.max(innerMainLayout.panX, -max_X), max_X);
            innerMainLayout.panY = Math.min(Math.max(innerMainLayout.panY, -max_Y), max_Y);
            innerMainLayout.setTranslationX(innerMainLayout.panX);
            innerMainLayout.setTranslationY(innerMainLayout.panY);
        }
    }

    /**
     * Returning false lets the swipe layout's touches go on to its normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * clears all sticker current selection/controls
     */
    public void clearStickerSelection() {
        // Hides the controls of the text stickers in slots below stickerNames.size() and deselects
        // every shape. saveEditedImage calls this before saving.
        for(int i = 0; i< stickerNames.size(); i++) {
            if(textStickers[i]!=null) {
                textStickers[i].showControls = false;
                textStickers[i].invalidate();
            }
        }
        for (Integer key : stickerView.stickerMap.keySet()) {
            stickerView.stickerMap.get(key).selected = false;
        }
        stickerView.invalidate();
    }

    /**
     * hide layering panel from the UI
     */
    public void hideLayeringPanel() {
        // Slides the layering panel out and removes its rows; a hidden panel is left alone.
        if(layeringLayout.getVisibility() == View.VISIBLE) {
            Animation animA = AnimationUtils.loadAnimation(EditImageActivity.this, R.anim.right_to_left);
            layeringLayout.startAnimation(animA);
            layeringLayout.setVisibility(View.INVISIBLE);
            layeringLayout.removeAllViewsInLayout();
            layeringLayout.removeAllViews();
        }
    }

    /**
     * removes the text sticker
     * @param text the text on the sticker
     * @param index the sticker's index
     * @return returns true if found
     */
    public boolean removeTextSticker(String text, int index) {
        // Finds the first slot whose sticker identifier equals index, then clears and hides it and
        // marks it deleted. The slot itself is kept, so indices stay in step with stickerNames and
        // stickerItems. The slot goes into deletedIndices and the add-text panel closes. Returns
        // false, changing nothing, when no slot matches.
        boolean found = false;
        for (int i = 0; i < stickerNames.size(); i++) {
            // A slot matches by the sticker identifier, which is its index; stickerNames can keep
            // the text from before an undo, so the text is not compared.
            if (textStickers[i] != null && textStickers[i].getIdentifier() == index) {
                currentTextIndex = i;
                if (createOwnMode) {
                    sizeButton.setVisibility(View.VISIBLE);
                }
                found = true;
                break;
            }
        }
        if (!found) return false;
        textStickers[currentTextIndex].text = "";
        textStickers[currentTextIndex].setDeleted(true);
        textStickers[currentTextIndex].setVisibility(View.GONE);
        textStickers[currentTextIndex].clearText();
        textStickers[currentTextIndex].invalidate();
        deletedIndices.add(currentTextIndex);
        if(mainMenuFragment != null) mainMenuFragment.closeAddText();
        return found;
    }

    /**
     * Select A Text Sticker
     * @param text text to be selected
     * @param index Index of the text sticker
     */
    public void selectTextSticker(String text, int index) {
        // Selects the slot whose text equals text and whose identifier equals index, and raises it
        // above other views. It then shows controls on that slot alone and deselects all shapes.
        // If the text panel is visible, the panel comes to the front and its pending style flags
        // reset; otherwise the background frame hides and the main menu shows.
        for (int i = 0; i < stickerNames.size(); i++) {
            if (stickerNames.get(i).equals(text)) {
                if (textStickers[i] != null && textStickers[i].getIdentifier() == index) {
                    currentTextIndex = i;
                    textStickers[i].bringToFront();
                    break;
                }
            }
        }
        // Exactly one text sticker shows its controls afterwards: the one at currentTextIndex.
        for(int i = 0; i< stickerNames.size(); i++) { //clear all other selection marks on other text stickers.
            if(i == currentTextIndex) { //entered sticker
                if(textStickers[i]!=null) {
                    textStickers[i].showControls = true;
                    textStickers[i].invalidate();
                    sizeButton.setVisibility(View.GONE);
                }
            } else {
                if(textStickers[i]!=null) {
                    textStickers[i].showControls = false;
                    textStickers[i].invalidate();
                }
            }
        }
        for (Integer key : stickerView.stickerMap.keySet()) {//StickerView has stickers as StickerShape, thus can be accessed here
            stickerView.stickerMap.get(key).selected = false;//deselecting those stickers
        }
        stickerView.invalidate();
        Fragment newFragment = getSupportFragmentManager().findFragmentByTag(AddTextFragment.class.getSimpleName());
        if(newFragment != null) {
            if(newFragment.isVisible()) { //checks the visibility of fragment first
               newFragment.getView().bringToFront();
               updateLayers();
               textFragment.isBoldPending=false;
                textFragment.isItalicPending=false;
                textFragment.isUnderlinePending=false;
                textFragment.isShadowEnabled=false;
               textFragment.isPendingUpdate=false;
               textFragment.isFirstLoad=false;
            } else{
                frameLayoutBackground.setVisibility(View.GONE);
                refreshMainMenu();
            }
        } else {
            frameLayoutBackground.setVisibility(View.GONE);
            refreshMainMenu();
        }
        // The text panel always edits the slot at currentTextIndex, which is the match found
        // above or the previous selection if nothing matched.
        textFragment.textSticker=textStickers[currentTextIndex];
    }

    /**
     * Find a loaded font by its family name
     * @param name font family name
     */
    public FontItem findFontByName(String name){
        // Linear search of the loaded fonts by family name. Returns null when the family is
        // unknown or has not loaded yet.
        for (int i=0;i<fontList.size();i++){
            FontItem font= (FontItem)fontList.get(i);
            if(font.getName().equals(name)){
                return font;
            }
        }
        return null;
    }

    @Override
    public void toggleStickerVisibility(int index) {
        if (textStickers[index].isVisible()) {
            textStickers[index].textPaint.setAlpha(255);
            textStickers[index].outlinePaint.setAlpha(255);
            textStickers[index].cancelSrc.set(0, 0, textStickers[index].cancelIcon.getWidth(), textStickers[index].cancelIcon.getHeight());
            textStickers[index].rotateSrc.set(0, 0, textStickers[index].rotateIcon.getWidth(), textStickers[index].rotateIcon.getHeight());
            textStickers[index].invalidate();
        } else {
            textStickers[index].textPaint.setAlpha(0);
            textStickers[index].outlinePaint.setAlpha(0);
            textStickers[index].cancelSrc.set(0, 0, 0, 0);
            textStickers[index].rotateSrc.set(0, 0, 0, 0);
            textStickers[index].invalidate();
        }
    }

    @Override
    public void removeLayer(int index) {
        removeTextSticker(textStickers[index].text, textStickers[index].getIdentifier());
    }

    @Override
    public void onOverlaySelected(Drawable drawable) {
        mainImageOverlay.setVisibility(View.VISIBLE);
        getScreenHeight(this);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        mainImageOverlay.setImageBitmap(bitmap);
        mainImageOverlay.setAlpha(0.5F);
        BackgroundEditorFragment.getInstance().opacitySeekBar.setProgress(50);
    }

    /** The filter panel's brightness (-100..100), contrast (1..3) and saturation (0..3) of the card's picture. */
    private float brightness = 0, contrast = 1, saturation = 1;

    @Override
    public void adjustBrightness(int brightness) {
        this.brightness = brightness;
        applyAdjustments();
    }

    @Override
    public void adjustContrast(float contrast) {
        this.contrast = contrast;
        applyAdjustments();
    }

    @Override
    public void adjustSaturation(float saturation) {
        this.saturation = saturation;
        applyAdjustments();
    }

    /** Nothing changes while a bar is held: each move applies itself. */
    @Override
    public void startAdjusting() {
    }

    @Override
    public void stopAdjusting() {
    }

    /** Saturation, then contrast about mid-grey, then brightness added to each channel, as one filter on the picture. */
    private void applyAdjustments() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        // Example: contrast 2 and brightness 10 give a shift of -118. A channel of 64 becomes 10,
        // 200 becomes 282 and is clipped to 255, and mid-grey 128 becomes 138.
        float shift = (1 - contrast) * 128 + brightness;
        matrix.postConcat(new ColorMatrix(new float[]{contrast, 0, 0, 0, shift, 0, contrast, 0, 0, shift, 0, 0, contrast, 0, shift, 0, 0, 0, 1, 0}));
        mainImage.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("permission",perms.toString());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Poster sizes as Label:width:height, with the numbers at half the pixel size;
     * resizeBackgroundAsync and loadCroppedImageFromExtras double them. Example: A4:720:1039 gives
     * 1440 by 2078. A new entry needs exactly this form, with no colon in the label.
     */
    public String[] getPosterSizes() {
        String[] posterSizeData = {
                "Default:600:800", //Default
                "Letter:720:960", //Letter
                "Ledger Paper:959:1278", //Ledger Paper
                "A3:1008:1344", //A3
                "A4:720:1039", //A4
                "B4:852:1136", //B4
                "B5:564:752", //B5
                "1280 X 2560:640:1280",
                "2560 X 1280:1280:640",
                "1280 X 1706:640:853",
                "1706 X 1280:853:640",
                "Standees:640:1600",
                "Banner:1920:640"
        };
        return posterSizeData;
    }

    /**
     * Builds an android.resource URI from the resource's package, type and entry names.
     */
    public Uri resourceToUri(Context context, int resID) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + context.getResources().getResourcePackageName(resID)
                + '/' + context.getResources().getResourceTypeName(resID)
                + '/' + context.getResources().getResourceEntryName(resID));
    }

    /**
     * Hide system UI
     */
    void hideSystemUi() {
        // Below Jelly Bean the fullscreen window flag is set; otherwise the fullscreen system UI
        // flag is set on the decor view. onResume repeats this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Opens a gallery picker with ACTION_PICK. If starting it throws, ACTION_GET_CONTENT is tried
     * with the same request code, so both return to the gallery branch of onActivityResult.
     */
    public void pickImageFromGallery() {

            try {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY_REQUEST_CODE);
            }catch (Exception e){
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                startActivityForResult(i, GALLERY_REQUEST_CODE);
            }


    }

    /**
     * Counts the picture changes that setMainBitmap was told to add.
     */
    public void incrementChangeCount(){
        this.changeCount++;
    }

    /**
     * The visibility is applied when the animation ends, so a view being hidden stays drawn while
     * it animates.
     */
    public void animateLayout (final RelativeLayout target, int animRes, final int visibility) {
        Animation animation = AnimationUtils.loadAnimation(this, animRes);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        target.startAnimation(animation);
    }

    /**
     * Load font families and their details
     */
    public void loadFontFamilies() {
        // Requests every family named in the family_names array from the Google Play services font
        // provider, working on a new fonts thread, and adds a FontItem for each as it arrives. A
        // failed request falls back to the asset font/<family>.ttf. Results come out of order and
        // after this method returns.
        HandlerThread thread = new HandlerThread("fonts");
        thread.start();
        fontHandler = new Handler(thread.getLooper());
       String[] fontFamilyNames = getResources().getStringArray(R.array.family_names);
        List fontFamilyList = new ArrayList();
        fontFamilyList.addAll(Arrays.asList(fontFamilyNames));
        for (int i=0; i<fontFamilyList.size();i++){
            final String family = fontFamilyList.get(i).toString();
            if (!isValidFontName(family)) {
                Toast.makeText(this,"invalid_input", Toast.LENGTH_SHORT).show();
            } else {
                final FontRequestQuery requestQuery = new FontRequestQuery(family, 10f, 400, 0f , true);
                final String query = requestQuery.toQueryString();
                Log.d("RequestingFont","Requesting a font. Query: $query");
                final FontRequest request = new FontRequest("com.google.android.gms.fonts",
                        "com.google.android.gms",
                       query,
                        R.array.com_google_android_gms_fonts_certs);
                FontsContractCompat.requestFont(EditImageActivity.this, request, new FontsContractCompat.FontRequestCallback() {
                    @Override
                    public void onTypefaceRetrieved(Typeface typeface) {
                        fontList.add(new FontItem (typeface,family));
                    }
                    @Override
                    public void onTypefaceRequestFailed(int code) {
                        Log.d("RequestingFontE","Requesting a font. Query: $query$a");
                        // As the text panel's list: the family from the app's font assets.
                        onTypefaceRetrieved(Typeface.createFromAsset(getAssets(), "font/" + family + ".ttf"));
                    }
                }, fontHandler);
            }
        }
    }

    /**
     * Accepts any name that is not null.
     */
    private boolean isValidFontName (String family){
        // VALIDATE FONT NAME
        return family != null;
    }

    /**
     * Handle activity result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results by request code. A gallery pick goes, by flag, to the shape path, the
        // sticker fragment, the cropper, the background path or, by default, the cropper as a
        // gallery image. A crop result becomes a cut picture when a gallery, camera or crop flag
        // is set, and otherwise becomes the picture itself. A camera photo goes to the cropper or
        // straight in, and a UCrop result becomes the background.
        super.onActivityResult(requestCode, resultCode, data);
        // The finished-card screen's request code finishes the editor, but the rest of this method
        // still runs for that result.
        if(requestCode == ImageSaver.FINISH_REQUEST_CODE){
            finish();
        }
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
                Uri currentImageUri = data.getData();
                imageUri = currentImageUri;
                // A shape result only clears its flag.
                if(isShapeResult){
                    isShapeResult=false;
                    Log.d("activity result","got shape result");
                }else if(isStickerResult){
                    isStickerResult=false;
                    Log.d("activity result","got sticker result");
                    try {
                        stickerFragment.showStickerBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), currentImageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else if (isCropRequested) {
                    imageUri = currentImageUri;
                    CropImage.activity(currentImageUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setMinCropWindowSize(100, 100)
                            .setMinCropResultSize(100, 100)
                            .setActivityTitle("Cut Image")
                            .setActivityMenuIconColor(getResources().getColor(R.color.white))
                            .setBorderLineColor(this.getResources().getColor(R.color.bar2color))
                            .setBorderCornerColor(this.getResources().getColor(R.color.bar2color))
                            .setGuidelinesColor(this.getResources().getColor(R.color.bar2color))
                            .setCropMenuCropButtonIcon(2131230937)
                            .start(this);
                    // The flag stays set so the coming crop result takes the cut-image branch.
                    isCropRequested = true;
                }
                else if(isUCropActive || isProcessing){
                        // In own-design mode the picked image goes to the main menu to be cropped
                        // as the background; otherwise it is added as the background at once.
                        if(createOwnMode) {
                            mainMenuFragment.cropBackground(currentImageUri);
                        }
                        else {
                            try {
                                toolsLayout.setVisibility(View.INVISIBLE);
                                mainMenuFragment.addBackground(MediaStore.Images.Media.getBitmap(this.getContentResolver(), currentImageUri));
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                }

                else {
                    imageUri = currentImageUri;
                    // isGalleryPicked also makes the crop result a cut image and stops
                    // loadImageFromUri from replacing the picture later.
                    isGalleryPicked = true;
                    CropImage.activity(currentImageUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setMinCropWindowSize(100, 100)
                            .setMinCropResultSize(100, 100)
                            .setActivityTitle("Cut Image")
                            .setActivityMenuIconColor(getResources().getColor(R.color.white))
                            .setBorderLineColor(this.getResources().getColor(R.color.bar2color))
                            .setBorderCornerColor(this.getResources().getColor(R.color.bar2color))
                            .setGuidelinesColor(this.getResources().getColor(R.color.bar2color))
                            .setCropMenuCropButtonIcon(2131230937)
                            .start(this);
                    Log.d("GallerySelectedImg", "sucessfully found in EditImageActivity");


            }
        }

        //Result of remove background from gallery and instagram images
        else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The cut image replaces the picture and the editor enters remover mode.
                if (isGalleryPicked || isCameraPicked || isCropRequested) {//remove bg request
                    isCropRequested = false;
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        if (resultUri != null) {
                            bannerLayout.setVisibility(View.GONE);
                            bottomViewPager.setVisibility(View.GONE);
                            Log.d("GallerySelectedImg", "Bitmap found");
                            isRemoverMode = true;
                            toolsLayout.setVisibility(View.INVISIBLE);
                            imageUri = resultUri;
                            applyCroppedBitmap(bitmap);
                        } else {
                            Log.d("GallerySelectedImg", "Bitmap Null");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("Android8.1.0Error", "In Catch");
                    }
                }
                else{//template bg
                    // With none of those flags set, the crop becomes the card's picture at its own
                    // size and sets the canvas size, without stretching.
                    try {
                        Bitmap croppedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        Log.d("Cropped Image: ","got Successfully");
                        workSpace.setVisibility(View.VISIBLE);
                        bottomViewPager.setVisibility(View.VISIBLE);
                        bannerLayout.setVisibility(View.VISIBLE);
                        toolsLayout.setVisibility(View.INVISIBLE);
                        setMainBitmap(croppedImage, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                isCropRequested = false;
                toolsLayout.setVisibility(View.INVISIBLE);
                Exception error = result.getError();
            }
            else{
                // A cancelled crop also clears the flag and changes nothing else.
                isCropRequested = false;
                toolsLayout.setVisibility(View.INVISIBLE);
            }
        }
        //Camera Image Result from CropImage
        else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            imageUri=cameraImageUri;
            if (isCropRequested) {
                try {
                    Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), cameraImageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                CropImage.activity(cameraImageUri)
                        .setGuidelines(CropImageView.Guidelines.ON)//giving guidelines for crop image
                        .setMinCropWindowSize(100, 100)
                        .setMinCropResultSize(100, 100)
                        .setBorderLineColor(this.getResources().getColor(R.color.bar2color))
                        .setBorderCornerColor(this.getResources().getColor(R.color.bar2color))
                        .setGuidelinesColor(this.getResources().getColor(R.color.bar2color))
                        .setActivityTitle("Cut Image")
                        .setActivityMenuIconColor(getResources().getColor(R.color.white))
                        .setCropMenuCropButtonIcon(2131230937)
                        .start(this);
            } else {
                    File file = new File(Environment.getExternalStorageDirectory().getPath(), "photo.jpg");
                    isCameraPicked = true;
                    Uri photoUri = Uri.fromFile(file);
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
                        if (photoUri != null) {
                            bannerLayout.setVisibility(View.GONE);
                            bottomViewPager.setVisibility(View.GONE);
                            Log.d("GallerySelectedImg", "Bitmap found");
                            isRemoverMode = true;
                            toolsLayout.setVisibility(View.INVISIBLE);
                            this.imageUri = photoUri;
                            applyCroppedBitmap(bitmap);
                        } else {
                            Log.d("GallerySelectedImg", "Bitmap Null");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.d("Android8.1.0Error","In Catch");
                    }


            }
        }
        else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // A finished UCrop crop becomes the card's background, stretched to the canvas.
            final Uri resultUri = UCrop.getOutput(data);
            toolsLayout.setVisibility(View.INVISIBLE);
            setBackgroundFromUri(resultUri);
        }
        else if (resultCode == UCrop.RESULT_ERROR) {
            // A UCrop error clears its flag and leaves the picture unchanged.
            Log.d("UCrop: ","Cross Called");
            toolsLayout.setVisibility(View.INVISIBLE);
            isUCropActive= false;
            final Throwable cropError = UCrop.getError(data);

        }

        Log.d("Activity Result","Entered on Result");
    }

    /**
     * Makes a bitmap from the crop and stretches it to the current canvas size as the picture,
     * without counting a change; the mode returns to 0 and the banner and pager show. Example: a
     * 500 by 500 crop on a 1200 by 1600 card is stretched to 1200 by 1600.
     */
    public void applyCroppedBitmap(Bitmap croppedImage) {
        isCutDone = false;
        toolsLayout.setVisibility(View.INVISIBLE);
        Bitmap bmp = Bitmap.createBitmap(croppedImage);
        currentMode = 0;
        bannerLayout.setVisibility(View.VISIBLE);
        currentMode = 0;
        bottomViewPager.setVisibility(View.VISIBLE);
        setMainBitmap(scaleBitmap(bmp, canvasWidth, canvasHeight), false);
    }

    /**
     * Back from the remover. After a cut, one back stack entry is popped. Before a cut, the
     * cropper reopens on imageUri, up to two entries are popped and remover mode ends.
     */
    public void handleRemoverBack() {
        if (isCutDone) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
            isCutDone = false;
        } else {
            CropImage.activity(imageUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setMinCropWindowSize(100, 100)
                    .setMinCropResultSize(100, 100)
                    .setBorderLineColor(this.getResources().getColor(R.color.bar2color))
                    .setBorderCornerColor(this.getResources().getColor(R.color.bar2color))
                    .setGuidelinesColor(this.getResources().getColor(R.color.bar2color))
                    .setActivityTitle("Crop Image")
                    .setCropMenuCropButtonIcon(2131230937)
                    .start(this);
            toolsLayout.setVisibility(View.INVISIBLE);
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
            isRemoverMode = false;
            bannerLayout.setVisibility(View.VISIBLE);
            bottomViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decodes the chosen background, stretches it to the canvas and sets it. It then removes the
     * backgrounds panel, which commitAllowingStateLoss allows even after state was saved, and
     * shows the toolbar again.
     */
    public void setBackgroundFromUri(Uri backgroundUri) {
        toolsLayout.setVisibility(View.INVISIBLE);
        try {
            // If decoding fails, sourceBitmap is cleared and the current picture is kept.
            sourceBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), backgroundUri);
        } catch (Exception e){
            e.printStackTrace();
            sourceBitmap = null;
        }
        Log.d("bgsize", "" + canvasWidth +"," + canvasHeight);
        if (sourceBitmap != null) {
            setMainBitmap(scaleBitmap(sourceBitmap, canvasWidth, canvasHeight), false);
        }
        isBackgroundMode = false;
        bottomViewPager.setVisibility(View.VISIBLE);
        Fragment newFragment = getSupportFragmentManager().findFragmentByTag("bkgs");
        if(newFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(newFragment)// hides the fragment
                    .commitAllowingStateLoss();
        }
        applyButton.setVisibility(View.VISIBLE);
        if (!createOwnMode) {
            resetButton.setVisibility(View.VISIBLE);
        }
        toolbarTitle.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        isBackgroundLoaded = false;
        isUCropActive = false;
        Log.d("Background","Added ");
    }

    /**
     * Resizes the card to a Label:width:height poster size, doubling both numbers, and does the
     * scaling on a background thread. Example: B5:564:752 gives 1128 by 1504. currentBitmap is
     * stretched to that size and set, and the toast shows the label; a null currentBitmap gives a
     * blank card of that size.
     */
    public void resizeBackgroundAsync(final String posterSize) {
        final String[] parts = posterSize.split(":");
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The canvas size is set on the UI thread before the background work starts.
                canvasWidth = Integer.parseInt(parts[1])*2;
                canvasHeight = Integer.parseInt(parts[2])*2;
                loadingDialog.show();
            }
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return scaleBitmap(currentBitmap, Integer.parseInt(parts[1])*2, Integer.parseInt(parts[2])*2);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                setMainBitmap(bitmap, false);
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Backgroung is Resized as: " + parts[0], Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    /**
     * Slides the layering panel out, leaving its rows in place, and asks whether to reset.
     */
    public void reloadTemplate() {
        if (layeringLayout.getVisibility() == View.VISIBLE) {
            Animation animA = AnimationUtils.loadAnimation(EditImageActivity.this, R.anim.right_to_left);
            layeringLayout.startAnimation(animA);
            layeringLayout.setVisibility(View.INVISIBLE);
        }
        showResetDialog();
    }

    /**
     * Clears the selection controls, then saves contentFrame in a runnable posted to the main
     * looper, which runs after the current event has finished.
     */
    public void saveEditedImage() {
        clearStickerSelection();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("UI thread", "I am the UI thread");
                ImageSaver.Companion.saveImage(contentFrame, EditImageActivity.this);
            }
        });
    }

    public void hideKeyboard(){
        // The keyboard is hidden only when some view has focus; the bottom pager is left as it is.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive() && this.getCurrentFocus()!=null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }

    }

    /**
     * Replaces the picture with the image at uri and takes its size as the canvas, unless a
     * gallery or camera image has already been picked. A read failure leaves the picture
     * unchanged.
     */
    public void loadImageFromUri(Uri uri) {
        if (isGalleryPicked || isCameraPicked) return;
        try {
            Bitmap croppedImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            Log.d("Cropped Image: ","got Successfully");
            workSpace.setVisibility(View.VISIBLE);
            bottomViewPager.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.VISIBLE);
            canvasWidth = croppedImage.getWidth();
            canvasHeight = croppedImage.getHeight();
            setMainBitmap(croppedImage, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the current shape from the map (the first entry holding it). When the sticker bank
     * then has one entry, it closes the shapes panel.
     */
    public void removeSticker() {
        currentMode = 0;
        stickerView.stickerMap.values().remove(stickerView.currentSticker);
        if (stickerView.getBank().size() == 1) {
            currentMode = 0;
            Fragment shapesFragment = getSupportFragmentManager().findFragmentByTag("shapes");
            if (shapesFragment != null) {
              mainMenuFragment.shapesActive = false;
               mainMenuFragment.addTextShowing = false;
                hideShapeFragment(shapesFragment);
            }
    }
}

    /**
     * Stretches bitmap to exactly the wanted size in ARGB_4444 (4 bits per channel), ignoring its
     * aspect ratio: it is drawn centred on the pivot and scaled about it. Example: 600 by 800 into
     * 1200 by 1200 scales by 2 and 1.5 around (600, 600); drawn at (300, 200), it ends at 0..1200
     * in both directions. A null bitmap returns a transparent bitmap of the wanted size.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_4444);
        if(bitmap!=null){
            try {
                float extraWidth = wantedWidth;
                float scaleX = extraWidth / (float)bitmap.getWidth();
                float extraHeight = wantedHeight;
                float scaleY = extraHeight / (float)bitmap.getHeight();
                float pivotX = extraWidth / 2f;
                float pivotY = extraHeight / 2f;

                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);
                Canvas canvas = new Canvas(output);
                canvas.setMatrix(scaleMatrix);
                canvas.drawBitmap(bitmap, pivotX - (bitmap.getWidth() / 2), pivotY - (bitmap.getHeight() / 2), new Paint(Paint.FILTER_BITMAP_FLAG));

            }catch (NullPointerException e){
                e.printStackTrace();
            }

        }
        return output;
    }

    public void updateLayers() {
    }

    /**
     * Eight pages, each a main menu. Page 0 is the shared mainMenuFragment when it exists, and
     * every other page gets a new instance, which FragmentPagerAdapter keeps per position once
     * made.
     */
    private final class BottomPagerAdapter extends FragmentPagerAdapter {

        public BottomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Log.d("fragment_Check",""+position);
            if (position == 0) {
                if(mainMenuFragment!=null){
                    return mainMenuFragment;
                }
            }
            return MainMenuFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 8;
        }
    }
}
