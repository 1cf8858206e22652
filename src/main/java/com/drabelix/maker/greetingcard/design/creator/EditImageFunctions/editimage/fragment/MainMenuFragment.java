/*
 * Builds the editor's main tool menu, whose buttons open the sticker picker, toggle the import
 * panel, show the background editor, or open a loading or neon-text dialog. Nearly all work
 * reaches the host editor through the static EditImageActivity.currentInstance and the inherited
 * editActivity, switching its panels' visibility and adding, replacing or re-showing tagged
 * fragments in its fragment manager. The flags addTextShowing, addTextPending and shapesActive
 * record which overlay is open, so closeAddText and closeShapes only tear down what is marked
 * open. cropBackground sends an image to UCrop with cropOutputFile as destination, and
 * addBackground scales a bitmap to the canvas and installs it as the main bitmap. The buttons are
 * looked up in onActivityCreated from the view inflated in onCreateView, so that order is
 * required.
 */
package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;
import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.fragments.SelectStickerFragmentNew;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import gate.ActionGate;

import java.io.File;

import storage.StorageHelper;

import dialogs.LoadingDialog;
import dialogs.NeonTextDialog;

public class MainMenuFragment extends BaseEditFragment implements View.OnClickListener {
    /**
     * Click counters, one per gated button; an even count sends the next click through ActionGate.
     * In the gated branch the counter is only bumped inside onProceed, so if that callback never
     * fires the count stays even and the next click is gated again. textClickCount has no
     * initializer but, as an int field, starts at 0 like the others.
     */
    public int backgroundClickCount = 0, stickersClickCount = 0, textClickCount, neonClickCount = 0;
    /**
     * Boxed Booleans, read through auto-unboxing. openAddText clears addTextPending before testing
     * it, so within that call the test on it always passes.
     */
    public Boolean addTextPending = false, shapesActive = false;
    public boolean addTextShowing = false;
    public View btnStickers, btnImport, btnBackground, btnText, relativeNeonAddText;
    /**
     * Created once when the fragment instance is constructed, so every crop started from this
     * instance is given the same destination file.
     */
    File cropOutputFile = StorageHelper.createOutputFile();
    private View rootView;

    /**
     * Plain factory; no arguments Bundle is attached.
     */
    public static MainMenuFragment newInstance() {

        MainMenuFragment fragment = new MainMenuFragment();

        return fragment;
    }
    /**
     * Hides the banner and the activity's sticker layout, then shows the picker. If no fragment is
     * tagged fragment_select_sticker_new, a SelectStickerFragmentNew is added over work_space and
     * pushed on the back stack so Back removes it; if one exists, its view is just made visible
     * again.
     */
    private void showStickerFragment() {
        editActivity.bannerLayout.setVisibility(View.GONE);
        editActivity.stickerFragment.hideStickerLayout();
        Fragment st_fragment = getActivity().getSupportFragmentManager().findFragmentByTag("fragment_select_sticker_new");

        if (st_fragment == null){
            Log.d("Fragment Sticker: ","Not Exists");
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

            ft.add(R.id.work_space, new SelectStickerFragmentNew(), "fragment_select_sticker_new");
            ft.addToBackStack(null);
            ft.commit();
            Log.d("Start Fragment: ","started");
        }

        else{
            Log.d("Fragment Sticker: ","Still Exists");
            // A tagged fragment whose view is gone makes getView() return null, and the resulting
            // exception lands in the catch, which adds a fresh instance under the same tag exactly
            // as the branch above does.
            try {
                st_fragment.getView().setVisibility(View.VISIBLE);
            }

            catch (Exception ex){

                Log.d("Fragment Sticker: ","Not Exists");
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(R.id.work_space, new SelectStickerFragmentNew(), "fragment_select_sticker_new");
                ft.addToBackStack(null);
                ft.commit();
                Log.d("Start Fragment: ","started");

            }
        }



    }

