/*
 * Post-processes parsed vendor lists for both IAB formats. processVendorList tags every vendor
 * with the iab namespace, maps its purpose ids through IabPurposeMapper, records the highest
 * numeric vendor id and parses the update date. convertToMaps builds the keyed maps that a
 * set-based v1 list needs before it can be processed.
 */
package app.config;

import consent.IabPurposeMapper;

import io.didomi.sdk.Log;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.models.Feature;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class VendorListProcessor {

    /**
     * Put the vendors in the "iab" namespace, map their purpose identifiers, track the highest vendor id
     * and parse the last update date of the list
     */
    public void processVendorList(ConsentConfiguration masterConfig, VendorList list, boolean isCmpV2) {
        if (list.getVendors() != null) {
            // The maximum is reset first so that reprocessing an already loaded list recomputes it
            // instead of keeping a stale value.
            list.setMaxVendorId(0);

            for (Vendor vendor : list.getVendors().values()) {
                vendor.setNamespace("iab");
                vendor.setPurposeIds(IabPurposeMapper.mapIabPurposeIds(masterConfig, vendor.getPurposeIds()));
                vendor.setLegIntPurposeIds(IabPurposeMapper.mapIabPurposeIds(masterConfig, vendor.getLegIntPurposeIds()));
                if (isCmpV2) {
                    // Flexible purposes are mapped only for v2 lists.
                    vendor.setFlexiblePurposeIds(IabPurposeMapper.mapIabPurposeIds(masterConfig, vendor.getFlexiblePurposeIds()));
                }

                // Vendor ids must be numeric strings, or NumberFormatException escapes this
                // method. For example, ids 3, 12 and 7 leave a maximum of 12.
                int id = Integer.parseInt(vendor.getId());
                if (id > list.getMaxVendorId()) {
                    list.setMaxVendorId(id);
                }
            }
        }

        if (list.getLastUpdated() != null && list.getLastUpdated().length() > 0) {
            // Expects UTC timestamps such as 2020-01-02T10:00:00Z. A string in any other form is
            // logged and left unparsed.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                list.setLastUpdated(sdf.parse(list.getLastUpdated()));
            } catch (ParseException e) {
                Log.e("Error parsing date: " + list.getLastUpdated(), e);
            }
        }
    }

    /**
     * Convert all elements from the sets into maps
     */
    protected void convertToMaps(VendorListSetPayload list) {
        Map<String, Vendor> vendorMap = toMapById(list.getVendorSet());
        Map<String, Feature> featuresMap = toMapById(list.getFeatureSet());

        // These casts hold because toMapById always builds a HashMap.
        list.vendorsMap = (HashMap<String, Vendor>) vendorMap;
        list.featuresMap = (HashMap<String, Feature>) featuresMap;
    }

    public <T> Map<String, T> toMapById(Collection<T> list) {
        Map<String, T> result = new HashMap<>();

        for (T element : list) {
            // Elements are keyed by their toString value. If two elements give the same key, the
            // later one replaces the earlier, and a null collection throws NullPointerException.
            result.put(element.toString(), element);
        }

        return result;
    }
}
