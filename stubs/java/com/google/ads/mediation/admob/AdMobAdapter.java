// Stand-in for AdMob's AdMobAdapter (ads, not served); only its class name is used.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
