package fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import sv.com.delsur.ovm.CopiaFacturaActivity;

public class FragmentDatePicker extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    /**
     * Opens on today's date.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    /**
     * The host activity must be a CopiaFacturaActivity, or the cast throws. month is zero-based,
     * so 2 becomes "03", followed by "-" and the year.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Period is passed as "MM-yyyy"
        ((CopiaFacturaActivity) getActivity()).cambiarPeriodo(String.format("%02d", month + 1)+"-"+year);
    }

}
