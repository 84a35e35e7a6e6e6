/*
 * Builds the purposes and vendors the app shows consent for once, at construction, then answers
 * lookups on them. The constructor runs the static helpers in order. First it builds purposes from
 * the SDK config plus the custom purposes whose IDs are valid. It then merges vendors from the IAB
 * list, the SDK vendors and the custom vendors, dropping purpose IDs that are not declared. It
 * selects vendors by the app's vendor config, builds publisher restrictions on TV, drops vendors
 * with no purposes or features, and finally flags the purposes the remaining vendors use. Purpose
 * and Vendor objects are shared and changed in place, so flags set here and by markEssential show
 * up in every getter.
 */
package io.didomi.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.AppConfiguration;
import app.config.ConfigLoader;
import app.config.VendorList;
import consent.ConsentExtensionsKt;
import app.consent.switches.VendorLookup;
import io.didomi.sdk.models.Feature;
import io.didomi.sdk.models.SpecialFeature;
import io.didomi.sdk.models.SpecialPurpose;
import app.model.ConsentItem;
import app.text.TranslationManager;
import consent.restrictions.PublisherRestriction;
import consent.restrictions.PublisherRestrictions;
import utils.VendorUtilsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The fields are filled by the constructor; vendors, purposes and purposesById are never
 * reassigned after it, so the getters reflect construction plus any in-place edits.
 */
public class VendorPurposeRepository {

    /**
     * Map of purposes, referenced by the purpose ID
     */
    private Map<String, Purpose> purposesById;
    /**
     * The vendor details in cache
     */
    private Map<String, Vendor> vendorsById;
    /**
     * The publisher restrictions that have been defined for the current publisher.
     */
    private List<PublisherRestriction> publisherRestrictions;
    /**
     * The set of vendors that are available in the current app
     */
    private Set<Vendor> vendors;

    /**
     * The set of purposes that are used by the vendors in the current app
     */
    private Set<Purpose> purposes;

    /**
     * Configuration repository
     */
    private ConfigLoader configuration;

    /**
     * Create the map of configuration purposes from the list in the config
     */
    static Map<String, Purpose> createPurposes(final Collection<Purpose> configurationPurposes,
                                               final Collection<CustomPurpose> customPurposes, TranslationManager translationManager) {
        // Start with the configuration purposes
        final Map<String, Purpose> result = new HashMap<>();
        // Configuration purposes go in first, so a valid custom purpose with the same ID
        // overwrites the configuration one.
        for (Purpose p : configurationPurposes) {
            result.put(p.getId(), p);
        }

        // Add the custom purposes (and check the IDs)
        final Pattern customPurposeIdPattern = Pattern.compile("^[A-Za-z0-9-_]+$");
        // IDs must be non-empty and hold only ASCII letters, digits, '-' or '_'. For example,
        // "my_purpose-1" passes, while "my purpose" is logged and skipped and never reaches the
        // map.
        for (final CustomPurpose p : customPurposes) {
            if (customPurposeIdPattern.matcher(p.getId()).matches()) {
                // Custom purposes get a null IAB ID, so getPurposeByIabId and the special-feature
                // lookups never match them; their name and description go through the translation
                // manager.
                final Purpose purpose =
                        new Purpose(
                                p.getId(),
                                null,
                                translationManager.getCustomTranslation(p.getName()),
                                translationManager.getCustomTranslation(p.getDescription()),
                                "", true);
                result.put(p.getId(), purpose);
            } else {
                Log.e("The custom purpose ID \"" + p.getId() + "\" is invalid. It must be a lowercase string with only alphabetical characters, numbers, - or _ ([a-z0-9-_)])");
            }
        }

        return result;
    }

