/*
 * Stand-in for the old AdMob SDK's AdRequest (com.google.ads), which no registry serves. It
 * carries nothing: the stand-in AdView fetches no ads.
 */
package com.google.ads;

public class AdRequest {
}
