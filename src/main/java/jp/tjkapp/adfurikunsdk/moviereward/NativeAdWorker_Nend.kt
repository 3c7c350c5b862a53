/*
 * Wraps the Nend native video SDK as a NativeAdWorker. initWorker reads api_key, adspot_id and
 * click_action from the network params and builds a loader. preload asks that loader for an ad,
 * and the loader callback keeps the returned video, applies the sound option and reports load
 * success or failure. setup then builds a media view sized to the video's orientation, binds the
 * video and any clickable views registered beforehand, and attaches a listener that turns play
 * start and completion into movie start and finish notices. destroy releases the video and loader
 * and drops the view references.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import net.nend.android.NendAdNativeMediaView
import net.nend.android.NendAdNativeMediaViewListener
import net.nend.android.NendAdNativeVideo
import net.nend.android.NendAdNativeVideoLoader

/**
 * Serves one network key. Its state is null until initWorker, preload and setup fill it in, in
 * that order, and destroy clears it again.
 */
internal open class NativeAdWorker_Nend(override val adNetworkKey: String) : NativeAdWorker() {
    /**
     * Created by initWorker only when an app context exists and both keys are non-blank; while it
     * is null, preload starts no load.
     */
    private var videoLoader: NendAdNativeVideoLoader? = null
    /**
     * The loaded ad. A non-null value means prepared, and it gates both new loads and the
     * reporting of load failures.
     */
    private var nativeVideo: NendAdNativeVideo? = null
    /**
     * Kept from initWorker so the load callback can put it into the ad info it reports.
     */
    private var spotId: String? = null

    private var mediaView: NendAdNativeMediaView? = null
    private var mediaViewListener: NendAdNativeMediaViewListener? = null
    private var videoLoaderCallback: NendAdNativeVideoLoader.Callback? = null

    /**
     * Set by registerClickableViews; only the views present when setup runs are registered with
     * the video.
     */
    private var clickableViews: ArrayList<View>? = null

