/*
 * Runs the browse screens against a local ContentServer on port 8089, started before each test and
 * stopped after it, so the lists, search, favourites and offline handling all see fixed data. The
 * reset clears the billing, ad, adapter and server flags and returns the app's banner LiveData to
 * its unset state, since all of these are statics shared across tests. Helpers do the
 * synchronising: waitFor advances the main looper in 100 ms steps, db runs DAO work off the main
 * thread, rows waits until a list has a given count and laid-out children, and next waits for an
 * activity start. Favourites go through the DAO taken from Koin.
 */
package com.drabelix.maker.greetingcard.design.creator.browse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import ads.AdPreferences;
import ads.InterstitialAdManager;
import app.model.FavoriteItem;
import com.android.billingclient.api.TestStore;
import com.drabelix.maker.greetingcard.design.creator.Category;
import com.drabelix.maker.greetingcard.design.creator.EditorActivity;
import com.drabelix.maker.greetingcard.design.creator.FullScreen;
import com.drabelix.maker.greetingcard.design.creator.HomeActivity;
import com.drabelix.maker.greetingcard.design.creator.MainActivity;
import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.SelectBackgroundActivity;
import com.drabelix.maker.greetingcard.design.creator.SelectTemplateActivity;
import contentserver.ContentServer;
import dao.FavTemplateDao;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The browse jobs from the home screen, on the content server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseJobsTest {

    /** The app keeps these in statics; each test starts unpaid with none of them set. */
    @Before @After public void reset() throws Exception {
        TestStore.none();
        AdPreferences.instance = null;
        AdPreferences.getInstance(RuntimeEnvironment.getApplication());
        InterstitialAdManager.instance = null;
        MainActivity.adPending = false;
        template.TemplateAdapter.hasImages = false;
        // Each test starts with the server online; offlinePanelAndRetry switches it off itself.
        ContentServer.offline = false;
        unset(globals.AppGlobals.bannerSignal); // a heart tap leaves a value that a new Favourites tab would reload on
    }

    /** Puts a LiveData back to "no value yet", as at the app's start. */
    static void unset(androidx.lifecycle.LiveData<?> data) throws Exception {
        Class<?> live = androidx.lifecycle.LiveData.class;
        // Reaches LiveData's private fields by name; a renamed field in the lifecycle library
        // makes getDeclaredField throw and every test fail in setup.
        java.lang.reflect.Field notSet = live.getDeclaredField("NOT_SET"), value = live.getDeclaredField("mData"), version = live.getDeclaredField("mVersion");
        for (java.lang.reflect.Field f : new java.lang.reflect.Field[] {notSet, value, version}) f.setAccessible(true);
        // mData goes back to the NOT_SET sentinel and mVersion to -1, the start version, so an
        // observer added later receives no pending value.
        value.set(data, notSet.get(null));
        version.setInt(data, -1);
    }

    @Before public void server() throws Exception { ContentServer.start(8089); }

    @After public void stopServer() { ContentServer.stop(); }

    /**
     * Up to 300 rounds of 100 ms of looper time plus 20 ms of real sleep: about 30 seconds of
     * looper clock and at least 6 seconds of real time before fail.
     */
    static void waitFor(BooleanSupplier cond) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Room refuses the main thread; the tests reach the DAO from another one. */
    static <T> T db(Callable<T> work) throws Exception {
        // get() blocks the calling thread until the work finishes and wraps any exception it
        // throws in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    static boolean stored(int templateId) {
        // Checked exceptions from db become an AssertionError, so the method can sit inside a
        // BooleanSupplier passed to waitFor.
        try { return db(() -> dao().findByTemplateId(templateId)) != null; } catch (Exception e) { throw new AssertionError(e); }
    }

    static FavTemplateDao dao() { return KoinJavaComponent.get(FavTemplateDao.class); }

    static Category category(int pos) {
        // pos picks the tab that Category opens on; the tests below use 0 for templates, 1 for
        // backgrounds, 2 for My Work and 3 for favourites.
        return Robolectric.buildActivity(Category.class, new Intent().putExtra("pos", pos)).setup().get();
    }

    static Intent next(Activity a) throws Exception {
        Intent[] in = new Intent[1];
        // The one-element array lets the lambda hand the intent out. getNextStartedActivity
        // removes each start it returns, so every call of next yields a different start, in order.
        waitFor(() -> (in[0] = shadowOf(a).getNextStartedActivity()) != null);
        return in[0];
    }

    /** The list with that id once it shows count rows; a pager's page may not have made it yet. */
    static RecyclerView rows(View root, int id, int count) throws Exception {
        RecyclerView[] rv = new RecyclerView[1];
        // Both an adapter count equal to count and at least one child view are required, so rows
        // are loaded and laid out before a test clicks getChildAt.
        waitFor(() -> (rv[0] = root.findViewById(id)) != null && rv[0].getAdapter() != null
            && rv[0].getAdapter().getItemCount() == count && rv[0].getChildCount() > 0);
        return rv[0];
    }

    @Test
    public void homeButtonsAndDrawerOpenCategoryAtTheirTabs() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] ids = {R.id.b1, R.id.b2, R.id.b4, R.id.b5, R.id.tv_nav_favorite};
        // Parallel arrays pair each home button or drawer entry with the tab it must request; the
        // fifth button and the favourites drawer item both ask for 3.
        int[] tabs = {0, 1, 2, 3, 3};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Intent in = next(home);
            assertEquals(Category.class.getName(), in.getComponent().getClassName());
            assertEquals(tabs[i], in.getIntExtra("pos", -1));
        }
        Category c = category(3);
        // viewPager is static on Category, so it reflects the Category that set it last.
        assertEquals(3, Category.viewPager.getCurrentItem());
        c.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting tab 1 moves the pager only after the looper has run the selection.
        assertEquals(1, Category.viewPager.getCurrentItem());
        assertEquals("Background", c.tabLayout.getTabAt(1).getText());
    }

    @Test
    public void templatesRowsHeartsLockedItemsCategoriesAndFreeItemToEditor() throws Exception {
        // Template 102 is stored as a favourite before the screen opens, so the second Birthday
        // item starts with its heart set and the first does not.
        db(() -> { dao().insert(new FavoriteItem(null, 102)); return null; });
        Category c = category(0);
        View root = c.templatesFragment.requireView();
        RecyclerView rows = rows(root, R.id.recyclerViewTemplatesMain, 3);
        RecyclerView birthday = rows.getChildAt(0).findViewById(R.id.recyclerViewTemplatesChild);
        template.TemplateAdapter items = (template.TemplateAdapter) birthday.getAdapter();
        assertEquals(6, items.getItemCount());
        assertFalse(items.templates.get(0).isFavorite());
        assertTrue(items.templates.get(1).isFavorite());
        // Unpaid: items past the fourth are marked and open the watch-ad / buy-pro dialog.
        birthday.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        template.TemplateAdapter.TemplateViewHolder locked =
            (template.TemplateAdapter.TemplateViewHolder) birthday.findViewHolderForAdapterPosition(4);
        assertEquals(View.VISIBLE, locked.getAdView().getVisibility());
        // Position 4 shows the lock marker and position 3 does not, which places the unpaid limit
        // between the fourth and fifth items.
        assertEquals(View.INVISIBLE, ((template.TemplateAdapter.TemplateViewHolder) birthday.findViewHolderForAdapterPosition(3)).getAdView().getVisibility());
        locked.itemView.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.txtShowAd).performClick();
        waitFor(() -> !d.isShowing());
        // Choosing to watch an ad closes the dialog without starting any activity.
        assertNull(shadowOf(c).getNextStartedActivity());
        // A chip and "see all" open the category screen at that category.
        ((RecyclerView) root.findViewById(R.id.cat_tab_recycler)).getChildAt(2).performClick();
        Intent chip = next(c);
        assertEquals(SelectTemplateActivity.class.getName(), chip.getComponent().getClassName());
        // The third chip, index 2, opens SelectTemplateActivity on page 2; see all on the second
        // row asks for page 1.
        assertEquals(2, chip.getIntExtra("fragmentPosition", -1));
        rows.getChildAt(1).findViewById(R.id.txtSelectAll).performClick();
        assertEquals(1, next(c).getIntExtra("fragmentPosition", -1));
        // The chip's intent is reused to build the select screen, which must land on tab 2, titled
        // Party, and open the editor from its first grid item.
        SelectTemplateActivity select = Robolectric.buildActivity(SelectTemplateActivity.class, chip).setup().get();
        waitFor(() -> select.tabLayout.getTabCount() == 3 && select.viewPager.getCurrentItem() == 2);
        assertEquals("Party", select.tabLayout.getTabAt(2).getText());
        rows(select.getWindow().getDecorView(), R.id.recyclerViewStickers, 6).getChildAt(0).performClick();
        Intent fromGrid = next(select);
        assertEquals(EditorActivity.class.getName(), fromGrid.getComponent().getClassName());
        assertTrue(fromGrid.getStringExtra("bgImagePath").endsWith("im_Party/301_t.png"));
        assertNotNull(fromGrid.getSerializableExtra("myList"));
        // The fourth item, the last free one, goes through the interstitial stand-in to the editor.
        birthday.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        birthday.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent editor = next(c);
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // Position 3 has no lock, so a tap goes straight on to the editor with this Birthday
        // item's image and a one-element myList.
        assertTrue(editor.getStringExtra("bgImagePath").endsWith("im_Birthday/104_t.png"));
        assertEquals(1, ((ArrayList<?>) editor.getSerializableExtra("myList")).size());
    }

    @Test
    public void searchFiltersRowsByCategoryNameAndShowsTheEmptyState() throws Exception {
        Category c = category(0);
        View root = c.templatesFragment.requireView();
        RecyclerView rows = rows(root, R.id.recyclerViewTemplatesMain, 3);
        androidx.appcompat.widget.SearchView search = root.findViewById(R.id.searchview);
        search.setIconified(false);
        // setIconified(false) opens the field and true submits the query. WED matching Wedding
        // shows the filter ignores case, and nothing leaves no rows and shows the empty panel.
        search.setQuery("WED", true);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wedding", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.txtCategoryTitle)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.relativeNoTemplateFound).getVisibility());
        search.setQuery("nothing", true);
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.relativeNoTemplateFound).getVisibility());
        search.setQuery("Bir", true);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, root.findViewById(R.id.relativeNoTemplateFound).getVisibility());
    }

    @Test
    public void heartAddsAndRemovesTheRowAndFavouritesListOnlyThem() throws Exception {
        Category empty = category(3);
        View favRoot = empty.favouriteFragment.requireView();
        // A favourites tab opened while the table is empty shows the no-template panel.
        waitFor(() -> favRoot.findViewById(R.id.relativeNoTemplateFound).getVisibility() == View.VISIBLE);
        Category c = category(0);
        RecyclerView rows = rows(c.templatesFragment.requireView(), R.id.recyclerViewTemplatesMain, 3);
        RecyclerView wedding = rows.getChildAt(1).findViewById(R.id.recyclerViewTemplatesChild);
        template.TemplateAdapter.TemplateViewHolder h =
            (template.TemplateAdapter.TemplateViewHolder) wedding.findViewHolderForAdapterPosition(1);
        h.getFavView().performClick();
        // The heart toggles: the first tap stores template 202 and the second removes it; stored
        // is polled until the DAO reflects each tap.
        waitFor(() -> stored(202));
        assertTrue(((template.TemplateAdapter) wedding.getAdapter()).templates.get(1).isFavorite());
        h.getFavView().performClick();
        waitFor(() -> !stored(202));
        db(() -> { dao().insert(new FavoriteItem(null, 102)); dao().insert(new FavoriteItem(null, 205)); return null; });
        Category fav = category(3);
        // With 102 and 205 stored, the tab shows one row per category that has a favourite, each
        // holding only that favourite, Birthday first and Wedding second.
        RecyclerView favRows = rows(fav.favouriteFragment.requireView(), R.id.recyclerViewTemplatesMain, 2);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = favRows.getChildAt(i);
            titles.add(((android.widget.TextView) row.findViewById(R.id.txtCategoryTitle)).getText().toString());
            assertEquals(1, ((RecyclerView) row.findViewById(R.id.recyclerViewTemplatesChild)).getAdapter().getItemCount());
        }
        assertEquals(java.util.Arrays.asList("Birthday", "Wedding"), titles);
        assertEquals(View.GONE, fav.favouriteFragment.requireView().findViewById(R.id.relativeNoTemplateFound).getVisibility());
    }

    /** The Favourites tab with a Birthday (102) and a Wedding (205) favourite; destroy it after. */
    static ActivityController<Category> favourites() throws Exception {
        db(() -> { dao().insert(new FavoriteItem(null, 102)); dao().insert(new FavoriteItem(null, 205)); return null; });
        // Returns the controller after setup() rather than the activity, so the caller can destroy
        // the activity in a finally block.
        return Robolectric.buildActivity(Category.class, new Intent().putExtra("pos", 3)).setup();
    }

    @Test
    public void heartInTheFavouritesTabRemovesItsRowAtOnce() throws Exception {
        ActivityController<Category> fav = favourites();
        try {
            View root = fav.get().favouriteFragment.requireView();
            RecyclerView favRows = rows(root, R.id.recyclerViewTemplatesMain, 2);
            ((RecyclerView) favRows.getChildAt(0).findViewById(R.id.recyclerViewTemplatesChild)).getChildAt(0)
                .findViewById(R.id.imgFav).performClick();
            // Removing the heart inside the favourites tab drops the Birthday row without
            // reopening the screen, and Wedding moves to position 0.
            waitFor(() -> !stored(102));
            rows(root, R.id.recyclerViewTemplatesMain, 1);
            assertEquals("Wedding", ((android.widget.TextView) favRows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.txtCategoryTitle)).getText().toString());
        } finally {
            fav.destroy(); // its fragments take their observers off the app's static LiveData
        }
    }

    @Test
    public void favouritesSearchFiltersTheFavouritesAndClearingShowsThemAgain() throws Exception {
        ActivityController<Category> fav = favourites();
        try {
            View root = fav.get().favouriteFragment.requireView();
            RecyclerView favRows = rows(root, R.id.recyclerViewTemplatesMain, 2);
            androidx.appcompat.widget.SearchView search = root.findViewById(R.id.searchview);
            search.setIconified(false);
            // false applies the query as typed, without a submit.
            search.setQuery("wed", false);
            waitFor(() -> favRows.getAdapter().getItemCount() == 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Wedding", ((android.widget.TextView) favRows.getChildAt(0).findViewById(R.id.txtCategoryTitle)).getText().toString());
            // Clearing the query lists the favourite categories again, not every category.
            search.setQuery("", false);
            // Waits for the count to leave 1 and then requires 2, so a jump to every category, 3
            // rows, fails.
            waitFor(() -> favRows.getAdapter().getItemCount() != 1);
            assertEquals(2, favRows.getAdapter().getItemCount());
        } finally {
            fav.destroy();
        }
    }

    @Test
    public void templateChipsStayOnePerCategoryAfterAnotherTab() throws Exception {
        Category c = category(0);
        View root = c.templatesFragment.requireView();
        rows(root, R.id.cat_tab_recycler, 3);
        // Going to tab 3 and back recreates the templates view; the chip list must still hold
        // three entries, one per category.
        c.tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        c.tabLayout.getTabAt(0).select();
        waitFor(() -> c.templatesFragment.getView() != null);
        View again = c.templatesFragment.requireView();
        rows(again, R.id.recyclerViewTemplatesMain, 3);
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.cat_tab_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void backgroundRowsSeeAllChipsAndItemToEditorOrBackToTheEditor() throws Exception {
        Category c = category(1);
        View root = c.background.requireView();
        // The same checks on the backgrounds tab: see all on row 1 and chip index 2 request pages
        // 1 and 2, and the first Floral item opens the editor.
        RecyclerView rows = rows(root, R.id.recyclerViewBackgroundMain, 3);
        rows.getChildAt(1).findViewById(R.id.txtSelectAll).performClick();
        Intent seeAll = next(c);
        assertEquals(SelectBackgroundActivity.class.getName(), seeAll.getComponent().getClassName());
        assertEquals(1, seeAll.getIntExtra("fragmentPosition", -1));
        ((RecyclerView) root.findViewById(R.id.cat_tab_recycler)).getChildAt(2).performClick();
        assertEquals(2, next(c).getIntExtra("fragmentPosition", -1));
        RecyclerView floral = rows.getChildAt(0).findViewById(R.id.recyclerViewTemplatesChild);
        floral.getChildAt(0).performClick();
        Intent editor = next(c);
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getStringExtra("bgImagePath").endsWith("im_Floral/bg1.png"));

        SelectBackgroundActivity all = Robolectric.buildActivity(SelectBackgroundActivity.class, seeAll).setup().get();
        // The see-all intent opens the background screen on tab 1, titled Gold, whose first grid
        // item opens the editor.
        waitFor(() -> all.tabLayout.getTabCount() == 3 && all.viewPager.getCurrentItem() == 1);
        assertEquals("Gold", all.tabLayout.getTabAt(1).getText());
        RecyclerView grid = rows(all.getWindow().getDecorView(), R.id.recyclerViewStickers, 6);
        grid.getChildAt(0).performClick();
        Intent fromGrid = next(all);
        assertEquals(EditorActivity.class.getName(), fromGrid.getComponent().getClassName());
        assertTrue(fromGrid.getStringExtra("bgImagePath").endsWith("im_Gold/bg1.png"));
        // Position 4 is past the free items, so it opens the lock dialog, and watching an ad
        // starts nothing.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        Dialog locked = ShadowDialog.getLatestDialog();
        assertTrue(locked.isShowing());
        locked.findViewById(R.id.txtShowAd).performClick();
        waitFor(() -> !locked.isShowing());
        assertNull(shadowOf(all).getNextStartedActivity());

        // Opened from the editor, a pick finishes the screen with RESULT_OK and the chosen path
        // instead of starting the editor.
        SelectBackgroundActivity fromEditor = Robolectric.buildActivity(SelectBackgroundActivity.class,
            new Intent().putExtra("isFromEditor", true)).setup().get();
        rows(fromEditor.getWindow().getDecorView(), R.id.recyclerViewStickers, 6).getChildAt(2).performClick();
        waitFor(fromEditor::isFinishing); // after the interstitial stand-in (no fill)
        assertEquals(Activity.RESULT_OK, shadowOf(fromEditor).getResultCode());
        assertTrue(shadowOf(fromEditor).getResultIntent().getStringExtra("bgImagePath").endsWith("im_Floral/bg3.png"));
    }

    @Test
    public void myWorkSelectsAllDeletesWithConfirmationAndOpensFullScreen() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Invitation Maker");
        dir.mkdirs();
        // Three images and one text file, all written as PNG data; the list shows 3 and notes.txt
        // survives the delete, so only the image names are listed.
        for (String name : new String[] {"a.png", "b.jpg", "c.png", "notes.txt"}) {
            android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
            try (FileOutputStream o = new FileOutputStream(new File(dir, name))) { bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
        }
        Category c = category(2);
        View root = c.myWorkFragment.requireView();
        RecyclerView list = rows(root, R.id.recyclerSavedImages, 3);
        // A long press enters selection mode and shows the delete icon; select all marks all 3,
        // and a second tap clears them and hides the icon.
        list.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.imgDeleteIcon).getVisibility());
        root.findViewById(R.id.imgSelectAll).performClick();
        assertEquals(3, c.myWorkFragment.savedAdapterChild.selectedCount);
        root.findViewById(R.id.imgSelectAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, c.myWorkFragment.savedAdapterChild.selectedCount);
        assertEquals(View.GONE, root.findViewById(R.id.imgDeleteIcon).getVisibility());
        // Two selected (long press, then a tap), cancel keeps them, delete removes them.
        RecyclerView again = rows(root, R.id.recyclerSavedImages, 3);
        again.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        again.getChildAt(1).performClick();
        root.findViewById(R.id.imgDeleteIcon).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.txtCancel).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(4, dir.list().length);
        root.findViewById(R.id.imgDeleteIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
        RecyclerView left = rows(root, R.id.recyclerSavedImages, 1);
        assertEquals(2, dir.list().length);
        assertTrue(new File(dir, "notes.txt").exists());
        // A tap opens the card full screen: share through the FileProvider, home, back to My Work.
        String kept = c.myWorkFragment.savedAdapterChild.items.get(0).path;
        left.getChildAt(0).performClick();
        Intent full = next(c);
        assertEquals(FullScreen.class.getName(), full.getComponent().getClassName());
        assertEquals(kept, full.getStringExtra("imagePath"));
        FullScreen screen = Robolectric.buildActivity(FullScreen.class, full).setup().get();
        android.widget.ImageView image = screen.findViewById(R.id.imgSticker);
        waitFor(() -> image.getDrawable() != null);
        screen.findViewById(R.id.img3).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is a content URI under this package's provider authority, with the
        // file named img.png.
        assertEquals("content://" + screen.getPackageName() + ".provider/images/img.png",
            share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        screen.findViewById(R.id.img1).performClick();
        // Home starts HomeActivity, and back starts Category on tab 2, the My Work tab.
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.imgBack).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(Category.class.getName(), back.getComponent().getClassName());
        assertEquals(2, back.getIntExtra("pos", -1));
    }

    @Test
    public void offlinePanelAndRetry() throws Exception {
        // Set before any screen opens, so each first load fails and each screen shows its
        // no-internet panel.
        ContentServer.offline = true;
        Category c = category(0);
        View root = c.templatesFragment.requireView();
        waitFor(() -> root.findViewById(R.id.relativeNoInternet).getVisibility() == View.VISIBLE);
        android.widget.TextView retry = root.findViewById(R.id.txtBtnRefresh);
        assertEquals("Refresh", retry.getText().toString());
        View bgRoot = category(1).background.requireView();
        waitFor(() -> bgRoot.findViewById(R.id.relativeNoInternet).getVisibility() == View.VISIBLE);
        SelectTemplateActivity select = Robolectric.buildActivity(SelectTemplateActivity.class).setup().get();
        waitFor(() -> select.relativeNoInternet.getVisibility() == View.VISIBLE);
        // Back online, each refresh reloads only its own screen's list and hides its own panel;
        // the select screen's panel only has to be not visible.
        ContentServer.offline = false;
        retry.performClick();
        rows(root, R.id.recyclerViewTemplatesMain, 3);
        assertEquals(View.GONE, root.findViewById(R.id.relativeNoInternet).getVisibility());
        bgRoot.findViewById(R.id.txtBtnRefresh).performClick();
        rows(bgRoot, R.id.recyclerViewBackgroundMain, 3);
        assertEquals(View.GONE, bgRoot.findViewById(R.id.relativeNoInternet).getVisibility());
        select.txtBtnRefresh.performClick();
        waitFor(() -> select.tabLayout.getTabCount() == 3);
        assertNotEquals(View.VISIBLE, select.relativeNoInternet.getVisibility());
    }
}