    /**
     * Create the map of vendor details from all the sources
     */
    static Map<String, Vendor> createVendors(final Map<String, Purpose> purposesById,
                                             final Collection<Vendor> googleVendors,
                                             final Collection<Vendor> didomiVendors,
                                             final Collection<Vendor> customVendors) {

        // Start with the vendors of the vendor list
        final Map<String, Vendor> vendorsById = new HashMap<>();
        // IAB vendors are filtered and keyed by their own ID before merging, so mergeVendors
        // receives them already cleaned and keyed.
        for (Vendor v : googleVendors) {
            filterVendorPurposes(purposesById, v);
            vendorsById.put(v.getId(), v);
        }

        // Merge Didomi vendors
        final Map<String, Vendor> vendorsMerged = mergeVendors(purposesById, vendorsById, didomiVendors);

        // Add the custom vendors
        for (Vendor v : customVendors) {
            // Custom vendors are added last, so one whose ID equals a merged vendor's key replaces
            // that vendor in the result.
            filterVendorPurposes(purposesById, v);
            vendorsMerged.put(v.getId(), v);
        }

        return vendorsMerged;
    }

    /**
     * Create the list of publisher restrictions
     */
    private static List<PublisherRestriction> createPublisherRestrictions(final List<AppConfiguration.App.Vendors.IABVendors.PublisherRestriction> configuration,
                                                                          final VendorList vendorList,
                                                                          final Map<String, Purpose> purposesById,
                                                                          final Set<Vendor> vendors) {
        // The restrictions are built from the app's configuration rules, the IAB list, the known
        // purposes and the selected vendors; applyToVendors runs on those vendors, and only the
        // restriction list is kept.
        final PublisherRestrictions restrictions = new PublisherRestrictions(configuration, vendorList, purposesById, vendors);
        restrictions.applyToVendors();
        return restrictions.getRestrictions();
    }

    /**
     * Merge both lists of vendors, ensuring that we don't have duplicates (either by ID or iabId)
     */
    static Map<String, Vendor> mergeVendors(final Map<String, Purpose> purposesById, final Map<String, Vendor> googleVendors,
                                            final Collection<Vendor> didomiVendors) {
        final Map<String, Vendor> mergedVendors = new HashMap<>();
        // Collects keys of IAB vendors already stored under a Didomi ID, so the final loop does
        // not add them a second time under their own key.
        List<String> googleVendorsMergedIds = new ArrayList<>();
        for (Vendor didomiVendor : didomiVendors) {
            // Look up the matching IAB vendor
            final Vendor googleVendor = findIabVendor(googleVendors, didomiVendor);
            if (googleVendor != null) {
                // When both share one ID, the IAB vendor is kept as it is without merging, and its
                // IAB ID is recorded instead of its ID.
                if (googleVendor.getId().equals(didomiVendor.getId()) && googleVendor.getIabId() != null) {
                    googleVendorsMergedIds.add(googleVendor.getIabId());
                } else {
                    // For example, Didomi vendor "v1" with IAB2 namespace "755" finds the IAB
                    // vendor keyed "755". "755" is recorded, the Didomi data is merged into that
                    // IAB vendor, and it is stored only under "v1".
                    googleVendorsMergedIds.add(googleVendor.getId());
                    // Merge the Didomi vendor into the IAB vendor
                    googleVendor.mergeWithDidomiVendor(didomiVendor);
                }
                mergedVendors.put(didomiVendor.getId(), googleVendor);
            } else {
                // No matching IAB vendor, keep the Didomi vendor
                filterVendorPurposes(purposesById, didomiVendor);
                mergedVendors.put(didomiVendor.getId(), didomiVendor);
            }
        }

        // Every IAB vendor not claimed by a Didomi vendor is kept under its own key.
        for (Map.Entry<String, Vendor> googleVendor : googleVendors.entrySet()) {
            if (!googleVendorsMergedIds.contains(googleVendor.getKey())) {
                mergedVendors.put(googleVendor.getKey(), googleVendor.getValue());
            }
        }

        return mergedVendors;
    }

