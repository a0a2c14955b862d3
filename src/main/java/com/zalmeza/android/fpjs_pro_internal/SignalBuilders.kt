/*
 * Turns nullable source objects into Signal results named by decoded keys. Most resolvers pack the
 * source, key name and failure predicate into an array and pass it through callDispatch to
 * dispatchSignal. dispatchSignal computes a selector from its integer arguments and routes the
 * array to a private handler, which unpacks it by position. Handlers end in buildResult or
 * buildListResult. A null source or a true predicate gives a SignalFailure with Unspecified
 * status; otherwise the result is a SignalSuccess carrying the mapped computed value.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Fails when the computed value equals CpuData.Key.getDefault(); any other value is reshaped by
 * GroupByKeyMapper.
 */
internal fun resolveCpuInfoSource(source: CpuInfoSource?): Signal<Any?> = buildResult(
    source,
    SignalKeys.CpuInfoSourceKey.decode(),
    { it == CpuData.Key.getDefault() },
    GroupByKeyMapper,
)

private fun resolveLongSupplier(args: Array<Any?>): Any? {
    // A null source passes the cast and later becomes a failure signal, while a non-null object of
    // another type throws ClassCastException here.
    val source = args[0] as LongSupplier?
    return callDispatch(arrayOf<Any?>(source, SignalKeys.LongSupplierKey.decode(), ZeroCheckLambda))
}

private fun resolveRuntimeStringSource(args: Array<Any?>): Any? {
    val source = args[0] as RuntimeStringSource?
    return callDispatch(arrayOf<Any?>(source, SignalKeys.RuntimeStringSourceKey.decode(), EmptyStringCheck))
}

fun resolveConstantStringSource(argument: ConstantStringSource?): Signal<Any?> {
    // BlankStringPredicate fails only the empty string, so whitespace-only text still succeeds.
    return callDispatch(arrayOf<Any?>(argument, SignalKeys.ConstantStringSourceKey.decode(), BlankStringPredicate))
}

private fun resolveListSupplier(args: Array<Any?>): Any? {
    val source = args[0] as ListSupplier?
    return buildListResult(source, SignalKeys.ListSupplierKey.decode(), InputDeviceMapper)
}

fun resolveIntegerSupplier(argument: IntegerSupplier?): Signal<Any?> {
    return callDispatch(arrayOf<Any?>(argument, SignalKeys.IntegerSupplierKey.decode(), ZeroIntPredicate))
}

fun resolveStringSupplier(argument: StringSupplier?): Signal<Any?> {
    return callDispatch(arrayOf<Any?>(argument, SignalKeys.StringSupplierKey.decode(), EmptyTextPredicate))
}

@Suppress("UNCHECKED_CAST")
private fun resolveFetcher(args: Array<Any?>): Any? {
    // Positions 0, 1 and 2 must hold the source, the name and the predicate, matching the arrays
    // the resolvers build.
    val source = args[0] as BaseFetcher<Any>?
    val name = args[1] as String
    val predicate = args[2] as (Any) -> Boolean
    return buildResult(source, name, predicate, IdentityFunction)
}

private fun resolveLongValueSupplier(args: Array<Any?>): Any? {
    val source = args[0] as LongValueSupplier?
    return callDispatch(arrayOf<Any?>(source, SignalKeys.LongValueSupplierKey.decode(), ZeroTestLambda))
}

fun resolveTextSupplier(argument: TextSupplier?): Signal<Any?> {
    return callDispatch(arrayOf<Any?>(argument, SignalKeys.TextSupplierKey.decode(), EmptyLabelPredicate))
}

private fun resolveTypedListSupplier(args: Array<Any?>): Any? {
    val source = args[0] as TypedListSupplier?
    return buildListResult(source, SignalKeys.TypedListSupplierKey.decode(), ResultToMapMapper)
}

/**
 * compute() runs once for the predicate and again for the mapper, so the success value comes from
 * the second call.
 */
private fun <T> buildResult(
    source: BaseFetcher<T>?,
    signalName: String,
    failurePredicate: (T) -> Boolean,
    successMapper: (T) -> Any?,
): Signal<Any?> {
    source ?: return Signal.SignalFailure(signalName, null, StatusCode.CodedStatus.Unspecified)
    return if (failurePredicate(source.compute())) {
        Signal.SignalFailure(signalName, null, StatusCode.CodedStatus.Unspecified)
    } else {
        Signal.SignalSuccess(signalName, successMapper(source.compute()))
    }
}

