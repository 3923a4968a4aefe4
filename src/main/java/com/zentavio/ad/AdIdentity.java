/*
 * Immutable holder of an ad id and an enabled flag; only the id has a getter.
 */
package com.zentavio.ad;

public final class AdIdentity {
    private final String id;
    private final boolean enabled;

    AdIdentity(String id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }

    public final String getId() {
        return id;
    }
}