    /**
     * Find an iab vendor that matches the given didomi vendor
     */
    @Nullable
    static Vendor findIabVendor(final Map<String, Vendor> iabVendors,
                                final Vendor didomiVendor) {
        // Get the IAB ID from the Didomi vendor, if possible
        if (didomiVendor.getNamespaces() != null) {
            // Only the IAB2 namespace links a Didomi vendor to an IAB vendor; a vendor without
            // namespaces or without an IAB2 ID yields null.
            final String iabId = didomiVendor.getNamespaces().getIab2();
            if (iabId != null) {
                final Vendor foundIABVendor = VendorLookup.findVendor(iabVendors, iabId);
                // A hit that is not an IAB vendor counts as no match. Clearing IAB2 on failure
                // leaves the Didomi vendor standing alone, also for later reads of its namespaces.
                if (foundIABVendor != null && foundIABVendor.isIABVendor()) {
                    return foundIABVendor;
                } else {
                    // Invalid IAB2 ID, ignore it
                    didomiVendor.getNamespaces().setIab2(null);
                }
            }
        }
        return null;
    }

    /**
     * Filter the purpose IDs of the vendor, removing all that are not declared by the SDK
     */
    static void filterVendorPurposes(Map<String, Purpose> purposesById, Vendor vendor) {
        // Both lists are replaced with new ArrayLists rather than filtered in place; special
        // purposes, features, special features and essential purposes are left untouched.
        vendor.setPurposeIds(filterPurposeIds(purposesById, vendor.getPurposeIds()));
        vendor.setLegIntPurposeIds(filterPurposeIds(purposesById, vendor.getLegIntPurposeIds()));
    }

    /**
     * Filter the purpose IDs by excluding those that are not declared in the given purposes
     */
    private static List<String> filterPurposeIds(Map<String, Purpose> purposesById, List<String> purposeIds) {
        // Create a new filtered list
        final List<String> filteredIds = new ArrayList<>();

        // Only add items that are part of the purposes
        for (String id : purposeIds) {
            // Input order and duplicates are kept. For example, ["1","x","1"] with only "1"
            // declared gives ["1","1"].
            if (purposesById.containsKey(id)) {
                filteredIds.add(id);
            }
        }

        // Return the new list
        return filteredIds;
    }

    /**
     * Collect the list of purposes by analysing the vendors
     */
    static Set<Purpose> collectConsentPurposes(ConfigLoader config, Map<String, Purpose> purposesById, Set<Vendor> vendors) {
        // Flags are set on the shared Purpose objects in purposesById. A purpose used for consent
        // by one vendor and for legitimate interest by another ends up with both flags, yet
        // appears once in the set.
        Set<Purpose> purposes = new HashSet<>();
        for (final Vendor vendor : vendors) {
            // Collect purpose consent
            for (final String id : vendor.getPurposeIds()) {
                if (purposesById.containsKey(id)) {
                    final Purpose p = purposesById.get(id);
                    p.setConsent(true);
                    purposes.add(p);
                }
            }

            // Collect purpose legitimate interest
            for (final String id : vendor.getLegIntPurposeIds()) {
                if (purposesById.containsKey(id)) {
                    final Purpose p = purposesById.get(id);
                    p.setLegitimateInterest(true);
                    purposes.add(p);
                }
            }

            // Collect essential purpose
            for (final String id : vendor.getEssentialPurposeIds()) {
                if (purposesById.containsKey(id)) {
                    final Purpose p = purposesById.get(id);
                    p.setEssential(true);
                    purposes.add(p);
                }
            }

            // On TV the set is replaced by a copy that also holds the purposes matching this
            // vendor's special feature IDs, flagged for consent.
            if (config.isTvDevice()) {
                purposes = addSpecialFeatureConsents(purposesById, purposes, vendor);
            }
        }
        return purposes;
    }

