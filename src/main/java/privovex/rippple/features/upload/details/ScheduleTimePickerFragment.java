/*
 * Shows a time picker preset to a caller-given time or the current time, and passes the chosen
 * hour and minute to the set listener. The caller chains the setters before the dialog is shown.
 */
package privovex.rippple.features.upload.details;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import java.util.Calendar;

public class ScheduleTimePickerFragment extends DialogFragment {

    private TimePickerDialog.OnTimeSetListener onTimeSetListener;
    /**
     * Only the hour of day and the minute are read from this calendar; its date is ignored.
     */
    private Calendar defaultDate;

    public ScheduleTimePickerFragment setDefaultTime(Calendar defaultDate) {
        this.defaultDate = defaultDate;
        return this;
    }

    public ScheduleTimePickerFragment setOnTimeSetListener(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        this.onTimeSetListener = onTimeSetListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int hour, minute;
        if (defaultDate == null) {
            final Calendar c = Calendar.getInstance();
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        } else {
            hour = defaultDate.get(Calendar.HOUR_OF_DAY);
            minute = defaultDate.get(Calendar.MINUTE);
        }

        // The 12- or 24-hour style follows the device's clock setting at the moment the dialog is
        // created.
        return new TimePickerDialog(getActivity(), onTimeSetListener, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }
}
