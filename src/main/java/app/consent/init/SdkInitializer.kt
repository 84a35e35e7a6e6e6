/*
 * Builds and holds the dependency-injection component the SDK reads through component. initialize
 * makes four modules from its arguments, then passes each optional module field that is non-null
 * to the builder, and stores the result. Each call builds a fresh component, and every later read
 * of component sees the newest one.
 */
package app.consent.init

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.auth.TokenHolder
import app.di.AndroidModule
import app.di.ApiEventsModule
import app.di.ConfigurationModule
import app.di.ConsentModule
import app.di.CoreModule
import app.di.EventsModule
import app.di.ParametersModule
import app.di.VendorModule
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.EventDispatcher

/** Holds the SDK's dependency-injection component and builds it on initialization. */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
object SdkInitializer {

  /**
   * When non-null, initialize hands this module to the builder in place of its default; the three
   * fields below work the same way.
   */
  private var configurationModule: ConfigurationModule? = null
  private var consentModule: ConsentModule? = null
  private var coreModule: CoreModule? = null
  private var vendorModule: VendorModule? = null
  /**
   * Assigned only by initialize; reading component before that throws
   * UninitializedPropertyAccessException.
   */
  @JvmStatic
  lateinit var component: DidomiComponent
    private set

  @JvmStatic
  fun initialize(
    context: Context,
    eventsRepository: EventDispatcher,
    organizationUserRepository: TokenHolder,
    parameters: DidomiInitializeParameters
  ) {
    // These four modules come from the arguments and are set on every call, so a rebuilt component
    // always uses the context, dispatcher, token holder and parameters of the latest call.
    val builder = DaggerDidomiComponent.builder()
      .setApiEventsModule(ApiEventsModule(organizationUserRepository))
      .setAndroidModule(AndroidModule(context))
      .setEventsModule(EventsModule(eventsRepository))
      .setParametersModule(ParametersModule(parameters))

    // Optional modules replace the defaults when they have been set
    configurationModule?.let(builder::setConfigurationModule)
    consentModule?.let(builder::setConsentModule)
    coreModule?.let(builder::setCoreModule)
    vendorModule?.let(builder::setVendorModule)

    // Any component from an earlier call is replaced here.
    component = builder.build()
  }
}
