/*
 * Stores the selected item's text in FuelQuantityActivity.fuelQuantityUnit and calls
 * updateResults(); it then saves the text under "FuelConsumedUnit", a key that differs from the
 * field's name.
 */
package ui;

import com.ralvono.ilyasapps.fuelcalculator.FuelQuantityActivity;

import org.angmarch.views.NiceSpinner;

import spinner.SpinnerListener;

@SuppressWarnings("ALL")
public final class FuelQuantityConsumedUnitListener implements SpinnerListener {

    public final FuelQuantityActivity activity;

    public FuelQuantityConsumedUnitListener(FuelQuantityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, int position) {
        activity.fuelQuantityUnit = parent.getItemAtPosition(position).toString();
        activity.updateResults();
        activity.settings.save(activity.fuelQuantityUnit, "FuelConsumedUnit");
    }
}
