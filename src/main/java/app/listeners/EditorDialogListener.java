/*
 * Runs after an interstitial ad finishes on the editor screen and then opens one editor panel. The
 * panel depends on kind. When the ad reports true, it first clears TemplateAdapter.hasImages and
 * selects bottom-navigation item 1, then opens the panel.
 */
package app.listeners;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;
import com.drabelix.maker.greetingcard.design.creator.R;

import ads.InterstitialAdManager;
import template.TemplateAdapter;

public final class EditorDialogListener implements InterstitialAdManager.ShowResultListener {
    public final int kind;
    public final EditorActivity editor;

    public EditorDialogListener(EditorActivity editorActivity, int i) {
        this.kind = i;
        this.editor = editorActivity;
    }

    @Override
    public final void onResult(boolean z) {
        EditorActivity editorActivity;
        // Kind 0 opens the background layout. Every other value, including negatives, hides the
        // sub controls and shows the import layout.
        switch (this.kind) {
            case 0:
                editorActivity = this.editor;
                int i = EditorActivity.DEFAULT_INDEX;
                // The reset runs only on a true result. The panel below opens either way.
                if (z) {
                    TemplateAdapter.hasImages = false;
                    editorActivity.getBottomNavigation().selectItem(1);
                }
                editorActivity.showBackgroundMainLayout();
                return;
            default:
                editorActivity = this.editor;
                int i2 = EditorActivity.DEFAULT_INDEX;
                if (z) {
                    TemplateAdapter.hasImages = false;
                    editorActivity.getBottomNavigation().selectItem(1);
                }
                editorActivity.hideSubControls();
                editorActivity.makeViewVisible(R.id.mainImportLayout);
                return;
        }
    }
}
