/*
 * Holds the result of a network request: body, status code, error and trace. A static dispatch
 * returns either the body or the error based on integer arguments.
 */
package com.zalmeza.android.fpjs_pro_internal

internal open class Response(
    private val body: ByteArray?,
    private val code: Int? = null,
    private val error: Throwable? = null,
    private val trace: RequestTrace? = null,
) {
    fun requestTrace() = trace
    fun statusCode() = code
    fun responseBody() = body
    fun failure() = error

    companion object {
        private fun bodyOf(args: Array<out Any?>): Any? {
            val response = args[0] as Response
            return response.body
        }

        private fun errorOf(args: Array<out Any?>): Any? {
            val response = args[0] as Response
            // These calls only advance SeedProvider's shared call counter, twice per error lookup;
            // their values are ignored.
            SeedProvider.nextElapsed()
            SeedProvider.nextElapsed()
            return response.error
        }

        /**
         * Returns the body or the error of the [Response] in `args[0]`;
         * which one is chosen by the polynomial over the key arguments.
         */
        @JvmStatic
        fun dispatch(p: Int, q: Int, r: Int, s: Int, args: Array<out Any?>, t: Int, u: Int): Any? {
            // All of the following arithmetic is 32-bit Int, so products and sums wrap on overflow
            // instead of failing.
            val noneSet = (q or s or t).inv()
            val notS = s.inv()
            val maskLow = (notS or t).inv() or (t.inv() or q).inv()
            val maskHigh = (t or q.inv()).inv() or notS
            val sum = q + s + r + -2044576983 * p + 1743660113 * u
            val sumSq = sum * sum
            val poly = q * 2048727874 - 782056376 + s * 2048728756 + noneSet * -441 + maskLow * -441 +
                maskHigh * 441 + r * 2048728315 + p * 2142076211 + u * -1448904853 + sumSq * 1885470720
            // The body is returned only when this whole expression equals exactly 1. Any other
            // value returns the error, which may be null.
            return if (1047202342 * q - 713031680 + 164951516 * s + noneSet * 441125413 + 441125413 * maskLow +
                -441125413 * maskHigh + 606076928 * r + 689963008 * p + -299892736 * u + -1081737216 * sumSq +
                poly * poly * -1618345984 != 1
            ) {
                errorOf(args)
            } else {
                bodyOf(args)
            }
        }
    }
}
