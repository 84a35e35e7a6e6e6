/*
 * Turns the device's last known network location into an Address and returns null at any step that
 * cannot go on. findUserAddress first checks location permission, then reads the cached location
 * from LocationManager, then reverse-geocodes it with a Geocoder from createGeocoder. Each failure
 * is logged at info level instead of being thrown.
 */
package app.factory

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import io.didomi.sdk.Log
import javax.inject.Inject

/**
 * Provides access to the device's last known location and resolves it into an address.
 *
 * @param context The context used for permission checks and system services
 */
class DeviceLocationProvider @Inject constructor(private val context: Context) {

    /**
     * True when neither coarse nor fine location is granted.
     */
    private fun lacksLocationPermission(): Boolean {
        val coarse: Int = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        val fine: Int = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        // Either permission is enough, so this is true only when both coarse and fine are denied.
        return coarse != PackageManager.PERMISSION_GRANTED && fine != PackageManager.PERMISSION_GRANTED
    }

    /**
     * The lint permission warning is suppressed here because findUserAddress checks permission
     * before it calls this method.
     */
    @SuppressLint("MissingPermission")
    private fun getLastNetworkLocation(): Location? {
        // This reads a cached fix and does not ask for a new one, so it returns null when the
        // network provider has nothing stored.
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return manager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * reverseGeocode builds a new Geocoder through this method on every call.
     */
    fun createGeocoder(): Geocoder {
        return Geocoder(context)
    }

    fun findUserAddress(): Address? {
        val permissionsGranted = !lacksLocationPermission()
        if (!permissionsGranted) {
            Log.i(
                "Location permissions are not granted: Manifest.permission.ACCESS_COARSE_LOCATION or Manifest.permission.ACCESS_FINE_LOCATION"
            )
            return null
        }
        val location = getLastNetworkLocation() ?: run {
            Log.i("Unable to get the user last location")
            return null
        }
        return reverseGeocode(location)
    }

    @VisibleForTesting
    fun reverseGeocode(location: Location): Address? {
        // At most one result is requested. The !! turns a null list into an exception that is
        // caught below, and an empty list gives null through firstOrNull.
        return try {
            createGeocoder()
                .getFromLocation(location.latitude, location.longitude, 1)!!
                .firstOrNull()
        } catch (exception: Exception) {
            Log.i("Unable to get the user country code from the device", exception)
            null
        }
    }
}
