/*
 * Ad networks the ads plugin can name; Admob is the only one.
 */
package com.welvelio.adsplugin.ads;

public enum AdNetwork {
    Admob
}
