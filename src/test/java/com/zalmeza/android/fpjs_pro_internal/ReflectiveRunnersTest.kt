/*
 * Drives platform readers under Robolectric: the Android ID from Settings.Secure, the audio mode
 * from AudioManager, native-backed values from DataSource, and the host's network interfaces. Each
 * reader gets a working source and, where one can be withheld, a null or unusable one to pin down
 * its failure value.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Readers whose guarded runner is found through ReflectionCache.
@RunWith(RobolectricTestRunner::class)
class ReflectiveRunnersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun androidIdIsReadAndAFailureGivesAnEmptyString() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2")
        assertEquals("a1b2", AndroidIdReader(app.contentResolver).getAndroidId())
        // A null ContentResolver yields the empty string rather than null or an exception.
        assertEquals("", AndroidIdReader(null).getAndroidId())
    }

    @Test
    fun audioModeIsReadAndAMissingManagerIsTheDefaultFailure() {
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.mode = AudioManager.MODE_IN_CALL
        assertEquals(SuccessResult(AudioManager.MODE_IN_CALL), AudioModeProvider(audio).resolveMode())
        // Without an AudioManager the reader returns its UnknownOutcome error.
        assertEquals(ErrorResult(AudioModeProvider.Outcome.UnknownOutcome), AudioModeProvider(null).resolveMode())
    }

    @Test
    fun nativeValueWithoutTheLibraryIsAnUnavailableError() {
        // No native library is loaded in a JVM test, so both invokers return errors whose
        // exception classes name the missing source.
        val outcome = ReflectiveInvoker(DataSource()).load()
        assertEquals(SourceUnavailableException::class.java, (outcome as ErrorResult<*>).error!!.javaClass)
        assertEquals(FingerprintException::class.java, (ReflectiveInvoker2(DataSource()).loadComponent() as ErrorResult<*>).error!!.javaClass)
    }

    @Test
    fun networkInterfacesListTheLoopback() {
        val outcome = NetworkInterfacesProvider().collectInterfaces() as SuccessResult
        // The loopback interface is matched by the name the JDK gives the loopback address; single
        // fails if that name appears zero or several times.
        val loopback = outcome.value.single { it.getName() == java.net.NetworkInterface.getByInetAddress(java.net.InetAddress.getLoopbackAddress()).name }
        assertEquals(true, loopback.isUp())
    }
}
