package com.zalmeza.android.fpjs_pro_internal

/**
 * The files whose timestamps are read, each with its code. The paths are hidden, so each answers
 * with its own name, and its code is its position.
 */
enum class SignalVariants {
    HolderH02, HolderI02, HolderJ02, HolderK02, HolderL02, HolderM02, HolderN02, SingletonD3,
    SingletonF3, Slot21, StateHolder12, StateHolder13, StateHolder14, Variant102, Variant11,
    Variant122, Variant14, Variant152, Variant16, Variant17, Variant18, Variant192, Variant202,
    Variant21, Variant22, Variant232, Variant24, Variant252, Variant262, Variant27, Variant28,
    Variant29, Variant3, Variant30, Variant302, Variant312, Variant322, Variant33, Variant332,
    Variant34, Variant342, Variant35, Variant352, Variant36, Variant362, Variant37, Variant372,
    Variant382, Variant392, Variant4, Variant402, Variant41, Variant412, Variant42, Variant422,
    Variant43, Variant432, Variant44, Variant442, Variant45, Variant452, Variant46, Variant462,
    Variant47, Variant472, Variant48, Variant482, Variant49, Variant492, Variant5, Variant50,
    Variant502, Variant51, Variant512, Variant52, Variant522, Variant53, Variant532, Variant54,
    Variant6, Variant7, Variant9;

    val instance: SignalVariants get() = this
    val code: Int get() = ordinal
}
