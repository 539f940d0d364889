/*
 * Reads the Java module name of a coroutine continuation's class by reflection. The suppressions
 * let this file reference the internal BaseContinuationImpl. The reflective methods are resolved
 * on first use and stored in cachedMethods, and a failed lookup stores the unavailable sentinel.
 * Because of that, later calls return null without trying again.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package app.core

import java.lang.reflect.Method
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

/**
 * Получение имени модуля через рефлексию.
 * Методы рефлексии получаются лениво и кешируются.
 *
 */
object ModuleNameResolver {
    /**
     * Null until resolveModuleMethods runs, then either a resolved set or unavailable.
     */
    @JvmField
    var cachedMethods: ModuleMethods? = null

    /**
     * Sentinel recognised by identity, not by its null fields.
     */
    @JvmField
    val unavailable = ModuleMethods(null, null, null)

    class ModuleMethods(
        @JvmField val getModuleMethod: Method?,
        @JvmField val getDescriptorMethod: Method?,
        @JvmField val getNameMethod: Method?
    )

    /**
     * Имя модуля класса продолжения или null, если его получить нельзя.
     *
     */
    fun getModuleName(continuationImpl: BaseContinuationImpl): String? {
        // Resolution happens only while the cache is still empty; later calls reuse the stored
        // result.
        val methods = cachedMethods ?: resolveModuleMethods(continuationImpl)

        if (methods === unavailable) return null

        val getModuleMethod = methods.getModuleMethod

        // Calls Class.getModule on the continuation's runtime class; a null module ends the chain
        // with null.
        val module = getModuleMethod?.invoke(continuationImpl.javaClass)
            ?: return null

        val getDescriptorMethod = methods.getDescriptorMethod

        val descriptor = getDescriptorMethod?.invoke(module)
            ?: return null


        val getNameMethod = methods.getNameMethod
        // as? yields null if the reflective call returns something other than a String.
        return getNameMethod?.invoke(descriptor) as? String
    }

    fun resolveModuleMethods(continuationImpl: BaseContinuationImpl): ModuleMethods {
        return try {
            val classLoader: ClassLoader = continuationImpl.javaClass.classLoader

            // Throws NoSuchMethodException where Class has no getModule; the catch below turns
            // that into unavailable.
            val getModuleMethod: Method? = Class::class.java.getDeclaredMethod("getModule")

            // Module classes are loaded through the continuation's own class loader.
            val getDescriptorMethod: Method? = classLoader.loadClass("java.lang.Module")
                .getDeclaredMethod("getDescriptor")

            val getNameMethod: Method? = classLoader.loadClass("java.lang.module.ModuleDescriptor")
                .getDeclaredMethod("name")

            ModuleMethods(getModuleMethod,getDescriptorMethod,getNameMethod).also {
                cachedMethods = it
            }
        } catch (_: Exception) {
            unavailable.also { cachedMethods = it }
        }

    }
}
