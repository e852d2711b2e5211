package calc;

import static calculators.FuelCostCalculator.pricePerLitre;
import static calculators.FuelCostCalculator.toBaseUnit;

/**
 * Fuel consumed over a distance at a given mileage, and the total price of that fuel.
 */
public class FuelMileage {
    public double totalFuelConsumed;
    public double totalFuelPrice;

    public FuelMileage(String totalDistance, String fuelMileage, String fuelPrice, String distanceUnit,
                       String mileageUnit, String fuelConsumedUnit, String fuelPriceUnit) {
        double km = Double.parseDouble(totalDistance) * toBaseUnit(distanceUnit);
        // "miles/litre" becomes km per litre first. So 500 km at 12.5 miles/litre is 500 / 20.12 =
        // 24.85 litres.
        double litres = km / (Double.parseDouble(fuelMileage) * toBaseUnit(mileageUnit));
        // Converts litres into the chosen unit, so 40 litres in gallons is 10.57.
        totalFuelConsumed = litres / toBaseUnit(fuelConsumedUnit);
        totalFuelPrice = litres * pricePerLitre(fuelPrice, fuelPriceUnit);
    }
}
