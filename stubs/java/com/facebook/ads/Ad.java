// Stand-in for the Facebook Audience Network SDK (com.facebook.ads) Ad type; it has no members the app uses.
package com.facebook.ads;

public interface Ad {
}
