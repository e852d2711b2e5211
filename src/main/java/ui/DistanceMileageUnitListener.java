/*
 * On selection, the item's toString() becomes DistanceCoverageActivity.mileageUnit and
 * recalculate() runs; the value is saved under "FuelMileageUnit" only after recalculate() returns
 * normally.
 */
package ui;

import com.ralvono.ilyasapps.fuelcalculator.DistanceCoverageActivity;

import org.angmarch.views.NiceSpinner;

import spinner.SpinnerListener;

@SuppressWarnings("ALL")
public final class DistanceMileageUnitListener implements SpinnerListener {

    public final DistanceCoverageActivity activity;

    public DistanceMileageUnitListener(DistanceCoverageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(NiceSpinner parent, int position) {
        activity.mileageUnit = parent.getItemAtPosition(position).toString();
        activity.recalculate();
        activity.preferences.save(activity.mileageUnit, "FuelMileageUnit");
    }
}
