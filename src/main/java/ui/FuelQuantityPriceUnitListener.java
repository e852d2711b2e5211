/*
 * Sets FuelQuantityActivity.fuelPriceUnit from the chosen item's text, refreshes with
 * updateResults(), then saves it through settings under "FuelPriceUnit", but only if
 * updateResults() returns normally.
 */
package ui;

import com.ralvono.ilyasapps.fuelcalculator.FuelQuantityActivity;

import org.angmarch.views.NiceSpinner;

import spinner.SpinnerListener;

@SuppressWarnings("ALL")
public final class FuelQuantityPriceUnitListener implements SpinnerListener {

    public final FuelQuantityActivity activity;

    public FuelQuantityPriceUnitListener(FuelQuantityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, int position) {
        activity.fuelPriceUnit = parent.getItemAtPosition(position).toString();
        activity.updateResults();
        activity.settings.save(activity.fuelPriceUnit, "FuelPriceUnit");
    }
}
