package t1

import java.util.Locale

object LocationFormatter {
    /** "latitude,longitude" with six decimals, whatever the default locale. */
    fun format(coordinates: Pair<Double, Double>): String =
        String.format(Locale.US, "%.6f,%.6f", coordinates.first, coordinates.second)
}
