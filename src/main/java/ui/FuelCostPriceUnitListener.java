/*
 * On selection, FuelCostActivity.fuelPriceUnit becomes the item's toString(), updateTotal() runs,
 * and the value is saved through settings under "FuelPriceUnit" only after it returns.
 */
package ui;

import com.ralvono.ilyasapps.fuelcalculator.FuelCostActivity;

import org.angmarch.views.NiceSpinner;

import spinner.SpinnerListener;

@SuppressWarnings("ALL")
public final class FuelCostPriceUnitListener implements SpinnerListener {

    public final FuelCostActivity activity;

    public FuelCostPriceUnitListener(FuelCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, int position) {
        activity.fuelPriceUnit = parent.getItemAtPosition(position).toString();
        activity.updateTotal();
        activity.settings.save(activity.fuelPriceUnit, "FuelPriceUnit");
    }
}
