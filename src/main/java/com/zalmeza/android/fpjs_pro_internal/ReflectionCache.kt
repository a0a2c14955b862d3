package com.zalmeza.android.fpjs_pro_internal

import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

/**
 * The cache of the methods that the call sites invoke reflectively, kept under each call site's
 * key. The class a call site names is held in the code's hidden string table (its first three
 * arguments), which is not decoded here: the method is found by its given name and parameter
 * types among the package's runner classes. A hidden or unknown name throws NoSuchMethodException.
 */
object ReflectionCache {

    private val methods = ConcurrentHashMap<Int, Method>()

    private val runnerClasses: List<Class<*>> by lazy {
        listOf(Class.forName("com.zalmeza.android.fpjs_pro_internal.SafeWithTimeoutKt"))
    }

    @JvmStatic
    fun lookup(key: Int): Any? = methods[key]

    @JvmStatic
    fun cached(key: Int): Any? = lookup(key)

    @JvmStatic
    fun getCached(key: Int): Any? = lookup(key)

    @JvmStatic
    fun getCachedMethod(key: Int): Any? = lookup(key)

    @JvmStatic
    fun cachedMethod(key: Int): Any? = lookup(key)

    @JvmStatic
    fun load(
        classOffset: Any, classKey: Any, classLength: Any, key: Int, declared: Boolean,
        name: String, types: Array<out Class<*>?>
    ): Any = methods.getOrPut(key) {
        runnerClasses.firstNotNullOfOrNull { owner ->
            runCatching { owner.getDeclaredMethod(name, *types) }.getOrNull()
        }?.apply { isAccessible = true } ?: throw NoSuchMethodException(name)
    }

    @JvmStatic
    fun resolve(
        classOffset: Any, classKey: Any, classLength: Any, key: Int, declared: Boolean,
        name: String, types: Array<out Class<*>?>
    ): Any = load(classOffset, classKey, classLength, key, declared, name, types)

    @JvmStatic
    fun findMethod(
        classOffset: Any, classKey: Any, classLength: Any, key: Int, declared: Boolean,
        name: String, types: Array<out Class<*>?>
    ): Any = load(classOffset, classKey, classLength, key, declared, name, types)

    @JvmStatic
    fun loadMethod(
        classOffset: Any, classKey: Any, classLength: Any, key: Int, declared: Boolean,
        name: String, types: Array<out Class<*>?>
    ): Any = load(classOffset, classKey, classLength, key, declared, name, types)

    @JvmStatic
    fun resolveMethod(
        classOffset: Any, classKey: Any, classLength: Any, key: Int, declared: Boolean,
        name: String, types: Array<out Class<*>?>
    ): Any = load(classOffset, classKey, classLength, key, declared, name, types)
}
