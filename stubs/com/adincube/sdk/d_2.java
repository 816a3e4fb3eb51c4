// Plain stand-in for the AdinCube SDK: called members only; no network. Reward listener; a() runs when a video is watched.
package com.adincube.sdk;

public interface d_2 {
    void a();
}
