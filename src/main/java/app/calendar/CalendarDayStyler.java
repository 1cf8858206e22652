/*
 * Sets the text colour, typeface and background of a day cell by whether it is today, a dimmed day
 * or an ordinary day, or marks it as selected. Every colour comes from CalendarSettings. A value
 * of 0 there means unset and is replaced by a resource colour looked up through the settings'
 * context. applyStyle makes the three view changes for every case.
 */
package app.calendar;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drabelix.maker.greetingcard.design.creator.R;

import java.util.Calendar;

public class CalendarDayStyler {
    public static void styleDay(Calendar day, Calendar today, TextView dayView, CalendarSettings attributes) {
        // Today is checked first and drawn bold, so a day that is both today and dimmed still gets
        // the today colour.
        if (today.equals(day)) {
            int selectedColor = attributes.todayLabelColor;
            if (selectedColor == 0) {
                selectedColor = ContextCompat.getColor(attributes.context, R.color.defaultColor);
            }
            applyStyle(dayView, selectedColor, Typeface.BOLD, R.drawable.background_transparent);
        } else {
            EventDayChecker.hasEvent(day, attributes);
            // Membership uses the collection's Calendar equality. Matching days get the dimmed
            // colour; every other non-today day gets the ordinary day colour.
            if (attributes.dimmedDays.contains(day)) {
                int nextMonthColor = attributes.dimmedDayLabelColor;
                if (nextMonthColor == 0) {
                    nextMonthColor = ContextCompat.getColor(attributes.context, R.color.nextMonthDayColor);
                }
                applyStyle(dayView, nextMonthColor, Typeface.NORMAL, R.drawable.background_transparent);
            } else {
                int currentMonthColor = attributes.dayLabelColor;
                if (currentMonthColor == 0) {
                    currentMonthColor = ContextCompat.getColor(attributes.context, R.color.currentMonthDayColor);
                }
                applyStyle(dayView, currentMonthColor, Typeface.NORMAL, R.drawable.background_transparent);
            }
        }
    }

    public static void applyStyle(TextView dayView, int textColor, int style, int backgroundResource) {
        // A null view is skipped without error, so styleDay does nothing visible when no view is
        // attached.
        if (dayView == null) return;
        dayView.setTypeface(null, style);
        dayView.setTextColor(textColor);
        dayView.setBackgroundResource(backgroundResource);
    }

    public static void styleSelectedDay(TextView dayView, CalendarSettings attributes) {
        int selectedDayTextColor = attributes.selectedDayLabelColor;
        if (selectedDayTextColor == 0) {
            selectedDayTextColor = ContextCompat.getColor(attributes.context, android.R.color.white);
        }
        // The selector drawable must be set first so that getBackground below returns it for
        // tinting.
        applyStyle(dayView, selectedDayTextColor, Typeface.NORMAL, R.drawable.background_color_circle_selector);

        int selectionColor = attributes.selectionColor;
        if (selectionColor == 0) {
            selectionColor = ContextCompat.getColor(attributes.context, R.color.defaultColor);
        }

        // MULTIPLY tints the drawable with the selection colour. A white shape multiplied by the
        // colour comes out as exactly that colour.
        dayView.getBackground().setColorFilter(selectionColor, PorterDuff.Mode.MULTIPLY);
    }
}
