/*
 * Shows a date picker for choosing a schedule day. It opens on a caller-given date or today, and
 * it allows only days from now up to a fixed span ahead. The caller chains the setters before the
 * dialog is shown, and the chosen date goes to the set listener.
 */
package privovex.rippple.features.upload.details;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

import privovex.rippple.constants.GlobalVars;

public class ScheduleDatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener onDateSetListener;
    private Calendar defaultDate;

    public ScheduleDatePickerFragment setDefaultDate(Calendar defaultDate) {
        this.defaultDate = defaultDate;
        return this;
    }

    public ScheduleDatePickerFragment setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int year, month, day;
        // With no default, today's date is used; month from Calendar is zero-based, which
        // DatePickerDialog also expects.
        if (defaultDate == null) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            year = defaultDate.get(Calendar.YEAR);
            month = defaultDate.get(Calendar.MONTH);
            day = defaultDate.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), onDateSetListener, year, month, day);
        // MAX_SHOT_SCHEDULE_FUTURE_DATE is added to currentTimeMillis, so it is a span in
        // milliseconds.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis() + GlobalVars.MAX_SHOT_SCHEDULE_FUTURE_DATE);
        // Minimum is one second before now, so past days cannot be picked while today stays in
        // range.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        return dialog;
    }
}
