/*
 * The item text at the given position replaces fuelPriceUnit in DistanceCoverageActivity, results
 * are recalculated, and the text is then written under "FuelPriceUnit"; that write is skipped if
 * recalculate() throws.
 */
package ui;

import com.ralvono.ilyasapps.fuelcalculator.DistanceCoverageActivity;

import org.angmarch.views.NiceSpinner;

import spinner.SpinnerListener;

@SuppressWarnings("ALL")
public final class DistancePriceUnitListener implements SpinnerListener {

    public final DistanceCoverageActivity activity;

    public DistancePriceUnitListener(DistanceCoverageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, int position) {
        activity.fuelPriceUnit = parent.getItemAtPosition(position).toString();
        activity.recalculate();
        activity.preferences.save(activity.fuelPriceUnit, "FuelPriceUnit");
    }
}
