/*
 * Creates rectangle ad workers by network key through reflection. Keys starting with 8, 1 or 9 map
 * to one banner worker class. Other keys are looked up in a table that pairs a worker suffix with
 * an SDK class name, and such a worker is built only if AdNetworkWorkerCommon.isEnable accepts
 * that class. A failure in lookup or construction yields null instead of an exception.
 */
package jp.tjkapp.adfurikunsdk.moviereward

abstract class RectangleWorker : NativeAdWorker() {
    companion object {
        /**
         * Returns null when no worker class fits, when reflection throws, or when the built object
         * is not a NativeAdWorker. The target class needs a public constructor that takes the key
         * String.
         */
        fun createWorker(adNetworkKey: String): NativeAdWorker? {
            try {
                // Only the first character is tested, so a key such as 1234 counts as banner
                // whatever its length.
                val isBanner =
                    adNetworkKey.startsWith("8") || adNetworkKey.startsWith("1") || adNetworkKey.startsWith(
                        "9"
                    )
                val worker = if (isBanner) {
                    // The name is built from this class's own package, so the banner worker must
                    // live in the same package.
                    val workerName = "${RectangleWorker::class.java.`package`?.name}.RectangleWorker_Banner"
                    LogUtil.debug("adfurikun", "Rectangle workerName[$workerName]")
                    Class.forName(workerName).getConstructor(String::class.java)
                        .newInstance(adNetworkKey)
                } else {
                    val workerName = getWorkerClassName(adNetworkKey)
                    // A blank name means the key has no table entry or its SDK class was not
                    // accepted.
                    if (workerName.isBlank()) {
                        LogUtil.debug_e("adfurikun", "createWorker $adNetworkKey: sdk not found.")
                        return null
                    }
                    LogUtil.debug("adfurikun", "RectangleWorker_ workerName[$workerName]")
                    Class.forName(workerName).getConstructor(String::class.java)
                        .newInstance(adNetworkKey)
                }
                // An object of any other type gives null here rather than a ClassCastException.
                return worker as? NativeAdWorker
            } catch (e: Exception) {
                LogUtil.debug_e("adfurikun", "createWorker failed. $adNetworkKey")
                return null
            }
        }

        /**
         * Returns the full worker class name, or an empty string when the key is unlisted,
         * isEnable rejects its SDK class, or the suffix is blank. For example, "6080" maps to
         * suffix Nend and, if enabled, yields the package name followed by
         * ".RectangleWorker_Nend".
         */
        private fun getWorkerClassName(adNetworkKey: String): String {
            // Destructuring takes the first two array elements: the worker suffix, then the class
            // name handed to isEnable. Several keys share one suffix.
            val (worker, clazz) = when (adNetworkKey) {
                "6002" -> arrayOf("AdColony", "com.adcolony.sdk.AdColony")
                "6016", "6040", "6041" -> arrayOf("Fan", "com.facebook.ads.AdSettings")
                "6006" -> arrayOf("Vungle", "com.vungle.warren.Vungle")
                "6009", "6080", "6081", "6082", "6083", "6084" -> arrayOf(
                    "Nend", "net.nend.android.NendAdVideo"
                )

                "6017", "6090", "6091", "6092", "6093", "6094" -> arrayOf(
                    "Pangle",
                    "com.bytedance.sdk.openadsdk.TTAdSdk"
                )

                "6018" -> arrayOf("6018", "com.five_corp.ad.FiveAdNative")
                "6019", "6060", "6160", "6161", "6162", "6163", "6164" -> arrayOf(
                    "AdMob",
                    if (Util.isAdMobHighVersion())
                        "com.google.android.gms.ads.admanager.AdManagerAdView"
                    else
                        "com.google.android.gms.ads.doubleclick.PublisherAdView"
                )

                "6110" -> arrayOf("IronSource", "com.ironsource.mediationsdk.IronSource")

                "6120", "6121", "6122", "6123", "6124", "6125" -> arrayOf(
                    "Mintegral",
                    "com.mbridge.msdk.mbbanner.view.MBBannerWebView"
                )

                "6150", "6151", "6152", "6153", "6154", "6155" -> arrayOf(
                    "Zucks",
                    "net.zucks.sdk.rewardedad.ZucksRewardedAd"
                )

                else -> {
                    // Unlisted keys get blank values, which the check below turns into an empty
                    // result.
                    arrayOf("", "")
                }
            }
            return if (AdNetworkWorkerCommon.isEnable(adNetworkKey, clazz) && worker.isNotBlank()) {
                "${RectangleWorker::class.java.`package`?.name}.RectangleWorker_$worker"
            } else {
                ""
            }
        }
    }
}
