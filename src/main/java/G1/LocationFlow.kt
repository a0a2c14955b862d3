package G1

import kotlinx.coroutines.flow.Flow

/** The location sources, one per location session, as they start. */
typealias LocationFlow = Flow<LocationSource>
