// Stand-in for Fabric's Kit base type (io.fabric.sdk.android); it has no members the app uses.
package io.fabric.sdk.android;

public abstract class Kit {
}
