/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.beltatix.dealer.interfaces;

public interface InterfaceFilterChange {
}