    static Map<String, Purpose> addSpecialFeaturePurposes(Collection<SpecialFeature> specialFeatures, Map<String, Purpose> purposesById) {
        // Works on a copy, so the caller's map is unchanged; a special feature whose ID equals an
        // existing purpose ID replaces that purpose in the copy.
        Map<String, Purpose> purposesMap = new HashMap<>(purposesById);
        for (SpecialFeature specialFeature : specialFeatures) {
            Purpose specialFeaturePurpose = fromSpecialFeature(specialFeature);
            purposesMap.put(specialFeature.getId(), specialFeaturePurpose);
        }
        return purposesMap;
    }

    static Set<Purpose> addSpecialFeatureConsents(Map<String, Purpose> purposesById, Collection<Purpose> purposes, Vendor vendor) {
        Set<Purpose> purposesSet = new HashSet<>(purposes);
        // Matching uses each purpose's IAB ID, not its map key, and has no isSpecialFeature check.
        // For example, vendor special feature "1" flags every purpose whose getIabId() is "1".
        for (String specialFeatureId : vendor.getSpecialFeatureIds()) {
            for (Map.Entry<String, Purpose> purposeEntry : purposesById.entrySet()) {
                String purposeIabId = purposeEntry.getValue().getIabId();
                if (purposeIabId != null && purposeIabId.equals(specialFeatureId)) {
                    Purpose purpose = purposesById.get(purposeEntry.getValue().getId());
                    purpose.setConsent(true);
                    purposesSet.add(purpose);
                }
            }
        }
        return purposesSet;
    }

    static Purpose fromSpecialFeature(SpecialFeature specialFeature) {
        // Copies the special feature's ID, IAB ID and its three texts unchanged into a new
        // Purpose.
        return new Purpose(specialFeature.getId(),
                specialFeature.getIabId(),
                specialFeature.getName(),
                specialFeature.getDescription(),
                specialFeature.getDescriptionLegal(),
                false,
                true);
    }

    /**
     * Select the subset of vendors that are defined in the configuration out of all vendors
     */
    static Set<Vendor> selectVendors(final Map<String, Vendor> vendorsById,
                                     final AppConfiguration.App.Vendors.IABVendors config,
                                     final Set<String> didomiVendorIds,
                                     final Set<Vendor> customVendors) {
        // Select IAB vendors
        final Set<Vendor> selectedVendors = new HashSet<>();
        // With all set, every IAB vendor is taken unless the exclude list holds its ID or its IAB
        // ID; non-IAB vendors are never picked in this branch.
        if (config.getAll()) {
            // Only add the IAB vendors that are not in the exclude list
            for (final Vendor v : vendorsById.values()) {
                if (v.isIABVendor() && !config.getExclude().contains(v.getId()) && !config.getExclude().contains(v.getIabId())) {
                    selectedVendors.add(v);
                }
            }
        } else {
            // Otherwise only included IDs resolved through VendorLookup are taken, and unknown IDs
            // are skipped; here exclude is checked against the vendor's ID only.
            for (String vendorId : config.getInclude()) {
                Vendor currentVendor = VendorLookup.findVendor(vendorsById, vendorId);

                if (currentVendor != null && !config.getExclude().contains(currentVendor.getId())) {
                    selectedVendors.add(currentVendor);
                }
            }
        }
        // Add Didomi vendors
        for (final String didomiVendorId : didomiVendorIds) {
            // Didomi IDs need an exact key in vendorsById. Merged IAB vendors are stored under the
            // Didomi ID, so they are found here.
            final Vendor v = vendorsById.get(didomiVendorId);
            if (v != null) {
                selectedVendors.add(v);
            }
        }
        // Add custom vendors
        selectedVendors.addAll(customVendors);

        return selectedVendors;
    }