    override fun getAdNetworkName(): String {
        return "Nend"
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    /**
     * Created on first use and reused, so every media view built by setup shares one listener
     * instance.
     */
    private fun getMediaViewListener(): NendAdNativeMediaViewListener {
        if (null == mediaViewListener) {
            mediaViewListener = object : NendAdNativeMediaViewListener {
                override fun onOpenFullScreen(mediaView: NendAdNativeMediaView) {
                    LogUtil.debug(
                        "adfurikun", "${getLogTag()}: NendAdNativeMediaViewListener.onOpenFullScreen"
                    )
                }

                override fun onCloseFullScreen(mediaView: NendAdNativeMediaView) {
                    LogUtil.debug(
                        "adfurikun", "${getLogTag()}: NendAdNativeMediaViewListener.onCloseFullScreen"
                    )
                }

                override fun onStartPlay(mediaView: NendAdNativeMediaView) {
                    LogUtil.debug(
                        "adfurikun", "${getLogTag()}: NendAdNativeMediaViewListener.onStartPlay"
                    )
                    // Start is reported once; mIsPlaying keeps later onStartPlay calls, for
                    // example after a stop and resume, from repeating it.
                    if (!mIsPlaying) {
                        notifyMovieStart()
                        mIsPlaying = true
                    }
                }

                override fun onStopPlay(mediaView: NendAdNativeMediaView) {
                    LogUtil.debug(
                        "adfurikun", "${getLogTag()}: NendAdNativeMediaViewListener.onStopPlay"
                    )
                }

                override fun onCompletePlay(mediaView: NendAdNativeMediaView) {
                    LogUtil.debug(
                        "adfurikun", "${getLogTag()}: NendAdNativeMediaViewListener.onCompletePlay"
                    )
                    // Finish is reported once; isCompleted stops a replay from reporting
                    // completion again.
                    if (!isCompleted()) {
                        notifyMovieFinish(true)
                        setCompleted(true)
                    }
                }

                override fun onError(errorCode: Int, message: String) {
                    LogUtil.debug(
                        "adfurikun",
                        "${getLogTag()}: NendAdNativeMediaViewListener.onError errorCode: $errorCode, errorMessage: $message"
                    )
                    // Playback errors go through the load-fail path with only the network key; the
                    // error code and message reach only the log.
                    notifyLoadFail(AdNetworkError(adNetworkKey))
                }
            }
        }
        return mediaViewListener!!
    }

    /**
     * Created on first use and reused for each loadAd call made by preload.
     */
    private fun getVideoLoaderCallback(): NendAdNativeVideoLoader.Callback {
        if (null == videoLoaderCallback) {
            videoLoaderCallback = object : NendAdNativeVideoLoader.Callback {
                override fun onSuccess(video: NendAdNativeVideo) {
                    LogUtil.debug(
                        "adfurikun", "${getLogTag()}: NendAdNativeVideoLoader.Callback.onSuccess"
                    )
                    // The first result is always kept. Once a video is held, a later result
                    // replaces it only if it actually has a video, so a reload without one keeps
                    // the current ad and reports nothing.
                    if (nativeVideo == null || video.hasVideo()) {
                        nativeVideo = video

                        nativeVideo?.let {
                            // Fullscreen mute follows the SDK sound option; any other status
                            // leaves the video's own setting untouched.
                            when (AdfurikunMovieOptions.getSoundStatus()) {
                                AdfurikunSdk.Sound.ENABLE -> {
                                    it.setMutePlayingFullscreen(false)
                                }

                                AdfurikunSdk.Sound.DISABLE -> {
                                    it.setMutePlayingFullscreen(true)
                                }

                                else -> {}
                            }
                            val adNativeInfo = AdfurikunNativeAdInfo(
                                this@NativeAdWorker_Nend,
                                "6009",
                                spotId,
                                it.titleText,
                                it.descriptionText
                            )
                            // Tags the ad info as movie media before success is reported.
                            adNativeInfo.setMediaTypeStatus(AdNetworkWorkerCommon.MediaType.Movie.name)
                            notifyLoadSuccess(adNativeInfo)
                        }
                    }
                }

                override fun onFailure(errorCode: Int) {
                    LogUtil.debug(
                        "adfurikun",
                        "${getLogTag()}: NendAdNativeVideoLoader.Callback.onFailure errorCode: $errorCode"
                    )
                    // Failure is reported only while no video is held, so a failed reload after a
                    // success stays silent and the earlier ad remains prepared.
                    if (null == nativeVideo) {
                        sendLoadFail(adNetworkKey, errorCode)
                        notifyLoadFail(AdNetworkError(adNetworkKey, errorCode))
                    }
                }
            }
        }
        return videoLoaderCallback!!
    }

    /**
     * Takes effect only if called before setup; the list reference is stored as given.
     */
    fun registerClickableViews(clickableViews: ArrayList<View>) {
        this.clickableViews = clickableViews
    }

    /**
     * Null until setup has run with a loaded video, and null again after destroy.
     */
    override fun getNativeAdView(): View? {
        return mediaView
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${getLogTag()}: nend init")
        // Without an app context nothing is configured, no init failure is reported and
        // videoLoader stays null.
        val context = AdfurikunSdk.getAppContext()
        if (null != context) {
            val apiKey = getAdNetworkParams()?.getString("api_key")
            spotId = getAdNetworkParams()?.getString("adspot_id")
            // Both keys must be non-blank; otherwise init fails and no loader is created.
            if (apiKey.isNullOrBlank()
                || spotId.isNullOrBlank()
            ) {
                val errorMsg = "${getLogTag()}: init is failed. api_key or spot_id is empty"
                LogUtil.debug("adfurikun", errorMsg)
                notifyInitFail(errorMsg)
                return
            }
            val clickOptionStr = getAdNetworkParams()?.getString("click_action")
            // Only a click_action equal to the LP option's int value written as a string selects
            // LP; a missing or any other value falls back to FullScreen.
            val clickOption =
                if (clickOptionStr == NendAdNativeVideo.VideoClickOption.LP.intValue().toString()) {
                    NendAdNativeVideo.VideoClickOption.LP
                } else {
                    NendAdNativeVideo.VideoClickOption.FullScreen
                }

            // The spot id is passed as an Int, so this step relies on adspot_id being numeric,
            // which isCheckParams requires.
            videoLoader = NendAdNativeVideoLoader(
                context,
                (spotId ?: NendAdNativeVideo.VideoClickOption.FullScreen.intValue().toString()).toInt(),
                apiKey,
                clickOption
            )
        }
    }

    /**
     * Valid only when params exist, api_key passes isAdNetworkParamsValid and adspot_id parses as
     * an Int: "123" passes, while "abc" or a missing value fails. Any exception during the check
     * yields false.
     */
    override fun isCheckParams(adNetworkParams: Bundle?): Boolean {
        var isValid = false
        if (adNetworkParams != null) {
            try {
                isValid = (isAdNetworkParamsValid(adNetworkParams.getString("api_key"))
                        && adNetworkParams.getString("adspot_id")?.toIntOrNull() != null)
            } catch (e: Exception) {
            }
        }
        return isValid
    }

    override fun isPrepared(): Boolean {
        return null != nativeVideo
    }

    /**
     * Skipped while a video is held, so repeated preload calls don't reload an ad that is already
     * prepared.
     */
    override fun preload() {
        if (null == nativeVideo) {
            super.preload()
            videoLoader?.loadAd(getVideoLoaderCallback())
        }
    }

    /**
     * Only resizes an existing view, using the held video's orientation; before setup mediaView is
     * null and the call has no effect.
     */
    override fun changeAdSize(w: Int, h: Int) {
        nativeVideo?.let {
            val size = getNativeAdSize(w, h, it.videoOrientation)
            mediaView?.layoutParams = FrameLayout.LayoutParams(size[0], size[1], Gravity.CENTER)
        }
    }

    /**
     * Needs both an app context and a loaded video, otherwise mediaView is left as it was. Each
     * successful call builds a new view and replaces the previous reference.
     */
    override fun setup(w: Int, h: Int) {
        val context = AdfurikunSdk.getAppContext()
        if (null != context) {
            nativeVideo?.let {
                val size = getNativeAdSize(w, h, it.videoOrientation)
                mediaView = NendAdNativeMediaView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(size[0], size[1], Gravity.CENTER)
                    setMedia(nativeVideo)

                    clickableViews?.let { vs ->
                        it.registerInteractionViews(vs)
                    }

                    setMediaViewListener(getMediaViewListener())
                }
            }
        }
    }

    /**
     * Portrait videos get a 9:16 box and any other orientation value a 16:9 box, each fitted into
     * w by h by Util. Callers read index 0 as width and index 1 as height.
     */
    private fun getNativeAdSize(w: Int, h: Int, videoOrientation: Int): IntArray {
        return if (Configuration.ORIENTATION_PORTRAIT == videoOrientation) {
            // 9:16
            Util.convertNativeAdSize9_16(w, h)
        } else {
            // 16:9
            Util.convertNativeAdSize16_9(w, h)
        }
    }

    /**
     * The video is deactivated and the loader released before the references are cleared. A later
     * preload then finds videoLoader null and loads nothing until initWorker runs again.
     */
    override fun destroy() {
        super.destroy()

        nativeVideo?.deactivate()
        videoLoader?.releaseLoader()
        nativeVideo = null
        videoLoader = null
        mediaView = null
        clickableViews = null
    }
}
