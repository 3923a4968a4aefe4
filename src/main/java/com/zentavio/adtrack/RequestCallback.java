/*
 * Empty type carried through request calls; it declares no methods.
 */
package com.zentavio.adtrack;

public interface RequestCallback {
}
