package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import java.util.Random

/**
 * Forwards a received location to the owner callback.
 */
class IntProvider(private val owner: ResultCallback) : Function1<Location, Unit> {

    fun onLocation(location: Location) {
        owner.onResult(location)
    }

    override fun invoke(location: Location) {
        onLocation(location)
    }

    companion object {
        @JvmField
        var seedCounter = 0

        @JvmField
        var seed = 0

        // Draws a new random value on the first call and then once every 5246787 calls
        @JvmStatic
        fun nextRandomSeed(): Int {
            val count = seedCounter
            seedCounter = count + 1
            // Call numbers 0, 5246787 and 10493574 draw a new value, and every call in between
            // returns the stored seed.
            if (count % 5246787 != 0) return seed
            seed = Random().nextInt()
            return seed
        }
    }
}
