// Stand-in for AdMob's AdMobAdapter (com.google.ads.mediation.admob), an ad service which no
// registry here serves; the app only names its class.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
