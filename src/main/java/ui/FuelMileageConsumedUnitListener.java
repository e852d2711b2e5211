/*
 * Stores the selected item's text in FuelMileageActivity.fuelConsumedUnit, calls updateResults(),
 * and then saves it through settings under "FuelConsumedUnit", which is reached only when
 * updateResults() returns normally.
 */
package ui;

import com.ralvono.ilyasapps.fuelcalculator.FuelMileageActivity;

import org.angmarch.views.NiceSpinner;

import spinner.SpinnerListener;

@SuppressWarnings("ALL")
public final class FuelMileageConsumedUnitListener implements SpinnerListener {

    public final FuelMileageActivity activity;

    public FuelMileageConsumedUnitListener(FuelMileageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, int position) {
        activity.fuelConsumedUnit = parent.getItemAtPosition(position).toString();
        activity.updateResults();
        activity.settings.save(activity.fuelConsumedUnit, "FuelConsumedUnit");
    }
}
