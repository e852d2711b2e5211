/*
 * Stores the selected item's text in FuelConsumptionActivity.fuelConsumedUnit, recalculates, then
 * saves it under "FuelConsumedUnit", the same key string the DistanceCoverageActivity
 * consumed-unit listener writes to.
 */
package ui;

import com.ralvono.ilyasapps.fuelcalculator.FuelConsumptionActivity;

import org.angmarch.views.NiceSpinner;

import spinner.SpinnerListener;

@SuppressWarnings({"deprecation","ALL"})
public final class FuelConsumptionConsumedUnitListener implements SpinnerListener {
    public final FuelConsumptionActivity activity;

    public FuelConsumptionConsumedUnitListener (FuelConsumptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, int position) {
        activity.fuelConsumedUnit = parent.getItemAtPosition(position).toString();
        activity.recalculate();
        activity.preferences.save(activity.fuelConsumedUnit, "FuelConsumedUnit");
    }
}
