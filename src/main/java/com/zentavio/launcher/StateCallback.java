package com.zentavio.launcher;

/**
 * Marks an object that keeps launcher state between calls; it asks nothing of its implementers.
 */
interface StateCallback {
}
