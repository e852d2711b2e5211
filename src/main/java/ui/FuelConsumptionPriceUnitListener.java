/*
 * On selection, FuelConsumptionActivity.fuelPriceUnit takes the item's toString(), recalculate()
 * runs, and the value is saved under "FuelPriceUnit" once recalculate() returns normally.
 */
package ui;

import com.ralvono.ilyasapps.fuelcalculator.FuelConsumptionActivity;

import org.angmarch.views.NiceSpinner;

import spinner.SpinnerListener;

@SuppressWarnings("ALL")
public final class FuelConsumptionPriceUnitListener implements SpinnerListener {
    public final FuelConsumptionActivity activity;

    public FuelConsumptionPriceUnitListener (FuelConsumptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, int position) {
        activity.fuelPriceUnit = parent.getItemAtPosition(position).toString();
        activity.recalculate();
        activity.preferences.save(activity.fuelPriceUnit, "FuelPriceUnit");
    }
}