    /**
     * Create a set of vendors that declare purposes or features
     */
    static Set<Vendor> filterVendorsWithPurposes(final Set<Vendor> vendors) {
        // Vendors left with no purpose or feature after purpose filtering and restrictions are
        // dropped, so no getter returns them.
        final Set<Vendor> filteredVendors = new HashSet<>();
        for (final Vendor vendor : vendors) {
            if (hasAnyPurposeOrFeature(vendor)) {
                filteredVendors.add(vendor);
            }
        }
        return filteredVendors;
    }

    /**
     * True when at least one of the six ID lists is non-empty.
     */
    private static boolean hasAnyPurposeOrFeature(Vendor vendor) {
        return (!vendor.getPurposeIds().isEmpty() ||
                !vendor.getLegIntPurposeIds().isEmpty() ||
                !vendor.getSpecialPurposeIds().isEmpty() ||
                !vendor.getEssentialPurposeIds().isEmpty() ||
                !vendor.getFeatureIds().isEmpty() ||
                !vendor.getSpecialFeatureIds().isEmpty()
        );
    }

    /**
     * Order matters. Purposes must exist before vendors are built so filtering knows the declared
     * IDs, TV special-feature purposes are added before that, and the purposes set is computed
     * last from the final vendors.
     */
    public VendorPurposeRepository(ConfigLoader configuration, TranslationManager translationManager) {
        // Create purposes and vendors
        this.purposesById = createPurposes(configuration.getSdkConfig().getPurposes(),
                configuration.getMasterConfig().getApp().getCustomPurposes(), translationManager);
        this.configuration = configuration;
        if (configuration.isTvDevice()) {
            this.purposesById = addSpecialFeaturePurposes(configuration.getSdkConfig().getSpecialFeatures(), purposesById);
        }

        // Vendors come from the IAB list first, then the SDK vendors, then the app's prefixed
        // custom vendors.
        final Map<String, Vendor> vendorsById =
                createVendors(
                        this.purposesById,
                        configuration.getIabVendorList().getVendors().values(),
                        configuration.getSdkConfig().getVendors(),
                        ConsentExtensionsKt.prefixCustomVendors(configuration.getMasterConfig().getApp().getVendors())
                );
        this.vendorsById = vendorsById;

        // Collect the set of vendors and purposes to use
        final Set<Vendor> vendors =
                selectVendors(
                        vendorsById,
                        configuration.getMasterConfig().getApp().getVendors().getIab(),
                        configuration.getMasterConfig().getApp().getVendors().getDidomi(),
                        ConsentExtensionsKt.prefixCustomVendors(configuration.getMasterConfig().getApp().getVendors())
                );

        // Collect the list of publisher restrictions
        if (configuration.isTvDevice()) {
            // Restrictions are built only on TV and before the purpose-less vendors are filtered
            // out, because applying them can change vendor purposes. On other devices publisherRestrictions
            // stays null until it is first read.
            publisherRestrictions =
                    createPublisherRestrictions(
                            configuration.getMasterConfig().getApp().getVendors().getIab().getRestrictions(),
                            configuration.getIabVendorList(),
                            this.purposesById,
                            vendors
                    );
        }

        // Filter the vendors that have purposes or features declared
        this.vendors = filterVendorsWithPurposes(vendors);
        // Purposes are collected from the filtered vendor set, after restrictions may have changed
        // vendor purposes.
        this.purposes = collectConsentPurposes(this.configuration, this.purposesById, this.vendors);
    }

    /**
     * Only the name and description change, and only for custom purposes present in the map; since
     * the objects are shared, the purposes set shows the new texts too.
     */
    public void updateCustomPurposeTexts(TranslationManager translationManager) {
        for (final CustomPurpose p : configuration.getMasterConfig().getApp().getCustomPurposes()) {
            Purpose purpose = purposesById.get(p.getId());
            if (purpose != null) {
                purpose.setName(translationManager.getCustomTranslation(p.getName()));
                purpose.setDescription(translationManager.getCustomTranslation(p.getDescription()));
            }
        }
    }

