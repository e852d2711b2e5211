/*
 * Stores the chosen spinner item's text in DistanceCoverageActivity.fuelConsumedUnit, calls
 * recalculate(), then persists the text under "FuelConsumedUnit"; because saving comes last, an
 * exception from recalculate() leaves the saved preference as it was.
 */
package ui;

import com.ralvono.ilyasapps.fuelcalculator.DistanceCoverageActivity;

import org.angmarch.views.NiceSpinner;

import spinner.SpinnerListener;

@SuppressWarnings("ALL")
public final class DistanceConsumedUnitListener implements SpinnerListener {

    public final DistanceCoverageActivity activity;

    public DistanceConsumedUnitListener(DistanceCoverageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, int position) {
        activity.fuelConsumedUnit = parent.getItemAtPosition(position).toString();
        activity.recalculate();
        activity.preferences.save(activity.fuelConsumedUnit, "FuelConsumedUnit");
    }
}
