// Stand-in for the BatMobi Etap SDK (com.briratia) ad config type that EtapBuild keeps; it has no members the app uses.
package com.briratia;

public class EtapAdConfig {
}