    /**
     * findFragmentByTag returns null before the editor is first created, so isVisible() throws and
     * the catch builds it: a replace into background_frame with enter/exit animations, pushed on
     * the back stack. An existing but non-visible fragment triggers neither branch. In every case
     * the background frame is then shown and the text editor and bottom pager are hidden.
     */
    public void showBackgroundEditor() {

        Fragment bkgs_fragment = getActivity().getSupportFragmentManager().findFragmentByTag("fragment_background_editor");
        try {
            // Only an already-visible fragment gets its enter animation replayed.
            if (bkgs_fragment.isVisible()) {
                bkgs_fragment.getView().startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter));
                bkgs_fragment.getView().setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
            ft.replace(R.id.background_frame, new BackgroundEditorFragment(), "fragment_background_editor");
            ft.addToBackStack(null);
            ft.commit();
        }
        editActivity.backgroundFrame.setVisibility(View.VISIBLE);
        editActivity.textEditorLayout.setVisibility(View.INVISIBLE);
        editActivity.bottomViewPager.setVisibility(View.INVISIBLE);


    }

    /**
     * Returns the editor to its bottom pager, hiding the text editor and the background frame.
     */
    public void showMainMenu() {
        if (EditImageActivity.currentInstance == null) {
            closeAddText();
        }
        EditImageActivity.currentInstance.bottomViewPager.setVisibility(View.VISIBLE);

        EditImageActivity editActivity = EditImageActivity.currentInstance;
        if (editActivity != null) {
            RelativeLayout textEditorLayout = editActivity.textEditorLayout;
            if (textEditorLayout != null) {
                textEditorLayout.setVisibility(View.INVISIBLE);
            }
        }
        EditImageActivity.currentInstance.backgroundFrame.setVisibility(View.GONE);
    }

    /**
     * currentMode is reset to 0 and stickerView redrawn whether or not shapes are open; the flags
     * are cleared and hideShapeFragment called only when shapesActive is set and a fragment tagged
     * "shapes" exists. Exceptions are printed and swallowed, so a failure at the first step leaves
     * the flags untouched.
     */
    public void closeShapes() {
        try {
            EditImageActivity.currentInstance.currentMode = 0;
            EditImageActivity.currentInstance.stickerView.invalidate();
            Fragment shapes = getActivity().
                    getSupportFragmentManager()
                    .findFragmentByTag("shapes");
            if (shapesActive && shapes != null) {
                shapesActive = false;
                addTextShowing = false;
                EditImageActivity.currentInstance.hideShapeFragment(shapes);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only while addTextShowing is set and the AddTextFragment, tagged with its simple class
     * name as in openAddText, is present. It then hides the keyboard, clears all three flags,
     * hides the text editor, restores the size button in createOwnMode and hands control to
     * handleTextBack.
     */
    public void closeAddText() {

        try {
            Fragment text = EditImageActivity.currentInstance.getSupportFragmentManager().
                    findFragmentByTag(AddTextFragment.class.getSimpleName());

            if (addTextShowing && text != null) {
                InputMethodManager imm = (InputMethodManager) EditImageActivity.currentInstance.
                        getSystemService(EditImageActivity.currentInstance.INPUT_METHOD_SERVICE);
                // getCurrentFocus() may return null, and its window token is needed to hide the
                // keyboard, so both conditions guard the call.
                if (imm.isActive() && EditImageActivity.currentInstance.getCurrentFocus() != null) {

                    imm.hideSoftInputFromWindow(EditImageActivity.currentInstance.
                            getCurrentFocus().getWindowToken(), 0);
                }

                addTextShowing = false;
                // Chained assignment: shapesActive = false yields false, which is boxed into
                // addTextPending, so both end false.
                addTextPending = shapesActive = false;

                EditImageActivity.currentInstance.textEditorLayout.setVisibility(View.INVISIBLE);
                if (EditImageActivity.currentInstance.createOwnMode)
                    EditImageActivity.currentInstance.sizeButton.setVisibility(View.VISIBLE);

                EditImageActivity.currentInstance.handleTextBack();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prepares the editor for text entry: hides the text editor, the size button in createOwnMode,
     * the bottom pager, the import layout and the shapes frame, clears textConfirmed, shows
     * textFrame and sets currentMode to 5. It then makes sure an AddTextFragment sits in
     * test_frame: a replace with animation and back stack when absent, a re-show when present but
     * hidden, and a fresh replace if touching the existing view throws. The bottom pager is made
     * non-clickable while text is open.
     */
    public void openAddText() {

        addTextPending = false;
        shapesActive = false;

        if (EditImageActivity.currentInstance != null ) {
            if (EditImageActivity.currentInstance.textEditorLayout != null){
                EditImageActivity.currentInstance.textEditorLayout.setVisibility(View.INVISIBLE);
            }
            }

            if (EditImageActivity.currentInstance != null && EditImageActivity.currentInstance.createOwnMode) {
                EditImageActivity.currentInstance.sizeButton.setVisibility(View.GONE);
            }

            if (EditImageActivity.currentInstance != null) {
                if(EditImageActivity.currentInstance.bottomViewPager != null) {
                    EditImageActivity.currentInstance.bottomViewPager.setVisibility(View.INVISIBLE);
                    EditImageActivity.currentInstance.importLayout.setVisibility(View.GONE);
                }
            }




            Fragment text;
            if (EditImageActivity.currentInstance != null) {
                text = EditImageActivity.currentInstance.getSupportFragmentManager().
                        findFragmentByTag(AddTextFragment.class.getSimpleName());
            } else
                text = EditImageActivity.currentInstance.getSupportFragmentManager().
                        findFragmentByTag(AddTextFragment.class.getSimpleName());

            if (EditImageActivity.currentInstance != null) {
                FrameLayout shapes = EditImageActivity.currentInstance.shapesFrame;
                if (shapes != null)
                    shapes.setVisibility(View.GONE);
            }

            if (EditImageActivity.currentInstance !=null) {
                EditImageActivity.currentInstance.textConfirmed = false;
            }

            if (EditImageActivity.currentInstance != null) {
                FrameLayout frame = EditImageActivity.currentInstance.textFrame;
                if (frame != null)
                    frame.setVisibility(View.VISIBLE);
            }

            if (EditImageActivity.currentInstance !=null) {
                EditImageActivity.currentInstance.currentMode = 5;
            }
            addTextPending = false;
            shapesActive = false;

            // When the shape recycler is showing, toggleBottomRecycler(true) is called before the
            // text panel opens.
            if (EditImageActivity.currentInstance != null)
                if (EditImageActivity.currentInstance.shapeRecyclerView.getVisibility() == View.VISIBLE) {
                    EditImageActivity.currentInstance.toggleBottomRecycler(true);
                }
            // Set before the transaction; commit() only schedules the change, so closeAddText must
            // see the panel as open even while the fragment is still being attached.
            addTextShowing = true;
            if (text == null) {

                if (!addTextPending) {
                    Log.d("Fragment Text: ", "Not Exists");
                    FragmentTransaction ft = EditImageActivity.currentInstance.getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
                    ft.replace(R.id.test_frame, new AddTextFragment(), AddTextFragment.class.getSimpleName());
                    ft.addToBackStack(null);
                    ft.commit();
                    Log.d("Start Fragment Text: ", "started");

                    if (EditImageActivity.currentInstance != null)
                        if (EditImageActivity.currentInstance.bottomViewPager != null)
                            EditImageActivity.currentInstance.bottomViewPager.setClickable(false);
                }
            } else {
                Log.d("Fragment Text: ", "Still Exists");
                try {
                    // isVisible() is false for a fragment whose view is hidden; if getView() is
                    // null, the exception takes the catch path and a new instance replaces it.
                    if (!text.isVisible()) {

                        text.getView().startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter));
                        text.getView().setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {

                    FragmentTransaction ft = EditImageActivity.currentInstance.getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
                    ft.replace(R.id.test_frame, new AddTextFragment(), AddTextFragment.class.getSimpleName());
                    ft.addToBackStack(null);
                    ft.commit();
                }
                EditImageActivity.currentInstance.bottomViewPager.setClickable(false);
            }

        // AddTextFragment.instance is checked only when the task is posted. After 1000 ms on the
        // main looper the task reads textStickers at currentTextIndex as it stands then, not at
        // posting time. A neon sticker shows neonFontStyleLayout and hides fontStyleLayout, any
        // other sticker does the reverse, and an empty slot changes neither.
        if(AddTextFragment.instance != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex] != null) {
                        if (EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isNeon()) {
                            AddTextFragment.instance.neonFontStyleLayout.setVisibility(View.VISIBLE);
                            AddTextFragment.instance.fontStyleLayout.setVisibility(View.GONE);
                        } else {
                            AddTextFragment.instance.neonFontStyleLayout.setVisibility(View.GONE);
                            AddTextFragment.instance.fontStyleLayout.setVisibility(View.VISIBLE);
                        }
                    }



            }},1000);
        }

        else{
            // Reached when no AddTextFragment instance exists yet; only a short toast is shown and
            // no layout switch is scheduled.
            Toast.makeText(editActivity, "null ", Toast.LENGTH_SHORT).show();
            }
                // Runs on both paths and hides the size button regardless of createOwnMode, unlike
                // the earlier check that only hides it in that mode.
                EditImageActivity.currentInstance.sizeButton.setVisibility(View.GONE);


    }

    /**
     * Scales the bitmap to canvasWidth × canvasHeight and installs it as the main bitmap, leaves
     * background mode and shows the pager. It then restores the toolbar controls, showing the
     * reset button only outside createOwnMode, and clears isBackgroundLoaded and isUCropActive.
     */
    public void addBackground(Bitmap background) {

        EditImageActivity.currentInstance.setMainBitmap(
                EditImageActivity.currentInstance.scaleBitmap(
                        background,
                        EditImageActivity.currentInstance.canvasWidth,
                        EditImageActivity.currentInstance.canvasHeight),
                false);
        EditImageActivity.currentInstance.isBackgroundMode = false;
        EditImageActivity.currentInstance.bottomViewPager.setVisibility(View.VISIBLE);

        Fragment bkgs_fragment = EditImageActivity.currentInstance.getSupportFragmentManager().
                findFragmentByTag("bkgs");
        // Both flags are read here before being cleared at the end. For example, a call with
        // isUCropActive true keeps the "bkgs" fragment and then resets the flag, so the next call
        // removes it if it is still present. commitAllowingStateLoss lets the removal go through
        // even after the activity's state has been saved.
        if (!EditImageActivity.currentInstance.isBackgroundLoaded && !EditImageActivity.currentInstance.isUCropActive)
            if (bkgs_fragment != null) {
                EditImageActivity.currentInstance.getSupportFragmentManager().beginTransaction().remove(bkgs_fragment).commitAllowingStateLoss();
            }
        EditImageActivity.currentInstance.applyButton.setVisibility(View.VISIBLE);
        if (!EditImageActivity.currentInstance.createOwnMode)
            EditImageActivity.currentInstance.resetButton.setVisibility(View.VISIBLE);
        EditImageActivity.currentInstance.toolbarTitle.setVisibility(View.VISIBLE);
        EditImageActivity.currentInstance.undoButton.setVisibility(View.VISIBLE);
        EditImageActivity.currentInstance.redoButton.setVisibility(View.VISIBLE);
        EditImageActivity.currentInstance.optionsButton.setVisibility(View.VISIBLE);
        EditImageActivity.currentInstance.isBackgroundLoaded = false;
        EditImageActivity.currentInstance.isUCropActive = false;

        Log.d("Background", "Added ");
    }

    /**
     * Launches UCrop on the host activity, so the result comes back to that activity rather than
     * to this fragment. The cropped image is written into cropOutputFile at compression quality
     * 100.
     */
    public void cropBackground(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(100);
        options.setStatusBarColor(getResources().getColor(R.color.bar2colorDark));
        options.setToolbarColor(getResources().getColor(R.color.bar2color));

        // The first argument is the index of the ratio selected by default: counting from 0 over
        // 1:2, 2:1, 4:3, 1:1, index 3 picks 1:1. With free-style cropping disabled, the user can
        // only choose among these seven ratios.
        options.setAspectRatioOptions(3,
            new AspectRatio("1:2", 1, 2),
            new AspectRatio("2:1", 2, 1),
            new AspectRatio("4:3", 4, 3),
            new AspectRatio("1:1", 1, 1),
            new AspectRatio("3:4", 3, 4),
            new AspectRatio("16:9", 16, 9),
            new AspectRatio("9:16", 9, 16));

        options.setFreeStyleCropEnabled(false);
        options.setShowCropFrame(true);
        options.setCropGridColor(Color.WHITE);
        options.setShowCropGrid(true);
        options.setToolbarCancelDrawable(R.drawable.back);
        options.setToolbarCropDrawable(2131230937);

        options.setToolbarTitle("Resize Background");
        UCrop.of(uri, Uri.fromFile(cropOutputFile))
             .withOptions(options)
             .start(EditImageActivity.currentInstance);
    }

    /**
     * rootView is set in onCreateView, which runs before this callback. All five views share this
     * fragment as their click listener and are told apart in onClick.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        btnStickers = rootView.findViewById(R.id.btn_stickers);
        btnImport = rootView.findViewById(R.id.btn_import);
        btnText = rootView.findViewById(R.id.btn_text);
        btnBackground = rootView.findViewById(R.id.btn_background);
        relativeNeonAddText = rootView.findViewById(R.id.relativeNeonAddText);
        btnStickers.setOnClickListener(this);
        btnImport.setOnClickListener(this);
        btnText.setOnClickListener(this);
        btnBackground.setOnClickListener(this);
        relativeNeonAddText.setOnClickListener(this);
    }

    /**
     * Dispatches by comparing the clicked view with the stored ones. The sticker, background, text
     * and neon entries share one pattern: an even count runs the action inside ActionGate's
     * onProceed, ignoring its isAllPermissionGranted argument, while an odd count runs it
     * directly. For example, counts 0, 1, 2 give gated, direct, gated. Each action hides the
     * layering panel and import layout first.
     */
    @Override
    public void onClick(View view) {

        if (view == btnStickers) {

            // Every other click goes through ActionGate before the action runs
            if (stickersClickCount % 2 == 0) {

                ActionGate.getInstance().proceed(EditImageActivity.currentInstance, new ActionGate.Listener() {
                    @Override
                    public void onProceed(boolean isAllPermissionGranted) {
                        editActivity.importLayout.setVisibility(View.GONE);
                        EditImageActivity.currentInstance.textEditorLayout.setVisibility(View.INVISIBLE);
                        EditImageActivity.currentInstance.hideLayeringPanel();


                        showStickerFragment();
                        stickersClickCount++;

                    }
                });
            } else {
                editActivity.importLayout.setVisibility(View.GONE);
                EditImageActivity.currentInstance.textEditorLayout.setVisibility(View.INVISIBLE);
                EditImageActivity.currentInstance.hideLayeringPanel();
                showStickerFragment();
                stickersClickCount++;
            }
        } else if (view == btnImport) {
            EditImageActivity.currentInstance.hideLayeringPanel();


            // Import only toggles the panel: GONE becomes VISIBLE, and any other state, INVISIBLE
            // included, becomes GONE.
            if (editActivity.importLayout.getVisibility() == View.GONE) {
                editActivity.importLayout.setVisibility(View.VISIBLE);


            }

            else {

                editActivity.importLayout.setVisibility(View.GONE);
            }


        } else if (view == btnBackground) {
            if (backgroundClickCount % 2 == 0) {

                ActionGate.getInstance().proceed(EditImageActivity.currentInstance, new ActionGate.Listener() {
                    @Override
                    public void onProceed(boolean isAllPermissionGranted) {
                        EditImageActivity.currentInstance.hideLayeringPanel();

                        editActivity.importLayout.setVisibility(View.GONE);
                        showBackgroundEditor();
                        backgroundClickCount++;

                    }
                });
            } else {

                EditImageActivity.currentInstance.hideLayeringPanel();
                editActivity.importLayout.setVisibility(View.GONE);
                showBackgroundEditor();
                backgroundClickCount++;


            }
        } else if (view == btnText) {
            if (textClickCount % 2 == 0) {

                ActionGate.getInstance().proceed(EditImageActivity.currentInstance, new ActionGate.Listener() {
                    @Override
                    public void onProceed(boolean isAllPermissionGranted) {
                        EditImageActivity.currentInstance.hideLayeringPanel();

                        editActivity.importLayout.setVisibility(View.GONE);
                        try {

                            // The loading dialog gets no title and a transparent window and is
                            // shown only while the activity is not finishing. If building it
                            // fails, a toast appears and the counter still advances.
                            Dialog dlg = new LoadingDialog(EditImageActivity.getInstance(), "", true);
                            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dlg.setCancelable(false);
                            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            if (!editActivity.isFinishing()) {
                                dlg.show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(editActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                        textClickCount++;

                    }
                });
            } else {

                EditImageActivity.currentInstance.hideLayeringPanel();
                editActivity.importLayout.setVisibility(View.GONE);

                try {
                    Dialog dlg = new LoadingDialog(EditImageActivity.getInstance(), "", true);
                    dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dlg.setCancelable(false);
                    dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    if (!editActivity.isFinishing()) {
                        dlg.show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(editActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                textClickCount++;

            }
        } else if (view == relativeNeonAddText) {
            if (neonClickCount % 2 == 0) {

                ActionGate.getInstance().proceed(EditImageActivity.currentInstance, new ActionGate.Listener() {
                    @Override
                    public void onProceed(boolean isAllPermissionGranted) {
                        EditImageActivity.currentInstance.hideLayeringPanel();

                        editActivity.importLayout.setVisibility(View.GONE);
                        try {

                                // Same sequence as the text button, but it opens a NeonTextDialog
                                // built on currentInstance instead of getInstance().
                                Dialog dlg = new NeonTextDialog(EditImageActivity.currentInstance, "", true);
                            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dlg.setCancelable(false);
                            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            if (!editActivity.isFinishing()) {
                                dlg.show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(editActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                        neonClickCount++;

                    }
                });
            } else {

                EditImageActivity.currentInstance.hideLayeringPanel();
                editActivity.importLayout.setVisibility(View.GONE);

                try {
                    Dialog dlg = new NeonTextDialog(EditImageActivity.currentInstance, "", true);
                    dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dlg.setCancelable(false);
                    dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    if (!editActivity.isFinishing()) {
                        dlg.show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(editActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                neonClickCount++;


            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflated with a null parent, so the layout root's params are not resolved against container;
     * the view is kept in rootView for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_image_main_menu, null);


        return rootView;
    }


}
