/*
 * Sets DistanceCoverageActivity.distanceUnit from the selected item's text, calls recalculate(),
 * and then saves the text under "TotalDistanceUnit"; the save runs only if recalculate() returns
 * without throwing.
 */
package ui;

import com.ralvono.ilyasapps.fuelcalculator.DistanceCoverageActivity;

import org.angmarch.views.NiceSpinner;

import spinner.SpinnerListener;

@SuppressWarnings("ALL")
public final class DistanceTotalUnitListener implements SpinnerListener {

    public final DistanceCoverageActivity activity;

    public DistanceTotalUnitListener(DistanceCoverageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, int position) {
        activity.distanceUnit = parent.getItemAtPosition(position).toString();
        activity.recalculate();
        activity.preferences.save(activity.distanceUnit, "TotalDistanceUnit");
    }
}
