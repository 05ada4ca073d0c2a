package com.android.bjrc.entity;

/**
 * Marker of every entity the parsers hand to a RequestCompleteListener.
 */
public interface BaseEntity {
}