    /**
     * Returns the stored list itself, so items a caller adds stay in the repository.
     */
    public List<PublisherRestriction> getPublisherRestrictions() {
        if (publisherRestrictions == null) {
            publisherRestrictions = new ArrayList<>();
        }
        return publisherRestrictions;
    }

    /**
     * A null input gives an empty set; IDs with no purpose are skipped.
     */
    public Set<Purpose> getPurposesByIds(Set<String> purposeIds) {
        Set<Purpose> purposeSet = new HashSet<>();
        if (purposeIds != null) {
            for (String purposeId : purposeIds) {
                Purpose purpose = getPurposeById(purposeId);

                if (purpose != null) {
                    purposeSet.add(purpose);
                }
            }
        }

        return purposeSet;
    }

    /**
     * id must be non-null, since equals is called on it. The scan covers every purpose, including
     * TV special-feature ones, and returns the first match in map order or null.
     */
    public Purpose getPurposeByIabId(String id) {
        for (Purpose purpose : purposesById.values()) {
            if (id.equals(purpose.getIabId())) {
                return purpose;
            }
        }

        return null;
    }

    /**
     * A null input gives an empty set; each ID goes through getVendorById, and unknown ones are
     * skipped.
     */
    public Set<Vendor> getVendorsByIds(Set<String> vendors) {
        Set<Vendor> vendorSet = new HashSet<>();
        if (vendors != null) {
            for (String vendorId : vendors) {
                Vendor vendor = getVendorById(vendorId);

                if (vendor != null) {
                    vendorSet.add(vendor);
                }
            }
        }

        return vendorSet;
    }

    /**
     * Returns the internal map of every known vendor, not only the selected ones.
     */
    public Map<String, Vendor> getVendorMap() {
        return vendorsById;
    }

    /**
     * Covers every known vendor, selected or not; matching is left to VendorLookup rather than an
     * exact key lookup.
     */
    public Vendor getVendorById(String vendorId) {
        if (vendorsById == null) {
            return null;
        }

        return VendorLookup.findVendor(vendorsById, vendorId);
    }

    /**
     * Exact key lookup; special-feature purposes are present only on TV.
     */
    public Purpose getPurposeById(String purposeId) {
        if (purposesById == null) {
            return null;
        }

        return purposesById.get(purposeId);
    }

    /**
     * Read from the IAB vendor list, whether or not any selected vendor uses it.
     */
    public SpecialPurpose getSpecialPurposeById(String specialPurposeId) {
        return configuration.getIabVendorList().getSpecialPurposes().get(specialPurposeId);
    }

    /**
     * Union over the selected vendors only.
     */
    public Set<String> getSpecialPurposeIds() {
        Set<String> specialPurposeIds = new HashSet<>();
        for (final Vendor vendor : vendors) {
            specialPurposeIds.addAll(vendor.getSpecialPurposeIds());
        }

        return specialPurposeIds;
    }

    /**
     * IDs missing from the IAB vendor list are dropped.
     */
    public Set<SpecialPurpose> getSpecialPurposes() {
        Set<String> ids = getSpecialPurposeIds();
        Set<SpecialPurpose> specialPurposes = new HashSet<>();
        for (String specialPurposeId : ids) {
            SpecialPurpose specialPurpose = getSpecialPurposeById(specialPurposeId);
            if (specialPurpose != null) {
                specialPurposes.add(specialPurpose);
            }
        }
        return specialPurposes;
    }

    public Feature getFeatureById(String featureId) {
        return configuration.getIabVendorList().getFeatures().get(featureId);
    }

    /**
     * Union over the selected vendors only.
     */
    public Set<String> getFeatureIds() {
        Set<String> featureIds = new HashSet<>();
        for (final Vendor vendor : vendors) {
            featureIds.addAll(vendor.getFeatureIds());
        }
        return featureIds;
    }

