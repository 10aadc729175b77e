// Stand-in for the BatMobi Etap SDK (com.briratia) click-URL listener that EtapBuild keeps; it has no members the app uses.
package com.briratia;

public interface IUrlAnalysisListener {
}
