/*
 * Assigns the chosen item's text to FuelMileageActivity.fuelMileageUnit, refreshes results with
 * updateResults(), then persists it under "FuelMileageUnit"; a throwing updateResults() leaves the
 * saved value unchanged.
 */
package ui;

import com.ralvono.ilyasapps.fuelcalculator.FuelMileageActivity;

import org.angmarch.views.NiceSpinner;

import spinner.SpinnerListener;

@SuppressWarnings("ALL")
public final class FuelMileageMileageUnitListener implements SpinnerListener {

    public final FuelMileageActivity activity;

    public FuelMileageMileageUnitListener(FuelMileageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, int position) {
        activity.fuelMileageUnit = parent.getItemAtPosition(position).toString();
        activity.updateResults();
        activity.settings.save(activity.fuelMileageUnit, "FuelMileageUnit");
    }
}
