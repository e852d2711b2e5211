package calculators;

import static calculators.FuelCostCalculator.pricePerLitre;
import static calculators.FuelCostCalculator.toBaseUnit;

/**
 * Mileage from the distance travelled and the fuel consumed, and the total price of that fuel.
 */
public class FuelMileageCalculator {
    public double mileage;
    public double totalPrice;

    public FuelMileageCalculator(String totalDistance, String fuelConsumed, String fuelPrice, String totalDistanceUnit,
                                 String fuelConsumedUnit, String fuelMileageUnit, String fuelPriceUnit) {
        double litres = Double.parseDouble(fuelConsumed) * toBaseUnit(fuelConsumedUnit);
        double km = Double.parseDouble(totalDistance) * toBaseUnit(totalDistanceUnit);
        // Zero fuel gives Infinity, or NaN when the distance is also zero, rather than an
        // exception, since this is double division.
        mileage = km / litres / toBaseUnit(fuelMileageUnit);
        totalPrice = litres * pricePerLitre(fuelPrice, fuelPriceUnit);
    }
}