    /**
     * IDs missing from the IAB vendor list are dropped.
     */
    public Set<Feature> getFeatures() {
        Set<String> ids = getFeatureIds();
        Set<Feature> features = new HashSet<>();
        for (String featureId : ids) {
            Feature feature = getFeatureById(featureId);
            if (feature != null) {
                features.add(feature);
            }
        }
        return features;
    }

    /**
     * Returns the stored set itself, not a copy.
     */
    public Set<Vendor> getVendors() {
        return vendors;
    }

    public Set<String> getVendorIds() {
        Set<String> ids = new HashSet<>();
        for (final Vendor v : vendors) {
            ids.add(v.getId());
        }
        return ids;
    }

    /**
     * @return list of vendor ids without any other purpose than essential
     */
    public Set<String> getVendorIdsFiltered() {
        Set<String> vendorsIds = new HashSet<>();
        for (final Vendor vendor : vendors) {
            if (VendorUtilsKt.getHasEssentialOnlyPurposes(vendor)) {
                vendorsIds.add(vendor.getId());
            }
        }
        return vendorsIds;
    }

    /**
     * @return list of vendors without consent or li
     */
    public Set<String> getVendorIdsWithoutConsentOrLi() {
        Set<String> ids = new HashSet<>();
        for (Vendor vendor : vendors) {
            if (vendor.hasNoConsentOrLIPurposes()) {
                ids.add(vendor.getId());
            }
        }

        return ids;
    }

    /**
     * Only consent purposes count; vendors with legitimate-interest purposes alone are left out.
     */
    public Set<Vendor> getVendorsWithPurposes() {
        final Set<Vendor> filteredVendors = new HashSet<>();
        for (final Vendor vendor : vendors) {
            if (!vendor.getPurposeIds().isEmpty()) {
                filteredVendors.add(vendor);
            }
        }
        return filteredVendors;
    }

    public Set<String> getVendorIdsWithPurposes() {
        // This local shadows the vendors field; it holds only the vendors with consent purposes.
        Set<Vendor> vendors = getVendorsWithPurposes();
        Set<String> ids = new HashSet<>();
        for (Vendor vendor : vendors) {
            ids.add(vendor.getId());
        }

        return ids;
    }

    public Set<Vendor> getVendorsWithLegIntPurposes() {
        final Set<Vendor> filteredVendors = new HashSet<>();
        for (final Vendor vendor : vendors) {
            if (!vendor.getLegIntPurposeIds().isEmpty()) {
                filteredVendors.add(vendor);
            }
        }
        return filteredVendors;
    }

    public Set<String> getVendorIdsWithLegIntPurposes() {
        Set<String> ids = new HashSet<>();
        for (Vendor vendor : getVendorsWithLegIntPurposes()) {
            ids.add(vendor.getId());
        }

        return ids;
    }

    /**
     * Get the list of all purposes with consent
     */
    public Set<Purpose> getConsentedPurposes() {
        // Relies on the consent flags set by collectConsentPurposes, including TV special-feature
        // purposes.
        final Set<Purpose> filteredPurposes = new HashSet<>();
        for (final Purpose purpose : purposes) {
            if (purpose.isConsent()) {
                filteredPurposes.add(purpose);
            }
        }
        return filteredPurposes;
    }

    /**
     * Get the list of all purposes with LegInt
     */
    public Set<Purpose> getLegIntPurposes() {
        // Relies on the legitimate-interest flags set by collectConsentPurposes.
        final Set<Purpose> filteredPurposes = new HashSet<>();
        for (final Purpose purpose : purposes) {
            if (purpose.isLegitimateInterest()) {
                filteredPurposes.add(purpose);
            }
        }
        return filteredPurposes;
    }

    /**
     * Get the list of all purposes used by the configured vendors
     */
    @NonNull
    public Set<Purpose> getPurposes() {
        // Returns the stored set itself, which is never null after construction.
        return purposes;
    }

