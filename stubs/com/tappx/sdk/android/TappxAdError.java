// Plain stand-in for the Tappx SDK: called members only; no network. Error values for a failed banner load.
package com.tappx.sdk.android;

public enum TappxAdError { NO_FILL, INTERNAL_ERROR }
