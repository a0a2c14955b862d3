package ua.jallenia

import androidx.core.content.FileProvider

/** [FileProvider] subclass that adds no behavior of its own. */
class AppUpdateFileProvider : FileProvider()
