/*
 * Checks unit conversions and the empty-price rule on the calculators directly.
 */
package calculators;

import static org.junit.Assert.assertEquals;

import calc.DistanceCoverage;
import calc.FuelMileage;

import org.junit.Test;

/** The unit branches that the screens' tests don't reach, each once. */
public class CalculatorsTest {
    /**
     * Half a cent, so an expected value rounded to two decimals matches.
     */
    private static final double CENT = 0.005;

    @Test
    public void inputUnitsAreConvertedToLitresAndKm() {
        // 1.5 per gallon is 1.5 / 3.785411784 ≈ 0.396 per litre, and 40 litres cost 15.85.
        assertEquals(15.85, new FuelCostCalculator("40", "1.5", "litre", "per gallon").totalPrice, CENT);
        // 500 miles is 804.672 km, and over 40 litres that is 20.12 km/litre.
        assertEquals(20.12, new FuelMileageCalculator("500", "40", "", "miles", "litre", "km/litre", "per litre").mileage, CENT);
        assertEquals(24.85, new FuelMileage("500", "12.5", "", "km", "miles/litre", "litre", "per litre").totalFuelConsumed, CENT);
        assertEquals(473.18, new DistanceCoverage("10", "12.5", "", "gallon", "km/litre", "per litre", "km").totalDistance, CENT);
    }

    @Test
    public void anEmptyPriceGivesNoTotal() {
        // An empty price per litre counts as 0, so each total is exactly 0.
        assertEquals(0, new FuelMileageCalculator("500", "40", "", "km", "litre", "km/litre", "per litre").totalPrice, 0);
        assertEquals(0, new FuelMileage("500", "12.5", "", "km", "km/litre", "litre", "per litre").totalFuelPrice, 0);
        assertEquals(0, new DistanceCoverage("40", "12.5", "", "litre", "km/litre", "per litre", "km").totalFuelPrice, 0);
    }
}
