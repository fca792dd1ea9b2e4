/*
 * Opens a DatePickerDialog bound to one EditText. show reads the field, falling back to today's
 * date, and onDateSet writes the choice back into the same field. Each call to show builds a new
 * dialog with this object as its listener.
 */
package utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker for a text field. It opens on the date the field shows ("dd/MM/yyyy") or on today,
 * and writes the picked date back as "dd/MM/yyyy".
 */
public class DialogDate implements DatePickerDialog.OnDateSetListener {

    private Activity activity;
    private EditText editText;

    public DialogDate(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public void show() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // For example, "05/11/2020" splits into day 5, month index 10 and year 2020; a missing or
        // non-numeric part throws and leaves all three at today.
        String[] split = editText.getText().toString().split("/");
        try {
            int d = Integer.parseInt(split[0]);
            int m = Integer.parseInt(split[1]) - 1;
            year = Integer.parseInt(split[2]);
            // Assigned only after all three parts parse, so a half-valid text never mixes with
            // today's date.
            month = m;
            day = d;
        } catch (Exception e) {
            // Not a date yet: the picker opens on today.
        }

        new DatePickerDialog(activity, this, year, month, day).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, so 1 is added back: day 4, month 4, year 2021 gives
        // "04/05/2021".
        editText.setText(String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1, year));
    }
}
