package calculators;

import util.StringHelper;

/**
 * Total price of the fuel consumed. The unit conversions that every calculator needs are kept
 * here as static members.
 */
public class FuelCostCalculator {
    /**
     * US gallons. Every "gallon" and "per gallon" input is converted with this factor.
     */
    public static final double LITRES_PER_GALLON = 3.785411784;
    public static final double KM_PER_MILE = 1.609344;

    public double totalPrice;

    public FuelCostCalculator(String fuelConsumed, String fuelPrice, String fuelConsumedUnit, String fuelPriceUnit) {
        // 40 gallons at 1.5 per litre is 40 × 3.785 × 1.5 = 227.12.
        totalPrice = Double.parseDouble(fuelConsumed) * toBaseUnit(fuelConsumedUnit) * pricePerLitre(fuelPrice, fuelPriceUnit);
    }

    /**
     * Factor that turns a value in the given unit into litres, km, km/litre or a price per litre.
     */
    public static double toBaseUnit(String unit) {
        // A null unit throws NullPointerException here, because Java's switch does not accept null
        // strings.
        switch (unit) {
            case "gallon":
                return LITRES_PER_GALLON;
            case "per gallon":
                // A price per gallon divided by 3.785 litres is the price per litre. For example,
                // 1.5 per gallon is 0.396.
                return 1 / LITRES_PER_GALLON;
            case "miles":
            case "miles/litre":
                return KM_PER_MILE;
            // "litre", "km", "km/litre", "per litre" and any unknown text are all left as they
            // are.
            default:
                return 1;
        }
    }

    /**
     * The price per litre; the price is optional on some screens, and an empty one is 0.
     */
    public static double pricePerLitre(String fuelPrice, String fuelPriceUnit) {
        if (StringHelper.isEmpty(fuelPrice)) return 0;
        return Double.parseDouble(fuelPrice) * toBaseUnit(fuelPriceUnit);
    }
}
