/*
 * A grid whose TextView children act as one-of-many choices, each child's text being an integer.
 * After inflation the leading TextView children get this view as click listener, and the child at
 * getDefaultIndex is highlighted and its number becomes the selection. A click clears the previous
 * highlight, paints the tapped child in the accent colour with the selected typeface, and stores
 * its parsed number. The indicator field keeps exactly one highlighted child so clearIndicator can
 * restore it.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.grid.TableGridLayout;
import app.util.ThemeHelper;

import androidx.core.content.ContextCompat;

import com.drabelix.maker.greetingcard.design.creator.R;

public abstract class TextSelectorView extends TableGridLayout implements View.OnClickListener {
    public int accentColor;
    public int defaultColor;
    public View indicator;
    public int selection;

    public TextSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Unselected children are reset to this colour, so it must be resolved before the first
        // setIndicator call in onFinishInflate.
        defaultColor = ContextCompat.getColor(context, R.color.bsp_text_color_primary_light);
        accentColor = ThemeHelper.resolveColor(context, android.R.attr.colorAccent);
    }

    public TextSelectorView(Context context, AttributeSet attrs, int theme) {
        super(context, attrs, theme);
        defaultColor = ContextCompat.getColor(context, R.color.bsp_text_color_primary_light);
        accentColor = ThemeHelper.resolveColor(context, android.R.attr.colorAccent);
    }

    public boolean isSelectable(View view) {
        return (view instanceof TextView);
    }

    public void clearIndicator() {
        if (indicator != null) {
            TextView textView = (TextView) indicator;
            textView.setTextColor(defaultColor);
            textView.setTypeface(ThemeHelper.defaultTypeface);
            indicator = null;
        }
    }

    public int getDefaultIndex() {
        return 0;
    }

    /**
     * Throws NumberFormatException when the child's text is not a plain integer, for example a
     * label such as "Auto".
     */
    public int parseValue(View view) {
        TextView textView = (TextView) view;
        return Integer.parseInt(textView.getText().toString());
    }

    public int getSelection() {
        return selection;
    }

    @Override
    public void onClick(View v) {
        setIndicator(v);
        selection = parseValue(v);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The loop stops at the first child that is not a TextView, so any TextView placed after
        // it never becomes clickable.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isSelectable(child)) {
                break;
            }
            child.setOnClickListener(this);
        }
        // getDefaultIndex defaults to 0; an index with no child gives null, which then fails the
        // TextView cast in parseValue.
        View defaultIndicator = getChildAt(getDefaultIndex());
        selection = parseValue(defaultIndicator);
        setIndicator(defaultIndicator);
    }

    /**
     * Only affects later highlights; the child already highlighted keeps its old colour until the
     * next setIndicator.
     */
    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public void setIndicator(View view) {
        clearIndicator();
        TextView textView = (TextView) view;
        textView.setTextColor(accentColor);
        textView.setTypeface(ThemeHelper.selectedTypeface);
        indicator = view;
    }

    /**
     * Changes only the stored number; the highlighted child does not move, so the value and the
     * visible choice can differ.
     */
    public void setSelection(int selection) {
        this.selection = selection;
    }
}