    public Set<String> getPurposeIds() {
        Set<Purpose> purposes = getPurposes();
        Set<String> purposeIds = new HashSet<>();
        for (Purpose purpose : purposes) {
            purposeIds.add(purpose.getId());
        }

        return purposeIds;
    }

    /**
     * Holds the special purposes and features used by the selected vendors; special features are
     * not included.
     */
    public Set<ConsentItem> getSpecialPurposesAndFeatures() {
        Set<ConsentItem> disclosures = new HashSet<>();
        for (SpecialPurpose specialPurpose : getSpecialPurposes()) {
            disclosures.add(specialPurpose);
        }

        for (Feature feature : getFeatures()) {
            disclosures.add(feature);
        }

        return disclosures;
    }

    /**
     * A null vendor gives an empty set; IDs that resolve to nothing are skipped.
     */
    public Set<ConsentItem> getVendorDisclosures(Vendor vendor) {
        Set<ConsentItem> disclosures = new HashSet<>();

        if (vendor != null) {
            for (String specialPurposeId : vendor.getSpecialPurposeIds()) {
                SpecialPurpose specialPurpose = getSpecialPurposeById(specialPurposeId);
                if (specialPurpose != null) {
                    disclosures.add(specialPurpose);
                }
            }

            for (String featureId : vendor.getFeatureIds()) {
                Feature feature = getFeatureById(featureId);
                if (feature != null) {
                    disclosures.add(feature);
                }
            }

            // Special features resolve to purposes in purposesById; the constructor adds those
            // only on TV devices.
            for (String specialFeatureId : vendor.getSpecialFeatureIds()) {
                Purpose purpose = getSpecialFeaturePurpose(specialFeatureId);
                if (purpose != null) {
                    disclosures.add(purpose);
                }
            }
        }

        return disclosures;
    }

    /**
     * A null vendor gives an empty set; essential IDs with no purpose are skipped.
     */
    public Set<Purpose> getEssentialPurposesFor(Vendor vendor) {
        Set<Purpose> purposeSet = new HashSet<>();
        if (vendor != null) {
            for (String purposeId : vendor.getEssentialPurposeIds()) {
                Purpose purpose = getPurposeById(purposeId);

                if (purpose != null) {
                    purposeSet.add(purpose);
                }
            }
        }

        return purposeSet;
    }

    /**
     * Returns the first purpose flagged as a special feature whose IAB ID equals the given ID, or
     * null; map order decides if several match.
     */
    public Purpose getSpecialFeaturePurpose(String specialFeatureId) {
        for (Map.Entry<String, Purpose> purposeEntry : purposesById.entrySet()) {
            Purpose purpose = purposeEntry.getValue();
            String purposeIabId = purposeEntry.getValue().getIabId();
            if (purpose.isSpecialFeature() && purposeIabId != null && purposeIabId.equals(specialFeatureId)) {
                return purpose;
            }
        }

        return null;
    }

    /**
     * Sets the essential flag and moves the purpose out of each selected vendor's consent and
     * legitimate-interest lists into its essential list. For example, purposes [a,b] and
     * legitimate interest [b] with {b} leave [a] and [] and add b to the essential list once. The
     * purposes set and the other flags are not recomputed.
     */
    public void markEssential(Set<Purpose> essentialPurposes){
        for (Purpose purpose : essentialPurposes) {
            purpose.setEssential(true);
            String id = purpose.getId();
            // Without a vendor set, only the flag is set.
            if (vendors == null) {
                continue;
            }
            for (Vendor vendor : vendors) {
                // remove returns whether the ID was there, and it removes only the first
                // occurrence.
                boolean hasPurpose = vendor.getPurposeIds().remove(id);
                boolean hasLIPurpose = vendor.getLegIntPurposeIds().remove(id);
                if (hasPurpose || hasLIPurpose) {
                    vendor.getEssentialPurposeIds().add(id);
                }
            }
        }
    }
}
