package callbacks;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import ads.AdManager;
import app.ads.TemplateAdapter;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

/**
 * Result of the rewarded ad of a locked background row item: when earned, the editor opens with
 * the background; the dialog closes either way.
 */
public final class AdRewardCallback implements AdManager.AdResultListener {
    public final TemplateAdapter owner;
    public final String path;
    public final AlertDialog dialog;

    public AdRewardCallback(TemplateAdapter owner, String path, AlertDialog dialog) {
        this.owner = owner;
        this.path = path;
        this.dialog = dialog;
    }

    @Override
    public void onAdResult(boolean success) {
        if (success) {
            Intent intent = new Intent(owner.getContext(), EditorActivity.class);
            intent.putExtra("bgImagePath", path);
            owner.getContext().startActivity(intent);
        }
        dialog.dismiss();
    }
}
