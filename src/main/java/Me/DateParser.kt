/*
 * Parses offset date-time text to an Instant, null when it fails.
 */
package Me

import java.time.Instant
import java.time.OffsetDateTime

object DateParser {
    fun parseInstant(raw: String): Instant? {
        return runCatching { OffsetDateTime.parse(raw).toInstant() }.getOrNull()
    }
}
