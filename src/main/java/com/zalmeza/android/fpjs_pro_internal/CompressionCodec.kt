package com.zalmeza.android.fpjs_pro_internal

/**
 * Raw deflate for the payload: [decrypt] compresses a body before it is framed, [processBytes]
 * expands a framed body marked as compressed. Failures come back as an [ErrorResult].
 */
internal class CompressionCodec : Decryptor, ByteResultProcessor {
    override fun decrypt(data: ByteArray): Outcome<*, *> = runCatching(DeflateLambda(data)).toOutcome()

    override fun processBytes(bytes: ByteArray): Outcome<ByteArray, Throwable> =
        runCatching(InflateLambda(bytes)).toOutcome()
}
