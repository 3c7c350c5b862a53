/*
 * Runs AdColony banner and rectangle ads as a NativeAdWorker. initWorker reads app_id, zone_id and
 * all_zones from the options and configures the SDK. preload then requests a view sized by
 * isRectangle, and the lazily created listener stores the filled view and reports success, no fill
 * or clicks. isPrepared and play depend on that stored view, and destroy releases it; preload does
 * nothing until initWorker has set a non-blank zone_id.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdSize
import com.adcolony.sdk.AdColonyAdView
import com.adcolony.sdk.AdColonyAdViewListener
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyZone

@Keep
open class BannerWorker_AdColony(private val adNetworkKey: String)
    : BannerWorker() {

    private var allZones: Array<String>? = null
    private var zoneId: String? = null
    private var adViewListener: AdColonyAdViewListener? = null
    /**
     * Set only by onRequestFilled and cleared by destroy; whether it is present is what isPrepared
     * reports.
     */
    private var mBannerView: AdColonyAdView? = null

    override fun getAdNetworkName(): String {
        return "AdColony"
    }

    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    override val isProvideTestMode: Boolean
        get() = false

    override fun destroy() {
        super.destroy()
        // Clearing the field after destroying the view makes isPrepared false and getNativeAdView
        // return null afterwards.
        mBannerView?.destroy()
        mBannerView = null
    }

    val adListener: AdColonyAdViewListener
        get() {
            // Built once and then reused, so every request made through preload shares one
            // listener instance.
            if (adViewListener == null) adViewListener = object : AdColonyAdViewListener() {
                override fun onRequestFilled(adColonyAdView: AdColonyAdView) {
                    LogUtil.debug("adfurikun", "${getLogTag()}: onRequestFilled")
                    mBannerView = adColonyAdView
                    // The ad info carries the zone id reported by the filled view, not the zoneId
                    // field.
                    notifyLoadSuccess(if (isRectangle()) AdfurikunRectangleAdInfo(this@BannerWorker_AdColony, adNetworkKey, adColonyAdView.zoneId)
                    else AdfurikunBannerAdInfo(this@BannerWorker_AdColony, adNetworkKey, adColonyAdView.zoneId))
                }

                override fun onRequestNotFilled(zone: AdColonyZone?) {
                    super.onRequestNotFilled(zone)
                    LogUtil.debug("adfurikun", "${getLogTag()}: onRequestNotFilled")
                    // A no fill is passed to both sendLoadFail and notifyLoadFail with the same
                    // message.
                    sendLoadFail(adNetworkKey, errorMessage = "no fill")
                    notifyLoadFail(AdNetworkError(adNetworkKey, message = "no fill"))
                }

                override fun onClicked(ad: AdColonyAdView?) {
                    super.onClicked(ad)
                    LogUtil.debug("adfurikun", "${getLogTag()}: onClicked")
                    notifyClick()
                }

                override fun onLeftApplication(ad: AdColonyAdView?) {
                    super.onLeftApplication(ad)
                    LogUtil.debug("adfurikun", "${getLogTag()}: onLeftApplication")
                }

                override fun onClosed(ad: AdColonyAdView?) {
                    super.onClosed(ad)
                    LogUtil.debug("adfurikun", "${getLogTag()}: onClosed")
                }

                override fun onOpened(ad: AdColonyAdView?) {
                    super.onOpened(ad)
                    LogUtil.debug("adfurikun", "${getLogTag()}: onOpened")
                }
            }
            return adViewListener!!
        }

    override fun getNativeAdView(): View? {
        return mBannerView
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${getLogTag()}: init")

        val activity = AdfurikunSdk.getCurrentActivity()
        // With no current activity nothing is configured and no init failure is reported.
        if (activity != null) {
            val appID = getOptions()?.getString("app_id")
            if (appID != null) {
                allZones = getOptions()?.getStringArray("all_zones")
                zoneId = getOptions()?.getString("zone_id")

                // Init fails only when both sources are missing; a non-empty all_zones or a
                // non-blank zone_id is enough, though preload itself uses only zone_id.
                if ((allZones == null || allZones!!.isEmpty())
                    && ((zoneId == null) || zoneId!!.isBlank())
                ) {
                    val message = "${getLogTag()}: init is failed. zone_id & all_zones is empty"
                    LogUtil.debug_e("adfurikun", message)
                    notifyInitFail(message)
                } else {
                    val appOptions = AdColonyAppOptions()
                    val hasUserConsent = AdfurikunMovieOptions.hasUserConsent
                    // Consent is passed as the GDPR string 1 or 0 only when it has been set; when
                    // it is null the GDPR options are left untouched.
                    if (hasUserConsent != null) {
                        appOptions.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true)
                        appOptions.setPrivacyConsentString(AdColonyAppOptions.GDPR, if (hasUserConsent) "1" else "0")
                    }
                    appOptions.setTestModeEnabled(AdfurikunSdk.isAdNetworkTestMode() || mIsTestMode)
                    AdColony.configure(activity, appOptions, appID)
                }
                // The SDK version is read even when the zone check above failed.
                mSdkVersion = AdColony.getSDKVersion()
                LogUtil.debug("adfurikun", "${getLogTag()}: >>>>>> sdk_version:$mSdkVersion")
            } else {
                val message = "${getLogTag()}: init is failed. app_id is empty"
                LogUtil.debug_e("adfurikun", message)
                notifyInitFail(message)
            }
        }
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return try {
            // A null options bundle fails the !! and is caught as false. Both app_id and zone_id
            // must pass, even though initWorker accepts all_zones in place of zone_id.
            options!!.getString("app_id").isAdNetworkParamsValid() &&
                    options.getString("zone_id").isAdNetworkParamsValid()
        } catch (ignored: Exception) {
            false
        }
    }

    override fun isPrepared(): Boolean {
        val isPrepared = mBannerView != null
        LogUtil.debug("adfurikun", "${getLogTag()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun play() {
        if (mBannerView != null) {
            // The watchdog and viewability checker are started only when isPlaying is false.
            if (!isPlaying()) {
                watchDog(true)
                createViewableChecker()
            }
        } else {
            notifyMovieFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE))
        }
    }

    override fun preload() {
        // A request already in flight blocks a second one; mIsLoading is set below only after both
        // guards pass.
        if (mIsLoading) {
            LogUtil.debug("adfurikun", "${getLogTag()}: preload - already loading... skip")
            return
        }

        if (zoneId == null || zoneId!!.isBlank()) {
            LogUtil.debug("adfurikun", "${getLogTag()}: preload - zone_id is null. can not init")
            return
        }

        super.preload()
        mIsLoading = true
        // Rectangle placements ask for MEDIUM_RECTANGLE, and all others ask for BANNER.
        val size = if (isRectangle()) {
            AdColonyAdSize.MEDIUM_RECTANGLE
        } else {
            AdColonyAdSize.BANNER
        }
        AdColony.requestAdView(zoneId, adListener, size)
    }
}
