// Stand-in for MSA OAID SDK (not served on Maven Central): receives the IdSupplier once the identifiers are known.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
