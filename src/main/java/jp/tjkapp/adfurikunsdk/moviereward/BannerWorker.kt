/*
 * Maps an ad network key to a banner worker class and builds it by reflection. createWorker sends
 * keys starting with 1, 8 or 9 to the shared BannerWorker_Banner class. Every other key goes
 * through getWorkerClassName, which yields a class name only when the matching SDK class is
 * enabled. The chosen class must have a public constructor taking the key as a String, and any
 * failure along the way ends in null rather than an exception.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import androidx.annotation.Keep

@Keep
abstract class BannerWorker: NativeAdWorker() {

    companion object {
        private fun getWorkerClassName(adNetworkKey: String): String {
            // Each entry pairs a worker suffix with an SDK class path used for the enable check;
            // for 6019 and its group the path depends on Util.isAdMobHighVersion. Unknown keys get
            // two empty strings.
            val registerName = when (adNetworkKey) {
                "6000", "6011", "6012", "6013", "6014", "6015" ->
                    arrayOf("AppLovin", "com.applovin.sdk.AppLovinSdk")
                "6019", "6060", "6160", "6161", "6162", "6163", "6164" -> arrayOf("AdMob",
                    if (Util.isAdMobHighVersion()) "com.google.android.gms.ads.admanager.AdManagerAdView"
                    else "com.google.android.gms.ads.doubleclick.PublisherAdView"
                )
                "6002" -> arrayOf("AdColony", "com.adcolony.sdk.AdColony")
                "6001",
                "6030",
                "6031",
                "6032",
                "6033",
                "6034" -> arrayOf("UnityAds", "com.unity3d.ads.UnityAds")
                "6006" -> arrayOf("Vungle", "com.vungle.warren.Vungle")
                "6009", "6080",
                "6081", "6082",
                "6083", "6084" -> arrayOf(
                    "Nend",
                    "net.nend.android.NendAdVideo"
                )
                "6016", "6040", "6041" ->
                    arrayOf("Fan", "com.facebook.ads.AdSettings")
                "6120", "6121",
                "6122", "6123",
                "6124", "6125"
                    -> arrayOf("Mintegral", "com.mbridge.msdk.mbbanner.view.MBBannerWebView")
                "6110" -> arrayOf("IronSource", "com.ironsource.mediationsdk.IronSource")
                "6017", "6090",
                "6091", "6092", "6093",
                "6094" -> arrayOf("Pangle", "com.bytedance.sdk.openadsdk.TTAdSdk")
                "6150", "6151",
                "6152", "6153",
                "6154", "6155"
                    -> arrayOf("Zucks", "net.zucks.sdk.rewardedad.ZucksRewardedAd")
                else -> arrayOf("", "")
            }
            val workerName = registerName[0]
            val sdkClassPath = registerName[1]
            // The name is built only when the SDK check passes and the suffix is not blank, so
            // 6002 gives the package name plus .BannerWorker_AdColony, while an unknown key gives
            // an empty string.
            return if (AdNetworkWorkerCommon.isEnable(adNetworkKey, sdkClassPath)
                && workerName.isNotBlank()) {
                BannerWorker::class.java.`package`?.name + ".BannerWorker_$workerName"
            } else {
                ""
            }
        }

        fun createWorker(adNetworkKey: String): NativeAdWorker? {
            return try {
                // These prefixes skip the SDK table and the enable check entirely.
                val instance = if (adNetworkKey.startsWith("1")
                    || adNetworkKey.startsWith("8")
                    || adNetworkKey.startsWith("9")) {
                    val className = BannerWorker::class.java.`package`?.name + ".BannerWorker_Banner"
                    LogUtil.debug("adfurikun", "workerName[$className]")
                    val clz = Class.forName(className)
                    val constructor = clz.getConstructor(String::class.java)
                    constructor.newInstance(adNetworkKey)
                } else {
                    val className = getWorkerClassName(adNetworkKey)

                    if (className.isBlank()) {
                        LogUtil.debug_e("adfurikun", "createWorker $adNetworkKey: sdk not found.")
                        // This return leaves createWorker directly with null, without reaching the
                        // cast below.
                        return null
                    }

                    LogUtil.debug("adfurikun", "BannerWorker_ workerName[$className]")
                    val clz = Class.forName(className)
                    val constructor = clz.getConstructor(String::class.java)
                    constructor.newInstance(adNetworkKey)
                }
                // A loaded class that is not a NativeAdWorker gives null here; a missing class, a
                // missing constructor or an error thrown by the constructor is caught below.
                instance as? NativeAdWorker
            } catch (ex: Exception) {
                LogUtil.debug_e("adfurikun", "createWorker failed. $adNetworkKey")
                null
            }
        }
    }
}
