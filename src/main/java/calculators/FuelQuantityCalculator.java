package calculators;

import static calculators.FuelCostCalculator.pricePerLitre;
import static calculators.FuelCostCalculator.toBaseUnit;

/**
 * The fuel that an amount of money buys at a price per unit, in the quantity unit.
 */
public class FuelQuantityCalculator {
    public double quantity;

    public FuelQuantityCalculator(String totalFuelPrice, String fuelPrice, String fuelPriceUnit, String fuelQuantityUnit) {
        // An empty price makes the divisor 0, which gives Infinity, or NaN for 0 money.
        double litres = Double.parseDouble(totalFuelPrice) / pricePerLitre(fuelPrice, fuelPriceUnit);
        // 40 litres in gallons is 40 / 3.785 = 10.57.
        quantity = litres / toBaseUnit(fuelQuantityUnit);
    }
}
