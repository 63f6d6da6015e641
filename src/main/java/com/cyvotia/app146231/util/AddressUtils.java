/*
 * Joins the non-empty parts of an Address into one space-separated line, in this order: feature
 * name, each address line, locality, admin area and country.
 */
package com.cyvotia.app146231.util;

import android.location.Address;

public final class AddressUtils {

    /**
     * packs an Address object into a formatted string
     */
    public static final String formatAddress(final Address address) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmptyOrNull(address.getFeatureName())) {
            sb.append(address.getFeatureName());
            sb.append(" ");
        }

        // getMaxAddressLineIndex is the last valid index, hence <=; it is -1 when there are no
        // lines, and then the loop does not run.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            String line = address.getAddressLine(i);
            if (!StringUtils.isEmptyOrNull(line)) {
                sb.append(line);
                sb.append(" ");
            }
        }

        if (!StringUtils.isEmptyOrNull(address.getLocality())) {
            sb.append(address.getLocality());
            sb.append(" ");
        }

        if (!StringUtils.isEmptyOrNull(address.getAdminArea())) {
            sb.append(address.getAdminArea());
            sb.append(" ");
        }
        
        if (!StringUtils.isEmptyOrNull(address.getCountryName())) {
            sb.append(address.getCountryName());
            sb.append(" ");
        }

        // Each part adds a trailing space, which trim removes. Example: feature "Park" plus a
        // country "X" gives "Park X", and an address with every part empty gives "".
        return sb.toString().trim();
    }

}
