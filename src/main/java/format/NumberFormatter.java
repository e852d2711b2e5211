package format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class NumberFormatter {

    /**
     * The text a result field shows: at most two decimals, no trailing zeros, '.' as the
     * separator and no grouping, whatever the device's locale.
     */
    public static String format(double value) {
        // DecimalFormat rounds half-even by default, so 227.1247 shows as "227.12" and 60.0 as
        // "60".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
