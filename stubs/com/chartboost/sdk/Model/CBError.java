// Plain stand-in for the Chartboost SDK: called members only; no network. Error enums passed to the delegate.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError { INTERNAL, NO_AD_FOUND }

    public enum CBClickError { URI_INVALID, INTERNAL }
}
