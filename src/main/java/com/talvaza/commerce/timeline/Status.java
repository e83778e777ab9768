/*
 * Three states for a timeline entry, which pick its marker icon.
 */
package com.talvaza.commerce.timeline;

public enum Status {
    COMPLETED,
    ACTIVE,
    INACTIVE
}
