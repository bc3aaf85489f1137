/*
 * Carries whether initialisation succeeded; DomainConfigTask sets it from whether an address map
 * arrived.
 */
package com.valtevik.sdk;

public class InitResult {
    private final boolean suc;

    public InitResult(boolean suc) {
        this.suc = suc;
    }

    public boolean isSuc() {
        return suc;
    }
}
