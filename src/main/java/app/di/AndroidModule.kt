/*
 * Hands the Context given to the module constructor to the Dagger graph and builds single
 * instances of VendorRepository and the default SharedPreferences from that same Context.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.vendor.VendorRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * A module describing how to provide an instance of [SharedPreferences].
 */
@Module
class AndroidModule(private val context: Context) {

    @Provides
    @Singleton
    fun provideContext(): Context = context

    @Provides
    @Singleton
    fun provideLocalStorage(): VendorRepository {
        return VendorRepository(context)
    }

    @Provides
    @Singleton
    fun provideSharedPreferences(): SharedPreferences {
        // Reads the app's default preferences file for this Context; as a singleton, every
        // injection in the component gets the same object.
        return PreferenceManager.getDefaultSharedPreferences(context)
    }
}
