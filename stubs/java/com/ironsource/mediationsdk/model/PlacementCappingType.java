// Stand-in for the ironSource mediation SDK's PlacementCappingType (not served); only the members the app uses.
package com.ironsource.mediationsdk.model;

public enum PlacementCappingType {
    PER_DAY
}
