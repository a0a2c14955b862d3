package Me

import ua.jallenia.R

/** The app's resource ids under the names the code reads them by. */
object StringResources {
    val intercomApiKey = R.string.intercom_api_key
    val intercomAppId = R.string.intercom_app_id
    val appsflyerKey = R.string.appsflyer_key
}

object ColorResources {
    val splashBackground = R.color.splash_background
}

object IdResources {
    val splashImage = R.id.splash_image
    val splashAnimation = R.id.splash_animation
    val ctaButton = R.id.cta_button
    val progressBar = R.id.progress_bar
    val closeButton = R.id.close_button
}

object LayoutResources {
    val dynamicSplash = R.layout.dynamic_splash
}
