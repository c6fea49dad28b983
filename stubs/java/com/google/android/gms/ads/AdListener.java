// Stand-in for the Google ads SDK (can't be had here): no ad event ever arrives.
package com.google.android.gms.ads;

public abstract class AdListener {
}
