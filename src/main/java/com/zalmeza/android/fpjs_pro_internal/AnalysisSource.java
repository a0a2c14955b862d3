/*
 * Declares the getters a collector implementation must provide, mostly returning a Signal that
 * wraps one typed value, with some returning grouped Signals, plain nullable Strings or nullable
 * helper objects. The @NotNull getters must always hand back an instance, while every @Nullable
 * getter may return null and its caller has to check before use. Only fetchStringForCertificates
 * takes an argument, so implementations gather all other values themselves, and the interface
 * fixes no order in which the getters must be called.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Triple;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AnalysisSource {

    @NotNull
    Signal<Integer> fetchIntA();

    @NotNull
    Signal<String> fetchStringA();

    @NotNull
    Signal<List<Map<String, String>>> fetchMapListA();

    @NotNull
    Signal<Map<String, Long>> fetchLongMap();

    @NotNull
    Signal<Integer> fetchIntB();

    @Nullable
    ListSupplier getListSupplier();

    @NotNull
    Signal<List<List<Float>>> fetchFloatListList();

    @NotNull
    Signal<Boolean> fetchBoolA();

    @NotNull
    Signal<Boolean> fetchBoolB();

    @NotNull
    Signal<List<Map<String, Object>>> fetchMapObjListA();

    @NotNull
    Signal<Boolean> fetchBoolC();

    @NotNull
    Signal<List<String>> fetchStringListA();

    @NotNull
    Signal<Integer> fetchIntC();

    @NotNull
    Signal<String> fetchStringB();

    @Nullable
    PlainStringSource getPlainStringSource();

    @NotNull
    Signal<String> fetchStringC();

    @NotNull
    Signal<Integer> fetchIntD();

    @NotNull
    Signal<Integer> fetchIntE();

    @NotNull
    Signal<Integer> fetchIntF();

    @Nullable
    StringSupplier getStringSupplier();

    @Nullable
    TypedListSupplier getTypedListSupplier();

    @NotNull
    Signal<Integer> fetchIntG();

    @Nullable
    ConstantStringSource getConstantStringSource();

    @NotNull
    Signal<Integer> fetchIntH();

    @NotNull
    Signal<List<String>> fetchStringListB();

    @NotNull
    Triple<Signal<String>, Signal<String>, Signal<String>> fetchStringTriple();

    @Nullable
    IntegerSupplier getIntegerSupplier();

    @NotNull
    Signal<Integer> fetchIntI();

    @NotNull
    Signal<Boolean> fetchBoolD();

    @NotNull
    Signal<Integer> fetchIntJ();

    @NotNull
    Signal<List<Map<String, Object>>> fetchMapObjListB();

    @NotNull
    Signal<Boolean> fetchBoolE();

    @NotNull
    Signal<String> fetchStringForCertificates(@NotNull CertificateHolder certificateHolder);

    /**
     * Returns a bare String rather than a Signal, so a null return is the only way this getter can
     * report absence.
     */
    @Nullable
    String getNullableStringA();

    @Nullable
    LongValueSupplier getLongValueSupplier();

    @NotNull
    Signal<Float> fetchFloatA();

    @Nullable
    String getNullableStringB();

    @NotNull
    Signal<Boolean> fetchBoolF();

    @NotNull
    Signal<List<Map<String, Object>>> fetchMapObjListC();

    @NotNull
    Signal<String> fetchStringD();

    @NotNull
    Signal<Map<String, Object>> fetchMapObjA();

    @NotNull
    Signal<Integer> fetchIntK();

    /**
     * Two Signals in a kotlin Pair, read through getFirst and getSecond.
     */
    @NotNull
    Pair<Signal<String>, Signal<String>> fetchStringPair();

    @NotNull
    Signal<Integer> fetchIntL();

    @NotNull
    Signal<Integer> fetchIntM();

    /**
     * Map values are boxed Long arrays, so unlike a long[] their individual elements may be null
     * and must be checked before unboxing.
     */
    @NotNull
    Signal<Map<String, Long[]>> fetchLongArrayMap();

    @NotNull
    Signal<Integer> fetchIntN();

    @NotNull
    Signal<String> fetchStringE();

    @NotNull
    Signal<Integer> fetchIntO();

    @Nullable
    LongSupplier getLongSupplier();

    @NotNull
    Signal<String> fetchStringF();

    @Nullable
    ReflectiveStringDecoder getReflectiveStringDecoder();

    @NotNull
    Signal<Map<String, Integer>> fetchMapStringInt();

    @NotNull
    Signal<String> fetchStringG();

    @NotNull
    Signal<Map<String, Object>> fetchMapObjB();

    @NotNull
    Triple<Signal<String>, Signal<String>, Signal<String>> fetchStringTripleB();

    @NotNull
    Signal<Map<String, String>> fetchMapStringString();

    @NotNull
    Signal<List<Integer>> fetchIntListA();

    @Nullable
    ItemListSupplier getItemListSupplier();

    @NotNull
    Signal<Boolean> fetchBoolG();

    @Nullable
    TextSupplier getTextSupplier();

    @NotNull
    Signal<List<Map<String, Object>>> fetchMapObjListD();

    @NotNull
    Signal<String> fetchStringH();

    @NotNull
    Signal<String> fetchStringI();

    @NotNull
    Signal<List<String>> fetchStringListC();

    @NotNull
    Signal<List<Integer>> fetchIntListB();

    @NotNull
    Signal<Boolean> fetchBoolH();

    @Nullable
    String getNullableStringC();

    @NotNull
    Signal<Boolean> fetchBoolI();

    @NotNull
    Signal<String> fetchStringJ();

    @NotNull
    Signal<Integer> fetchIntP();

    @NotNull
    Signal<Integer> fetchIntQ();

    @Nullable
    RuntimeStringSource getRuntimeStringSource();

    @NotNull
    Signal<List<List<Float>>> fetchFloatListListB();

    @NotNull
    Signal<Map<String, Object>> fetchMapObjC();

    @NotNull
    Signal<Integer> fetchIntR();

    @NotNull
    Signal<String> fetchStringK();

    @NotNull
    Signal<Integer> fetchIntS();

    @NotNull
    Signal<Boolean> fetchBoolJ();

    @NotNull
    Signal<String> fetchStringL();

    @NotNull
    Signal<Integer> fetchIntT();

    @NotNull
    Signal<String> fetchStringM();

    @NotNull
    Signal<List<Map<String, Object>>> fetchMapObjListE();

    @Nullable
    CpuInfoSource getCpuInfoSource();

    @NotNull
    Signal<Integer> fetchIntU();
}
