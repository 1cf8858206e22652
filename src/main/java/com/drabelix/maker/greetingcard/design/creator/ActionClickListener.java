/*
 * Routes a click to one of five actions, and the constructor used decides which one. Each
 * constructor fixes kind, and onClick casts target and argument back to the types that constructor
 * took. Three actions run a permission check from inside a dialog and then dismiss it. The other
 * two report a row position to an adapter's listener. The editor action goes through
 * EasyPermissions, while the host and template actions use the app's own PermissionHelper.
 */
package com.drabelix.maker.greetingcard.design.creator;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ActivityHost;
import app.adapter.CategoryTabAdapter;
import app.adapter.LayerListAdapter;
import app.permission.PermissionHelper;

import pub.devrel.easypermissions.EasyPermissions;

import template.TemplateAdapter;

import java.util.Arrays;

// Click listener shared by several screens; kind selects the action to run.
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors: 0 editor camera permissions, 1 category tab, 2 layer delete, 3
     * activity host, 4 template. The types of target and argument follow from kind and are cast in
     * onClick.
     */
    public final int kind;
    /**
     * The object the action runs on: an EditorActivity, CategoryTabAdapter, LayerListAdapter,
     * ActivityHost or TemplateAdapter, matching kind.
     */
    public final Object target;
    /**
     * Either the dialog to dismiss after a permission action, or the view holder whose position is
     * reported for kinds 1 and 2.
     */
    public final Object argument;

    public ActionClickListener(EditorActivity editorActivity, AlertDialog alertDialog) {
        this.kind = 0;
        this.target = editorActivity;
        this.argument = alertDialog;
    }

    public ActionClickListener(CategoryTabAdapter categoryTabAdapter, CategoryTabAdapter.CategoryViewHolder categoryViewHolder) {
        this.kind = 1;
        this.target = categoryTabAdapter;
        this.argument = categoryViewHolder;
    }

    public ActionClickListener(LayerListAdapter layerListAdapter, RecyclerView.ViewHolder viewHolder) {
        this.kind = 2;
        this.target = layerListAdapter;
        this.argument = viewHolder;
    }

    public ActionClickListener(ActivityHost activityHost, AlertDialog alertDialog) {
        this.kind = 3;
        this.target = activityHost;
        this.argument = alertDialog;
    }

    public ActionClickListener(TemplateAdapter templateAdapter, AlertDialog alertDialog) {
        this.kind = 4;
        this.target = templateAdapter;
        this.argument = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Kind 4 is handled by default, so any value other than 0 to 3 would take the template
        // path; the constructors only ever set 0 to 4.
        switch(this.kind) {
            case 0:
                final EditorActivity editorActivity = (EditorActivity)this.target;
                final AlertDialog alertDialog = (AlertDialog)this.argument;
                final int defaultIndex = EditorActivity.DEFAULT_INDEX;
                // The camera permissions are copied, then cloned again before each EasyPermissions
                // call, so none of those calls gets the activity's own array.
                final String[] copy = Arrays.copyOf(editorActivity.cameraPermissions, editorActivity.cameraPermissions.length);
                final pub.devrel.easypermissions.helper.PermissionHelper<? extends android.app.Activity> helper = pub.devrel.easypermissions.helper.PermissionHelper.newInstance(editorActivity);
                final String string = helper.getContext().getString(android.R.string.ok);
                final String string2 = helper.getContext().getString(android.R.string.cancel);
                final String[] array = copy.clone();
                if (!EasyPermissions.hasPermissions(helper.getContext(), array.clone())) {
                    final String[] array2 = array.clone();
                    final int length = array2.length;
                    // showRationale starts true and is cleared only if the loop runs past the last
                    // permission. With two permissions where only the second needs a rationale, n
                    // reaches 1 and the loop breaks with showRationale still true.
                    boolean showRationale = true;
                    int n = 0;
                    while (true) {
                        if (n >= length) {
                            showRationale = false;
                            break;
                        }
                        if (helper.shouldShowRequestPermissionRationale(array2[n])) {
                            break;
                        }
                        ++n;
                    }
                    if (showRationale) {
                        // Request code 123 is used on all three paths, so the activity's result
                        // handling sees the same code whether the rationale, the direct request or
                        // the already-granted branch ran.
                        helper.showRequestPermissionRationale("We need permissions because this feature can't work without permission", string, string2, -1, 123, array2);
                    }
                    else {
                        helper.directRequestPermissions(123, array2);
                    }
                }
                else {
                    final Object host = helper.getHost();
                    final String[] array3 = array.clone();
                    // New int arrays start at zero, and 0 is PackageManager.PERMISSION_GRANTED, so
                    // every permission is reported as granted; the loop writes the same zeros.
                    final int[] array5 = new int[array3.length];
                    for (int i = 0; i < array3.length; ++i) {
                        array5[i] = 0;
                    }
                    // Passing these results to the host sends it down its normal granted callback
                    // path without showing a system prompt.
                    EasyPermissions.onRequestPermissionsResult(123, array3, array5, host);
                }
                // The dialog is dismissed on every path, after the request has started or the
                // result has been delivered.
                alertDialog.dismiss();
                break;
            case 1:
                final CategoryTabAdapter categoryTabAdapter = (CategoryTabAdapter)this.target;
                final CategoryTabAdapter.CategoryViewHolder holder = (CategoryTabAdapter.CategoryViewHolder)this.argument;
                // The position is read at click time, so it follows moves made after binding; it
                // is RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                categoryTabAdapter.listener.onCategoryClick(holder.getAdapterPosition());
                break;
            case 2:
                final LayerListAdapter layerListAdapter = (LayerListAdapter)this.target;
                final RecyclerView.ViewHolder holder2 = (RecyclerView.ViewHolder)this.argument;
                final LayerListAdapter.LayerListListener listener = layerListAdapter.listener;
                // The listener is optional, but the adapter is redrawn either way.
                if (listener != null) {
                    listener.onLayerDeleted(holder2.getAdapterPosition());
                }
                layerListAdapter.notifyDataSetChanged();
                break;
            case 3:
                final ActivityHost activityHost = (ActivityHost)this.target;
                final AlertDialog alertDialog2 = (AlertDialog)this.argument;
                final PermissionHelper permissions = activityHost.permissions;
                // Permissions are requested only when some are missing, and the dialog closes
                // either way; the default branch repeats this with the template adapter's
                // storagePermission.
                if (!permissions.hasPermissions(activityHost.requiredPermissions)) {
                    final PermissionHelper permissions2 = activityHost.permissions;
                    permissions2.requestPermissions(activityHost.requiredPermissions);
                }
                alertDialog2.dismiss();
                break;
            default:
                final TemplateAdapter templateAdapter = (TemplateAdapter)this.target;
                final AlertDialog alertDialog3 = (AlertDialog)this.argument;
                final PermissionHelper templatePermissions = templateAdapter.permissions;
                if (!templatePermissions.hasPermissions(templateAdapter.storagePermission)) {
                    final PermissionHelper templatePermissions2 = templateAdapter.permissions;
                    templatePermissions2.requestPermissions(templateAdapter.storagePermission);
                }
                alertDialog3.dismiss();
                break;
        }
    }
}
