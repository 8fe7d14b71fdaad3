/*
 * One-constant enum naming the dashboard showcase tag.
 */
package com.beltatix.dealer.constants;

public enum  ShowcaseTags {
    DASHBOARD_SHOWCASE_TAG;
}
