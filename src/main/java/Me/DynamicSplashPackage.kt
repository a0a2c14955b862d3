/*
 * Registers DynamicSplashModule as the only native module of this React Native package,
 * constructed with the application context, and provides no custom view managers.
 */
package Me

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

import ua.jallenia.DynamicSplashModule

class DynamicSplashPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(DynamicSplashModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        emptyList()
}
