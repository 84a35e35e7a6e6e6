/*
 * Loads the consent SDK configuration in a fixed order, driven by initialize. First it loads the
 * app configuration from a given URL, from a URL built from the API key and notice id, or from a
 * local asset. Then it loads the master SDK configuration from a bundled asset, and finally the
 * IAB vendor list through RemoteFileCache. The order matters because the vendor-list download
 * reads IAB settings from the app configuration, and vendor processing uses the SDK configuration.
 * Results are kept in fields and exposed through getters, and the same cache also fetches
 * per-vendor device storage disclosures on demand.
 */
package app.config;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import consent.ConsentExtensionsKt;

import io.didomi.sdk.DidomiInitializeParameters;
import io.didomi.sdk.Log;
import io.didomi.sdk.SdkConfig;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.models.DeviceStorageDisclosures;
import io.didomi.sdk.remote.RemoteFile;
import io.didomi.sdk.remote.RemoteFileCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public class ConfigLoader {

    /**
     * Seven days, which is 604800 seconds, passed as the cache duration for the IAB vendor list
     * file.
     */
    private static final int CACHE_DURATION_SECONDS = (int) TimeUnit.DAYS.toSeconds(7);

    private final String apiKey;
    private final String noticeId;
    private final String localConfigurationPath;
    private final String remoteConfigurationUrl;
    private final Boolean disableRemoteConfig;

    // Gson object to deserialize the loaded JSON data into the config expected classes
    private final Gson gson = new Gson();
    private final RemoteFileCache remoteFetcher;
    private final SdkConfig deviceContext;

    /**
     * Set by loadMasterConfig when the configuration URL is built from the API key and notice id.
     * applyCacheFlag then copies it into the IAB cacheDisabled setting.
     */
    private boolean usingDefaultRemote = false;
    ConsentConfiguration sdkConfig;
    VendorList iabVendorList;
    VendorListProcessor vendorListProcessor;
    AppConfiguration masterConfig;

    public ConfigLoader(RemoteFileCache fileCache, SdkConfig deviceContext, DidomiInitializeParameters parameters) {
        this.remoteFetcher = fileCache;
        this.deviceContext = deviceContext;
        this.apiKey = parameters.apiKey;
        // On a TV device the TV notice id is used instead of the regular one.
        this.noticeId = deviceContext.isTvDevice() ? parameters.tvNoticeId : parameters.noticeId;

        // TV devices ignore any local path, custom URL or remote-disable flag and always take the
        // API-key/notice-id remote path, logging a warning if any of them was supplied.
        if (deviceContext.isTvDevice()) {
            if (parameters.localConfigurationPath != null || parameters.remoteConfigurationUrl != null || parameters.disableDidomiRemoteConfig) {
                Log.w("TV device detected: Only remote console configuration is allowed");
            }
            this.localConfigurationPath = null;
            this.remoteConfigurationUrl = null;
            this.disableRemoteConfig = false;
        } else {
            // When no local path is given, the asset name didomi_config.json is used.
            this.localConfigurationPath = parameters.localConfigurationPath != null ? parameters.localConfigurationPath : "didomi_config.json";
            this.remoteConfigurationUrl = parameters.remoteConfigurationUrl;
            this.disableRemoteConfig = parameters.disableDidomiRemoteConfig;
        }
    }

    private ConsentConfiguration loadSdkConfig(Context context, boolean isCmpV2) throws Exception {
        // A previously loaded configuration is returned as is, without rereading the asset.
        if (this.sdkConfig != null) {
            return this.sdkConfig;
        } else if (isCmpV2) {
            return loadSdkConfigV2(context);
        } else {
            return loadSdkConfigV1(context);
        }
    }

    private ConsentConfiguration loadSdkConfigV1(Context context) throws Exception {
        return this.gson.fromJson(readAssetFile(context, "didomi_master_config.json"), TcfV1Configuration.class);
    }

    private ConsentConfiguration loadSdkConfigV2(Context context) throws Exception {
        return this.gson.fromJson(readAssetFile(context, "didomi_master_config.json"), TcfV2Configuration.class);
    }

    private VendorList loadIabVendorList(boolean isCmpV2) throws Exception {
        // When a list is already loaded, nothing is downloaded, but the list is still passed
        // through processVendorList below.
        VendorList iabVendorList = this.iabVendorList;
        if (iabVendorList == null) {
            // Endpoints are different depending on the CMP version
            final String endpoint = isCmpV2 ? "v2" : "v1";
            final String cacheFileKey = isCmpV2 ? "didomi_iab_config_v2" : "didomi_iab_config";
            final String defaultAppResourceFileName = isCmpV2 ? "didomi_iab_config_v2.json" : "didomi_iab_config.json";

            String iabVendorsResult = downloadIabVendors(endpoint, cacheFileKey, defaultAppResourceFileName);

            if (isCmpV2) {
                iabVendorList = parseIabVendorListV2(iabVendorsResult);
            } else {
                iabVendorList = parseIabVendorListV1(iabVendorsResult);
            }
        }

        // Relies on initialize having set vendorListProcessor and sdkConfig before this call.
        // Otherwise a NullPointerException is raised here.
        this.vendorListProcessor.processVendorList(this.sdkConfig, iabVendorList, isCmpV2);
        return iabVendorList;
    }

    private String downloadIabVendors(String endpoint, String cacheFileKey, String defaultAppResourceFileName) throws Exception {
        // Reads masterConfig, so the app configuration must be loaded first.
        boolean isRemoteCacheDisabled = this.masterConfig.getApp().getVendors().getIab().getCacheDisabled();
        int remoteTimeoutSeconds = this.masterConfig.getApp().getVendors().getIab().getUpdateGVLTimeout();
        // The setting is in seconds; for example, 3 becomes 3000 ms.
        int timeoutInMs = remoteTimeoutSeconds * 1000;

        // The app resource file name is passed only when caching is enabled. The last argument is
        // true only when caching is disabled and the timeout is 0.
        RemoteFile iabConfig = new RemoteFile(
                this.deviceContext.getTcfVendorListUrl(endpoint),
                true,
                cacheFileKey,
                CACHE_DURATION_SECONDS,
                isRemoteCacheDisabled ? null : defaultAppResourceFileName,
                false,
                timeoutInMs,
                timeoutInMs == 0 && isRemoteCacheDisabled
        );

        String result;
        // A null result from the cache is turned into a logged, thrown exception, which initialize
        // then wraps.
        if ((result = this.remoteFetcher.readRemoteContent(iabConfig)) != null) {
            return result;
        } else {
            final String ERROR_MESSAGE = "Unable to download the IAB vendors list";
            Log.e(ERROR_MESSAGE);
            throw new Exception(ERROR_MESSAGE);
        }
    }

    private VendorList parseIabVendorListV1(String json) {
        // The v1 JSON holds vendors and features as arrays, so the parsed sets must be converted
        // into maps before the list can be used through the VendorList interface.
        VendorListSetPayload payload = this.gson.fromJson(json, VendorListSetPayload.class);
        this.vendorListProcessor.convertToMaps(payload);

        return payload;
    }

    private VendorList parseIabVendorListV2(String json) {
        return this.gson.fromJson(json, VendorListMapPayload.class);
    }

    private AppConfiguration loadMasterConfig() {
        // On a reload, the cache flag is reapplied using the usingDefaultRemote value from the
        // earlier load.
        if (this.masterConfig != null) {
            applyCacheFlag(this.masterConfig);
            return this.masterConfig;
        }

        this.usingDefaultRemote = false;
        RemoteFile appConfig;

        // A custom URL takes precedence over the API-key/notice-id URL. In all three branches the
        // local configuration path is passed along with the same cache key.
        if (this.remoteConfigurationUrl != null) {
            // If a public `remoteConfigurationUrl` is specified in the didomi params, its content is read as JSON.
            // The local configuration file is used as backup
            appConfig = new RemoteFile(this.remoteConfigurationUrl, true, "didomi_config_cache.json", 3600, this.localConfigurationPath);
        } else { // When no public `remoteConfigurationUrl` is specified in the didomi params
            if (!this.disableRemoteConfig) {
                // the SDK will attempt to fetch the didomi_config using the given API KEY and noticeId. Use the local configuration file as backup.
                appConfig = new RemoteFile(this.deviceContext.getConfigUrl(apiKey, noticeId), true, "didomi_config_cache.json", 3600, this.localConfigurationPath);
                this.usingDefaultRemote = true;
            } else {
                // the SDK will read the didomi_config from the local configuration JSON file provided (a local didomi_config.json is used by default)
                appConfig = new RemoteFile(null, false, "didomi_config_cache.json", 3600, this.localConfigurationPath);
            }
        }

        // If the content is null, Gson returns null for a null string, and applyCacheFlag then
        // skips the null config.
        String jsonConfig = remoteFetcher.readRemoteContent(appConfig);
        AppConfiguration config = this.gson.fromJson(jsonConfig, AppConfiguration.class);

        applyCacheFlag(config);

        return config;
    }

    private void applyCacheFlag(AppConfiguration config) {
        if (config == null) {
            return;
        }

        // IAB caching is disabled exactly when the app configuration came from the URL built from
        // the API key and notice id.
        config.getApp().getVendors().getIab().setCacheDisabled(this.usingDefaultRemote);
    }

    /**
     * Load the content of a file asset (on the app's resources)
     *
     * @param path name of file (supposed to be inside the app's assets folder)
     * @return string with the content of the file
     */
    @Nullable
    public static String readAssetFile(Context context, String path) throws Exception {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(path))
            );
            String mLine;
            // Lines are concatenated without their line terminators, which is harmless for JSON.
            // An empty file yields an empty string.
            String jsonContent = "";
            while ((mLine = reader.readLine()) != null) {
                jsonContent += mLine;
            }
            return jsonContent;
        } catch (IOException e) {
            final String ERROR_MESSAGE = "Unable to read the configuration file";
            Log.e(ERROR_MESSAGE, e);
            // The IOException is logged with its details, but the thrown exception carries only
            // the message.
            throw new Exception(ERROR_MESSAGE);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("Unable to close the stream reader for the configuration file", e);
                }
            }
        }
    }

    /**
     * Any failure in the steps below is logged and rethrown as a single generic exception, so
     * callers cannot tell which step failed.
     */
    public void initialize(Context context) throws Exception {
        try {
            // Must run first: isTvDevice, downloadIabVendors and applyCacheFlag all read the app
            // configuration.
            this.masterConfig = loadMasterConfig();
            this.vendorListProcessor = new VendorListProcessor();

            // The IAB TCF version of the configuration (2) selects the v2 formats.
            boolean isTcfV2 = this.isTvDevice();
            // sdkConfig must be assigned before loadIabVendorList, which passes it to
            // processVendorList.
            this.sdkConfig = this.loadSdkConfig(context, isTcfV2);
            this.iabVendorList = this.loadIabVendorList(isTcfV2);
        } catch (Exception e) {
            final String ERROR_MESSAGE = "Unable to load the configuration for the Didomi SDK";
            Log.e(ERROR_MESSAGE, e);
            throw new Exception(ERROR_MESSAGE);
        }
    }

    public boolean isTvDevice() {
        // Requires the app configuration to be loaded; before initialize, getMasterConfig returns
        // null and this call throws.
        return ConsentExtensionsKt.hasStatusCode(getMasterConfig().getApp().getVendors().getIab(), 2);
    }

    public boolean isSdkFeatureEnabled() {
        return ConsentExtensionsKt.hasStatusCode(getMasterConfig().getApp().getVendors().getIab(), 1);
    }

    @Nullable
    public String getConfigVersion() {
        return getMasterConfig().getApp().getDeploymentId();
    }

    public AppConfiguration getMasterConfig() {
        return this.masterConfig;
    }

    public VendorList getIabVendorList() {
        return this.iabVendorList;
    }

    public ConsentConfiguration getSdkConfig() {
        return this.sdkConfig;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void loadDeviceStorageDisclosures(Vendor vendor) {

        DeviceStorageDisclosures vendorStorageInformation = null;
        String url = vendor.getDeviceStorageDisclosureUrl();
        // With no URL the vendor is left untouched. In every other case
        // updateDeviceStorageDisclosures is called, possibly with null.
        if (url == null) {
            // The disclosure URL is optional
            return;
        }

        RemoteFile vendorInfoFile = new RemoteFile(url, true, null, 0, null);

        String jsonString = remoteFetcher.readRemoteContent(vendorInfoFile);
        if (jsonString != null) { // the content is null when the file could not be read
            try {
                // Parse errors are only logged, leaving the disclosures null.
                vendorStorageInformation = this.gson.fromJson(jsonString, DeviceStorageDisclosures.class);
            } catch (Exception e) {
                Log.e("Error while loading vendor device storage disclosures : " + e);
            }
        }

        // Disclosures that fail their own validity check are discarded and handed to the vendor as
        // null.
        if (vendorStorageInformation != null && !vendorStorageInformation.isValid()) {
            vendorStorageInformation = null;
        }

        vendor.updateDeviceStorageDisclosures(vendorStorageInformation);
    }

    public boolean isIabEnabled(boolean commitConsent) {
        // Returns true when IAB is enabled in the app configuration or when the caller passes
        // commitConsent.
        return getMasterConfig().getApp().getVendors().getIab().getEnabled() || commitConsent;
    }
}
