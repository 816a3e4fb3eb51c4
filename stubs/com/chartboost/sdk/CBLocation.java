// Plain stand-in for the Chartboost SDK: called members only; no network. Location name constant.
package com.chartboost.sdk;

public class CBLocation {
    public static final String LOCATION_DEFAULT = "Default";
}
