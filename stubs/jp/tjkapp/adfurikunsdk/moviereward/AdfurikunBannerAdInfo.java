/*
 * Stand-in for the ad SDK (see AdfurikunSdk and AdInfo).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunBannerAdInfo extends AdInfo {
}
