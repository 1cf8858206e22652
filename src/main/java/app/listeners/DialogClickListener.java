/*
 * Routes a click to one of seven actions chosen by kind, with each constructor fixing the kind
 * together with a target and a payload that onClick casts back. Kind 0 raises the editor's ad
 * count, dismisses a dialog and shows an interstitial ad. Kinds 1 and 2 request missing
 * permissions and dismiss a dialog, and kind 3 reports a neon font position. Kinds 4 to 6 open a
 * background or template selection screen and pass a fragment position in the "fragmentPosition"
 * extra. Kinds 4 and 6 first translate the tapped row of a filtered list into its index in the
 * full list by matching names.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.adapter.BackgroundAdapter;
import app.adapter.ImagePickerFragment;
import app.adapter.NeonFontAdapter;
import ads.InterstitialAdManager;
import app.ads.BackgroundCategoryAdapter;
import app.ads.CategoryItem;
import app.template.CategoryAdapter;
import app.editor.dialog.EditorDialogHandler;
import app.model.Category2;
import app.permission.PermissionHelper;
import template.TemplateCategoryAdapter;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;
import com.drabelix.maker.greetingcard.design.creator.SelectBackgroundActivity;
import com.drabelix.maker.greetingcard.design.creator.SelectTemplateActivity;

import java.util.List;
import java.util.Objects;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * 0 to 5 each select their own case; 6, and any other value, takes the template category
     * branch.
     */
    public final int kind;
    public final Object target;

    /**
     * The second object of the pair: an AlertDialog for kinds 0 to 2 and a view holder for kinds 3
     * to 6.
     */
    public final Object payload;

    public DialogClickListener(EditorActivity editorActivity, AlertDialog alertDialog) {
        this.kind = 0;
        this.target = editorActivity;
        this.payload = alertDialog;
    }

    public DialogClickListener(ImagePickerFragment imagePickerFragment, AlertDialog alertDialog) {
        this.kind = 1;
        this.target = imagePickerFragment;
        this.payload = alertDialog;
    }

    public DialogClickListener(BackgroundAdapter backgroundAdapter, AlertDialog alertDialog) {
        this.kind = 2;
        this.target = backgroundAdapter;
        this.payload = alertDialog;
    }

    public DialogClickListener(NeonFontAdapter neonFontAdapter, NeonFontAdapter.NeonFontViewHolder neonFontViewHolder) {
        this.kind = 3;
        this.target = neonFontAdapter;
        this.payload = neonFontViewHolder;
    }

    public DialogClickListener(BackgroundCategoryAdapter backgroundCategoryAdapter, BackgroundCategoryAdapter.CategoryViewHolder categoryViewHolder) {
        this.kind = 4;
        this.target = backgroundCategoryAdapter;
        this.payload = categoryViewHolder;
    }

    public DialogClickListener(CategoryAdapter categoryAdapter, CategoryAdapter.CategoryHolder categoryHolder) {
        this.kind = 5;
        this.target = categoryAdapter;
        this.payload = categoryHolder;
    }

    public DialogClickListener(TemplateCategoryAdapter templateCategoryAdapter, TemplateCategoryAdapter.CategoryViewHolder categoryViewHolder) {
        this.kind = 6;
        this.target = templateCategoryAdapter;
        this.payload = categoryViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent;
        // position of the clicked category in the full list, 0 when not found
        int position = 0;
        switch (this.kind) {
            case 0:
                EditorActivity editorActivity = (EditorActivity) this.target;
                AlertDialog alertDialog = (AlertDialog) this.payload;
                int i = EditorActivity.DEFAULT_INDEX;
                Log.d("CONTINUE_", "CLICKED");
                // Raises the ad container's count by two before the dialog is dismissed and the ad
                // is requested.
                editorActivity.adContainer().setCount(editorActivity.adContainer().getCount() + 2);
                alertDialog.dismiss();
                // The EditorDialogHandler receives the same dialog, which has already been
                // dismissed here.
                InterstitialAdManager.getInstance().showAd(editorActivity, new EditorDialogHandler(editorActivity, alertDialog));
                break;
            case 1:
                ImagePickerFragment imagePickerFragment = (ImagePickerFragment) this.target;
                AlertDialog alertDialog2 = (AlertDialog) this.payload;
                PermissionHelper permissionHelper = imagePickerFragment.permissionHelper;
                // Permissions are requested only when hasPermissions reports the list as not
                // granted; the dialog is dismissed in both cases.
                if (!permissionHelper.hasPermissions(imagePickerFragment.permissionList)) {
                    PermissionHelper permissionHelper2 = imagePickerFragment.permissionHelper;
                    permissionHelper2.requestPermissions(imagePickerFragment.permissionList);
                }
                alertDialog2.dismiss();
                break;
            case 2:
                BackgroundAdapter backgroundAdapter = (BackgroundAdapter) this.target;
                AlertDialog alertDialog3 = (AlertDialog) this.payload;
                PermissionHelper permissionHelper3 = backgroundAdapter.permissionHelper;
                if (!permissionHelper3.hasPermissions(backgroundAdapter.storagePermission)) {
                    PermissionHelper permissionHelper4 = backgroundAdapter.permissionHelper;
                    permissionHelper4.requestPermissions(backgroundAdapter.storagePermission);
                }
                alertDialog3.dismiss();
                break;
            case 3:
                NeonFontAdapter neonFontAdapter = (NeonFontAdapter) this.target;
                NeonFontAdapter.NeonFontViewHolder neonFontViewHolder = (NeonFontAdapter.NeonFontViewHolder) this.payload;
                // The holder's adapter position is read at click time, not when the listener was
                // built, so it follows rows that have moved since binding.
                neonFontAdapter.listener.onNeonFontSelected(neonFontViewHolder.getAdapterPosition());
                break;
            case 4:
                BackgroundCategoryAdapter backgroundCategoryAdapter = (BackgroundCategoryAdapter) this.target;
                BackgroundCategoryAdapter.CategoryViewHolder categoryViewHolder = (BackgroundCategoryAdapter.CategoryViewHolder) this.payload;
                Intent intent3 = new Intent(backgroundCategoryAdapter.context, SelectBackgroundActivity.class);
                List<CategoryItem> list2 = backgroundCategoryAdapter.categories;
                // The tapped row is looked up in filteredCategories, but the position sent is its
                // index in the full categories list. With categories [A, B, C] filtered to [C],
                // tapping row 0 finds name C and sends 2.
                String str = backgroundCategoryAdapter.filteredCategories.get(categoryViewHolder.getAdapterPosition()).catName;
                // A null name throws here instead of being compared.
                Objects.requireNonNull(str);
                int index = 0;
                // The first category with an equal name wins, so duplicate names resolve to the
                // earliest one.
                for (CategoryItem item : list2) {
                    if (Objects.equals(item.catName, str)) {
                        position = index;
                        break;
                    }
                    index++;
                }
                intent3.putExtra("fragmentPosition", position);
                // Only this branch adds isFromCategory, set to true.
                intent3.putExtra("isFromCategory", true);
                backgroundCategoryAdapter.context.startActivity(intent3);
                break;
            case 5:
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.target;
                CategoryAdapter.CategoryHolder categoryHolder = (CategoryAdapter.CategoryHolder) this.payload;
                intent = new Intent(categoryAdapter.context, SelectTemplateActivity.class);
                // Unlike kinds 4 and 6, the holder's adapter position is passed as is, with no
                // name lookup in another list.
                intent.putExtra("fragmentPosition", categoryHolder.getAdapterPosition());
                categoryAdapter.context.startActivity(intent);
                break;
            default:
                TemplateCategoryAdapter templateCategoryAdapter = (TemplateCategoryAdapter) this.target;
                TemplateCategoryAdapter.CategoryViewHolder categoryViewHolder2 = (TemplateCategoryAdapter.CategoryViewHolder) this.payload;
                intent = new Intent(templateCategoryAdapter.context, SelectTemplateActivity.class);
                List<Category2> list = templateCategoryAdapter.categories;
                // Uses the same mapping as kind 4: the name from the filtered row is found in the
                // full list, and its index is sent.
                String str2 = templateCategoryAdapter.filteredCategories.get(categoryViewHolder2.getAdapterPosition()).getName();
                Objects.requireNonNull(str2);
                int index2 = 0;
                for (Category2 category : list) {
                    if (Objects.equals(category.getName(), str2)) {
                        position = index2;
                        break;
                    }
                    index2++;
                }
                intent.putExtra("fragmentPosition", position);
                templateCategoryAdapter.context.startActivity(intent);
                Context context = templateCategoryAdapter.context;
                // The name is read again from the filtered list after the activity is started. The
                // analytics event is that name followed by "see_all_template".
                String str3 = templateCategoryAdapter.filteredCategories.get(categoryViewHolder2.getAdapterPosition()).getName();
                Objects.requireNonNull(str3);
                AppUtils.logAnalyticsEvent(context, str3 + "see_all_template");
                break;
        }

    }
}