/**
 * AlwaysFalseListPredicate never rejects, so only a null source fails here; an empty list succeeds
 * with an empty mapped list.
 */
private fun <T> buildListResult(
    source: BaseFetcher<out List<T>>?,
    signalName: String,
    mapper: (T) -> Any?,
): Signal<Any?> = buildMappedResult(source, signalName, AlwaysFalseListPredicate, mapper)

private fun <T> buildMappedResult(
    source: BaseFetcher<out List<T>>?,
    signalName: String,
    failurePredicate: (List<T>) -> Boolean,
    mapper: (T) -> Any?,
): Signal<Any?> {
    source ?: return Signal.SignalFailure(signalName, null, StatusCode.CodedStatus.Unspecified)
    return if (failurePredicate(source.compute())) {
        Signal.SignalFailure(signalName, null, StatusCode.CodedStatus.Unspecified)
    } else {
        val list = source.compute()
        // The mapper runs on each element in order, so output positions match input positions.
        val mapped = list.map(mapper)
        Signal.SignalSuccess(signalName, mapped)
    }
}

fun resolveReflectiveStringDecoder(argument: ReflectiveStringDecoder?): Signal<Any?> {
    return callDispatch(arrayOf<Any?>(argument, SignalKeys.ReflectiveStringDecoderKey.decode(), EmptyStringPredicate))
}

@Suppress("UNCHECKED_CAST")
private fun callDispatch(args: Array<Any?>): Signal<Any?> {
    val seed4 = HashingHelper.nextSeed()
    val seed5 = HashingHelper.nextSeed()
    return dispatchSignal(
        -740909007,
        HashingHelper.nextSeed(),
        HashingHelper.nextSeed(),
        740909008,
        seed4,
        seed5,
        args
    ) as Signal<Any?>
}

fun dispatchSignal(
    k0: Int,
    k1: Int,
    k2: Int,
    k3: Int,
    k4: Int,
    k5: Int,
    args: Array<Any?>,
): Any? {
    // Selects the handler from the key arguments.
    val notK3 = k3.inv()
    val notK0 = k0.inv()
    // The masks combine bitwise complements of k0, k3 and k4, and they feed both weighted sums
    // below.
    val mask1 = (notK3 or notK0 or k4).inv()
    val notK4 = k4.inv()
    val mask2 = (notK3 or notK4).inv() or (notK0 or k3 or k4).inv()
    val mask3 = (k4 or notK3).inv() or (notK0 or notK4).inv()

    // All of this arithmetic is Int and wraps on overflow without throwing, so large products
    // still yield a defined selector.
    val seedSum = k3 + k0 + k5 + -1255669517 * k1 + 533247121 * k2
    val seedSquare = seedSum * seedSum

    val seedComponent1 = k3 * -122328301 - 2132886715 +
        k0 * -122328301 +
        mask1 * 272 +
        mask2 * 272 +
        mask3 * 272 +
        k5 * -122328029 +
        k1 * -1196579527 +
        k2 * 656595923 +
        seedSquare * 138215424

    val selector = k3 * -1895547823 - 858849280 +
        -1895547823 * k0 +
        mask1 * -204618832 +
        mask2 * -204618832 +
        -204618832 * mask3 +
        -2100166656 * k5 +
        760610816 * k1 +
        -1057882112 * k2 +
        1344208896 * seedSquare +
        seedComponent1 * seedComponent1 * -833028096

    // Selector values 1 to 7 pick a handler, and any other value falls through to
    // resolveTypedListSupplier.
    return when (selector) {
        1 -> resolveFetcher(args)
        2 -> resolveListSupplier(args)
        3 -> resolveLongValueSupplier(args)
        4 -> resolveRuntimeStringSource(args)
        5 -> resolveLongSupplier(args)
        6 -> buildListResult(
            args[0] as ItemListSupplier?,
            SignalKeys.ItemListSupplierKey.decode(),
            SignalsMapper
        )
        7 -> {
            // This case re-enters callDispatch with a fresh array, so a second selector
            // computation decides which handler receives the PlainStringSource.
            val argsBase = arrayOf<Any?>(args[0] as PlainStringSource?, SignalKeys.PlainStringSourceKey.decode(), BlankStringCheck)
            callDispatch(argsBase)
        }
        else -> resolveTypedListSupplier(args)
    }
}
