package calc;

import static calculators.FuelCostCalculator.pricePerLitre;
import static calculators.FuelCostCalculator.toBaseUnit;

/**
 * Distance that the fuel consumed covers at a given mileage, and the total price of that fuel.
 */
public class DistanceCoverage {
    public double totalDistance;
    public double totalFuelPrice;

    public DistanceCoverage(String fuelConsumed, String fuelMileage, String fuelPrice, String fuelConsumedUnit,
                            String mileageUnit, String fuelPriceUnit, String distanceUnit) {
        // A blank price gives a total of 0, not an error. The distance is still computed.
        double litres = Double.parseDouble(fuelConsumed) * toBaseUnit(fuelConsumedUnit);
        // "miles/litre" is first turned into km per litre. For example, 10 gallons at 12.5
        // km/litre is 37.85 litres and 473.18 km.
        double km = litres * Double.parseDouble(fuelMileage) * toBaseUnit(mileageUnit);
        // Dividing turns km back into the chosen unit, so 500 km in miles is 310.69.
        totalDistance = km / toBaseUnit(distanceUnit);
        totalFuelPrice = litres * pricePerLitre(fuelPrice, fuelPriceUnit);
    }
}
