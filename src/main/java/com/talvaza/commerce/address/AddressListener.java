/*
 * Callbacks the adapter fires after a selection, and after a successful edit or delete.
 */
package com.talvaza.commerce.address;

public interface AddressListener {
    void onSelectionChanged();
    void onAddressChanged();
}
