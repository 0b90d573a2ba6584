/*
 * Shows a streaming web page in a WebView and plays its video in a native ExoPlayer view, linking
 * the two through a JavaScript bridge exposed to the page as "Android". The page calls bridge
 * methods to set the stream source, play, pause, seek, ask for times and request native actions,
 * and native code answers by running page functions such as onstart(), oncanplay() or
 * data.onCurrentTime(). Lifecycle callbacks keep the player and page in step: onStart builds the
 * player, onStop releases it and stores the position, and pause and resume are forwarded to the
 * page. The WebView stays invisible until the page sends a "getUdid" message; if that does not
 * arrive before a timeout, a blocking dialog offers retry or exit.
 */
package cc.syririx.huawei.webcontent

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import cc.syririx.GenericInternetActivity
import cc.syririx.huawei.MainActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.TabsActivity
import cc.syririx.huawei.VideoEnabledWebChromeClient
import cc.syririx.huawei.analytics.Analytics
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.databinding.FragmentViewtvBinding
import cc.syririx.huawei.devices.DevicesViewModel
import cc.syririx.huawei.extensions.isTv
import cc.syririx.huawei.internet.InternetConnectionCaller
import cc.syririx.huawei.recordings.RecordingsManager
import cc.syririx.huawei.repository.CallNativeResponse
import cc.syririx.huawei.repository.ResultWrapper

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson

import org.json.JSONObject
import org.koin.android.ext.android.inject

import java.util.Locale

/**
 * Implements InternetConnectionCaller through connectionRestored, which reloads the page URL once
 * the host reports that the network is back.
 */
class WatchContentFragment : Fragment(), InternetConnectionCaller {
    private lateinit var binding: FragmentViewtvBinding

    private lateinit var contentUrl: String
    private val analytics by inject<Analytics>()
    private val prefs by inject<SharedPrefs>()
    private lateinit var mode: Mode

    private lateinit var webChromeClient: VideoEnabledWebChromeClient

    /**
     * The window's system UI flags as they were when the fragment was created, passed back to
     * TabsActivity.toggleFullscreen so it can restore them.
     */
    private var startVisibility: Int = 0

    private lateinit var jsInterface: MyJavascriptInterface

    /**
     * The fields playbackPosition, currentWindow and playWhenReady are written by releasePlayer
     * and read by initPlayer and SRC(newPath), so a rebuilt player can pick up from the stored
     * values.
     */
    private var playbackPosition = 0L
    private var currentWindow = 0
    private var playWhenReady = true
    private val devicesViewModel: DevicesViewModel by viewModels()
    /**
     * Set while a token refresh is running so that repeated "useRhToken" messages start only one
     * refresh; it is cleared in the observer once a result arrives.
     */
    var refreshingToken = false

    /**
     * Set in onPause and cleared in onResume, so onExpandApp fires only when returning from a
     * pause; while it is true, token refreshes are also skipped.
     */
    private var wasPaused = false

    private var exoPlayer: ExoPlayer? = null

    /**
     * Bridge methods run on the WebView's own background thread, not the main thread, so every
     * step that touches views, the player or LiveData is posted through this main-looper handler.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var domainDialog: AlertDialog? = null

    // Shown when the page hasn't confirmed the domain within the timeout
    private val displayDomainErrorRunnable = Runnable {
        // Dismisses any earlier dialog first so that repeated timeouts never leave two dialogs
        // stacked.
        domainDialog?.dismiss()

        // Not cancelable, so the user must pick retry, which re-arms the timer, or exit, which
        // finishes the activity.
        domainDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.warning)
            .setMessage("Error 407: ${getString(R.string.no_internet)}")
            .setPositiveButton(R.string.retry) { _, _ ->
                retryDomain()
            }
            .setNegativeButton(R.string.exit) { _, _ ->
                domainDialog?.dismiss()
                activity?.finish()
            }
            .setCancelable(false)
            .create()
        domainDialog?.show()

    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When no arguments were passed, a built-in URL and Tv mode are used.
        contentUrl = arguments?.getString(ARG_URL) ?: "https://app.streaming.example/v0.0.1/"
        mode = arguments?.getSerializable(ARG_MODE) as? Mode ?: Mode.Tv

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Read once here, before any fullscreen toggle has changed it.
        startVisibility = activity?.window?.decorView?.systemUiVisibility ?: 0
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentViewtvBinding.inflate(inflater, container, false)

        jsInterface = MyJavascriptInterface(requireActivity(), contentUrl)

        // The cache is cleared every time the view is created, so each page load fetches fresh
        // content.
        binding.wv.clearCache(true)
        binding.wv.settings.javaScriptEnabled = true
        binding.wv.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.wv.settings.domStorageEnabled = true
        // Remote WebView debugging is enabled only when the app is built with the debuggable flag.
        WebView.setWebContentsDebuggingEnabled((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        // On devices other than TVs the screen is locked to portrait and the native video view is
        // hidden, so the page cannot show native playback there.
        if ((activity as? AppCompatActivity)?.isTv() != true) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            binding.epVideoView.visibility = View.GONE
        }
        (binding.nonVideoLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
            layoutParams.topMargin = getStatusBarHeight(requireActivity())
        }

        webChromeClient =
            object : VideoEnabledWebChromeClient(
                binding.nonVideoLayout,
                binding.videoLayout,
                binding.videoLoading,
                binding.wv
            ) {}
        // Fullscreen video from the page is handed to TabsActivity together with the saved system
        // UI flags; any other host activity ignores it.
        webChromeClient.setOnToggledFullscreen { isOn ->
            (activity as? TabsActivity)?.toggleFullscreen(isOn, startVisibility)

        }

        binding.wv.webChromeClient = webChromeClient

        binding.wv.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Offline errors go to the page as an internet error with no exception recorded;
                // other errors are recorded, and are shown to the page as "code: description"
                // unless the code is ERROR_UNKNOWN.
                if (activity is GenericInternetActivity &&
                    (activity as? GenericInternetActivity)?.isNetworkConnected() == false
                )
                    jsInterface.PlayerError()
                else {
                    if (error?.errorCode != WebViewClient.ERROR_UNKNOWN)
                        jsInterface.Error(error?.errorCode.toString() + ": " + error?.description)
                    analytics.recordException(
                        IllegalArgumentException(
                            "WebClient Error ${error?.errorCode}:${error?.description} accessing ${
                                request?.url?.toString()
                            }"
                        )
                    )
                }

            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // HTTP errors show the host's connection warning only when offline, and are
                // recorded to analytics in either case.
                if (activity is GenericInternetActivity &&
                    (activity as? GenericInternetActivity)?.isNetworkConnected() == false
                )
                    (activity as? GenericInternetActivity)?.showInternetConnectionWarning()

                analytics.recordException(
                    IllegalArgumentException(
                        "WebClient Http Error ${
                            errorResponse?.reasonPhrase
                        }"
                    )
                )
            }

            override fun onPageFinished(view: WebView, url: String) {
            }


        }

        // A transparent background keeps the video view under the WebView visible wherever the
        // page draws nothing.
        binding.wv.setBackgroundColor(0)
        // Exposes jsInterface to page scripts as window.Android.
        binding.wv.addJavascriptInterface(jsInterface, "Android")
        binding.wv.bringToFront()
        binding.wv.requestFocus()
        binding.wv.requestFocusFromTouch()
        wasPaused = false

        // Starts the first page load, or shows the connection warning when offline.
        checkInternet()

        return binding.root
    }


    override fun onStart() {
        super.onStart()
        // Any running recording is stopped each time this screen starts.
        RecordingsManager().stopRecording()

        // Start only posts onstart() to the page, so it runs after initPlayer below has built the
        // player.
        jsInterface.Start()
        initPlayer()
    }

    override fun onStop() {
        super.onStop()
        // Releasing stores the position and sets playWhenReady to false, so the next onStart
        // builds a player that starts paused.
        releasePlayer()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a pending domain timeout so the dialog cannot appear after the view is gone.
        handler.removeCallbacks(displayDomainErrorRunnable)
    }

    override fun onPause() {
        super.onPause()
        wasPaused = true
        jsInterface.Pause()
    }

    override fun onResume() {
        super.onResume()
        jsInterface.Resume()
        // Skipped on the first resume after creation because wasPaused was reset in onCreateView.
        if (wasPaused) {
            wasPaused = false
            jsInterface.onExpandApp()
        }

    }


    /**
     * Forwarded from the host activity so that the page decides how to handle back presses.
     */
    fun onBackPressed() {
        jsInterface.OnBackPressed()
    }

    fun onKeyDown(keyCode: Int) {
        jsInterface.OnKeyDown(keyCode)
    }

    /**
     * An inner class, so its methods can reach the fragment's player, binding, handler and
     * preferences directly.
     */
    inner class MyJavascriptInterface(
        internal val context: Context,
        var path: String
    ) {


        @JavascriptInterface
        fun Play() {
            // The player may be null between onStop and onStart, in which case the call does
            // nothing.
            handler.post {
                exoPlayer?.playWhenReady = true
                exoPlayer?.playbackState
            }
        }


        /**
         * Parses the JSON into CallNativeResponse and dispatches on message_type; any unknown
         * type, or null input, is ignored. "getUdid" serves as the page's signal that it has
         * loaded, and it reveals the WebView and cancels the domain timeout.
         */
        @JavascriptInterface
        fun callNative(data: String?) {
            print(data)

            val callNativeResponse = Gson().fromJson(data, CallNativeResponse::class.java)
            callNativeResponse?.let {
                when (it.message_type) {
                    "OpenSettings" -> openSettings(it)
                    "OpenSubscription" -> openSubscription()
                    "useRhToken" -> refreshAccessToken()
                    "lightHaptic" -> performLightHaptic()
                    "mediumHaptic" -> performMediumHaptic()
                    "heavyHaptic" -> performHeavyHaptic()
                    "openBuySubscription" -> openSubscription()
                    "openBilling" -> openBilling()
                    "getUdid" -> handler.post { disableDomainVerification() }
                }
            }

        }

        /**
         * Posted because LiveData observation must start on the main thread; observing with
         * viewLifecycleOwner ties the observer to the fragment's view.
         */
        private fun refreshAccessToken() {
            if (!refreshingToken && !wasPaused) {
                refreshingToken = true
                handler.post {
                    devicesViewModel.refreshToken().observe(viewLifecycleOwner) { result ->
                        when (result) {
                            is ResultWrapper.GenericError -> {
                                result.code
                            }
                            is ResultWrapper.Success -> {
                                // The token is sent to the page only when the result is valid;
                                // every result, including errors, clears refreshingToken.
                                if (result.value?.valid() == true) {
                                    updatePlayerAccessToken(result.value.accessToken!!)
                                }
                            }
                            else -> {}
                        }
                        refreshingToken = false
                    }
                }
            }
        }

        @JavascriptInterface
        fun updatePlayerAccessToken(token: String) {
            handler.post {
                binding.wv.loadUrl("javascript:data.onRefreshToken('\"$token\"')")
            }
        }

        private fun openSubscription() {
            (activity as? TabsActivity)?.openSubscription()
        }

        private fun openSettings(callNativeResponse: CallNativeResponse) {
            handler.post {
                // A missing openAddDevice counts as false, and the flag is stored before settings
                // open so that the settings screen can read it.
                OttSessionStorage.instance.shouldOpenPromo =
                    callNativeResponse.openAddDevice ?: false

                (activity as? TabsActivity)?.openSettings()
            }
        }


        @JavascriptInterface
        fun Pause() {
            // Only playWhenReady changes, so the player keeps its buffered stream and position.
            handler.post {
                exoPlayer?.playWhenReady = false
                exoPlayer?.playbackState
            }
        }

        @JavascriptInterface
        fun Resume() {
            handler.post {
                binding.wv.loadUrl("javascript:onresume()")
            }
        }

        @JavascriptInterface
        fun onExpandApp() {
            handler.post {
                binding.wv.loadUrl("javascript:onexpandapp()")
            }
        }

        @JavascriptInterface
        fun Start() {
            handler.post {
                binding.wv.loadUrl("javascript:onstart()")
            }
        }

        @JavascriptInterface
        fun Stop() {
            // Releases the player, saving its position; a later SRC call or onStart is needed to
            // play again.
            handler.post {
                releasePlayer()
            }
        }

        /**
         * DASH is chosen only when ExoPlayer infers it from the URI (for example a .mpd path);
         * every other type, including unrecognized URIs, is built as HLS.
         */
        private fun buildMediaSource(uri: Uri): MediaSource {
            val defaultHttpDataSourceFactory = DefaultHttpDataSource.Factory()
            val mediaItem = MediaItem.fromUri(uri)
            return when (Util.inferContentType(uri)) {
                C.TYPE_DASH ->
                    DashMediaSource
                        .Factory(defaultHttpDataSourceFactory)
                        .createMediaSource(mediaItem)
                else ->
                    HlsMediaSource
                        .Factory(defaultHttpDataSourceFactory)
                        .createMediaSource(mediaItem)
            }
        }

        /**
         * Returns the current stream path, which starts as the page URL and changes with each
         * SRC(newPath) call.
         */
        @JavascriptInterface
        fun SRC(): String = path
        @JavascriptInterface
        fun UDID(): String = prefs.deviceId()

        @JavascriptInterface
        fun deviceDescription(): String = Build.BRAND + " " + Build.MODEL

        @JavascriptInterface
        @Throws(PackageManager.NameNotFoundException::class)
        fun VersionApp(): String {
            var versionName = ""

            activity?.let {
                versionName = it.packageManager
                    .getPackageInfo(it.packageName, PackageManager.GET_ACTIVITIES).versionName
            }
            return versionName
        }

        /**
         * Records the new path at once, then on the main thread replaces the player and plays from
         * the start. The position fields are reset so that the seekTo below goes to 0,0 and
         * playback starts right away.
         */
        @JavascriptInterface
        fun SRC(newPath: String) {
            this.path = newPath
            handler.post {
                releasePlayer()
                playWhenReady = true
                currentWindow = 0
                playbackPosition = 0

                initPlayer()

                // Parse or source errors are only printed; the new player then stays empty until
                // the next SRC call.
                try {
                    val uri = Uri.parse(path)
                    val mediaSource = buildMediaSource(uri)

                    exoPlayer!!.apply {
                        this.playWhenReady = this@WatchContentFragment.playWhenReady
                        this.setMediaSource(mediaSource)
                        this.seekTo(currentWindow, playbackPosition)
                        this.prepare()
                    }

                    // After the player is attached, the WebView is put back on top and given focus
                    // so it keeps receiving input.
                    binding.wv.bringToFront()
                    binding.wv.requestFocus()
                    binding.wv.requestFocusFromTouch()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        @JavascriptInterface
        fun AsyncCurrentTime() {
            handler.post {
                // Whole seconds by integer division, so 90500 ms becomes 90 and the page gets
                // data.onCurrentTime('"90"'); with no player it reports 0.
                val currentSeconds = (exoPlayer?.currentPosition ?: 0) / 1000

                binding.wv.loadUrl("""javascript:data.onCurrentTime('"$currentSeconds"')""")
            }
        }

        @JavascriptInterface
        fun AsyncCurrentTime(newTime: Int) {
            handler.post {
                // Multiplying by 1000L gives a Long, so large second counts do not overflow Int;
                // 90 seeks to 90000 ms.
                exoPlayer?.seekTo(newTime * 1000L)
            }
        }

        @JavascriptInterface
        fun browserOpen(path: String?) {
            // A null path is ignored; a link that no installed app can open is dropped silently.
            path?.let {
                handler.post {
                    val browse = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                    try {
                        startActivity(browse)
                    } catch (e: ActivityNotFoundException) {
                        // No installed app opens this link; the page stays as it is.
                    }
                }
            }
        }

        @JavascriptInterface
        fun AsyncDuration() {
            handler.post {
                // Reported in whole seconds like the current time, and as 0 when there is no
                // player.
                val duration = (exoPlayer?.duration ?: 0) / 1000
                binding.wv.loadUrl("""javascript:data.onDuration('"$duration"')""")
            }
        }

        @JavascriptInterface
        fun Prepared() {
            handler.post {
                binding.wv.loadUrl("javascript:oncanplay()")
            }
        }

        @JavascriptInterface
        fun Error(error: String?) {
            handler.post {
                // JSONObject.quote makes the message a valid JavaScript string literal, and a null
                // message arrives as "null"; for example "-2: net::ERR" runs androiderror("-2:
                // net::ERR").
                binding.wv.evaluateJavascript(
                    "androiderror(${JSONObject.quote(error.toString())})",
                    null
                )
                analytics.recordException(IllegalArgumentException("JSInterface error $error"))
            }
        }

        @JavascriptInterface
        fun PlayerError() {
            handler.post {
                binding.wv.loadUrl("javascript:androidinterneterror()")
            }
        }

        @JavascriptInterface
        fun Complete() {
            handler.post {
                binding.wv.loadUrl("javascript:onended()")
            }
        }

        @JavascriptInterface
        fun setUserDevice(value: String) {
            print(value)
        }

        @JavascriptInterface
        fun Exit() {
            handler.post {
                activity?.finish()
            }
        }

        @JavascriptInterface
        fun mac(address: String) {

        }

        @JavascriptInterface
        fun OnBackPressed() {
            handler.post {
                binding.wv.loadUrl("javascript:OnBackPressed()")
            }
        }

        @JavascriptInterface
        fun SetAspect(aspect: Int) {
            handler.post {
                when (aspect) {
                    0 -> binding.epVideoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                    1 -> binding.epVideoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    2 -> binding.epVideoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                }
            }
        }

        @JavascriptInterface
        fun OnKeyDown(code: Int) {
            handler.post {
                binding.wv.loadUrl("javascript:OnKeyDown($code)")
            }
        }

        @JavascriptInterface
        fun AutoBootEnabled(value: Boolean) {
            // Written straight to preferences from the bridge thread without being posted.
            prefs.isAutoboot = value
        }

        @JavascriptInterface
        fun AsyncGetPaused() {
            handler.post {
                // Reports true whenever the player is not actively playing, which includes
                // buffering, pausing and having no player at all.
                val pause = !(exoPlayer?.isPlaying ?: false)

                binding.wv.loadUrl("""javascript:data.onGetPaused('${pause}')""")
            }
        }

        @JavascriptInterface
        fun callbackSubscriptionList(history: List<String>) {
            handler.post {

                // The list is inserted through its toString form, so ["a","b"] arrives as '[a,
                // b]'.
                binding.wv.loadUrl("javascript:callbackSubscriptionList('$history')")
            }
        }

        @JavascriptInterface
        fun loadUserList(token: String) {
            handler.post {
                // Passes the token as a JSON object string, for example
                // data.loadUserList('{"token":"t1"}').
                binding.wv.loadUrl("""javascript:data.loadUserList('{"token":"$token"}')""")
            }
        }

        @JavascriptInterface
        fun removeMyAccount() {
            (activity as? MainActivity)?.removeMyAccount()
        }

        @JavascriptInterface
        fun performLightHaptic() {
            handler.post {
                // The three haptic strengths map to VIRTUAL_KEY, CONTEXT_CLICK and LONG_PRESS, and
                // FLAG_IGNORE_GLOBAL_SETTING makes them fire even when the user has turned haptic
                // feedback off.
                binding.wv.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
            }
        }
        @JavascriptInterface
        fun performHeavyHaptic() {
            handler.post {
                binding.wv.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
            }
        }
        @JavascriptInterface
        fun performMediumHaptic() {
            handler.post {
                binding.wv.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
            }
        }
    }

    private fun getStatusBarHeight(context: Context): Int {
        var result = 0

        // Looks up the platform's status bar height dimension; if the id is not found, the result
        // is 0 and no top margin is added.
        val resourceId = context.resources
            .getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
            )
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }

        return result
    }

    override fun connectionRestored() {
        // With no access token there is nothing to load, so the activity finishes.
        prepareUrl(prefs)?.let {
            binding.wv.loadUrl(it)

        } ?: kotlin.run {
            activity?.finish()
        }
    }

    /**
     * Returns null when there is no access token. The language suffix takes the first two
     * characters of the locale tag, so "de-DE" adds "&platform=android&language=de". In Tv mode on
     * a phone running Android 7 or later with token T, the result is contentUrl +
     * "mobile/?state=T&device=touch&platform=android&language=de". On API 23 or lower the path is
     * "mobile_deprecated/", and a TV uses device=remote with no subpath.
     */
    private fun prepareUrl(prefs: SharedPrefs): String? {
        prefs.accessToken?.let {
            val tag = Locale.getDefault().toLanguageTag()
            val language = if (tag.isNotBlank() && tag.length >= 2)
                "&platform=android&language=${tag.substring(0, 2)}"
            else ""

            return when (mode) {
                Mode.Movies -> "$contentUrl?platform=android&state=${it}&device=touch$language"

                Mode.Tv ->
                    if ((activity as? AppCompatActivity)?.isTv() == true) {
                        "$contentUrl" +
                            "?state=${it}&device=remote$language"
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        "$contentUrl" +
                            "mobile_deprecated/?state=${it}&device=touch$language"
                    } else {
                        "$contentUrl" +
                            "mobile/?state=${it}&device=touch$language"
                    }
            }
        } ?: return null
    }


    private fun checkInternet() {
        if ((activity as? GenericInternetActivity)?.isNetworkConnected() == true) {
            prepareUrl(prefs)?.let {
                // The page is hidden until it sends "getUdid". If that does not arrive within the
                // timeout (7000 ms on TV, 4000 ms elsewhere), the domain error dialog is shown.
                binding.wv.alpha = 0.0f

                //show domain error
                val timeout: Long =
                    if ((activity as? AppCompatActivity)?.isTv() == true) 7000 else 4000

                handler.postDelayed(displayDomainErrorRunnable, timeout)

                binding.wv.loadUrl(it)
            }
        } else (activity as? GenericInternetActivity)?.showInternetConnectionWarning()
    }


    /**
     * Stores the position and window before release so that a later player can resume from them. A
     * null player leaves all stored values unchanged.
     */
    private fun releasePlayer() {
        if (exoPlayer != null) {
            playbackPosition = exoPlayer!!.currentPosition
            currentWindow = exoPlayer!!.currentWindowIndex
            playWhenReady = false
            exoPlayer?.release()
            exoPlayer = null
        }

    }

    /**
     * Builds a new player on every call; callers release the old one first (onStop or SRC), since
     * this overwrites the reference. The listener turns READY and ENDED states into page
     * callbacks.
     */
    private fun initPlayer() {
        exoPlayer = ExoPlayer.Builder(requireContext())
            .setRenderersFactory(DefaultRenderersFactory(requireContext()))
            .setLoadControl(DefaultLoadControl())
            .build()

        exoPlayer?.playWhenReady = playWhenReady


        exoPlayer!!.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)

                when (playbackState) {
                    Player.STATE_READY -> {
                        jsInterface.Prepared()
                    }
                    Player.STATE_ENDED -> {
                        jsInterface.Complete()
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // Offline failures are reported to the page as an internet error, and any other
                // failure as the cause's message; both are recorded to analytics with the original
                // error attached.
                if (activity is GenericInternetActivity &&
                    (activity as? GenericInternetActivity)?.isNetworkConnected() == false
                )
                    jsInterface.PlayerError()
                else
                    jsInterface.Error(error.cause?.message)

                analytics.recordException(
                    IllegalArgumentException(
                        "ExoPlayer error ${error.cause?.message}", error
                    )
                )
            }
        }
        )


        // The native controls are turned off, so the web page is the only source of playback
        // controls.
        binding.epVideoView.useController = false
        binding.epVideoView.player = exoPlayer
    }

    /**
     * Runs when the page sends "getUdid": it closes any timeout dialog, shows the page and cancels
     * the pending timeout.
     */
    private fun disableDomainVerification() {
        domainDialog?.dismiss()
        binding.wv.alpha = 1.0f
        handler.removeCallbacks(displayDomainErrorRunnable)
    }

    private fun retryDomain() {
        if ((activity as? GenericInternetActivity)?.isNetworkConnected() == true) {
            // The timer is re-armed with a shorter 3000 ms window before reloading, so a failed
            // retry brings the dialog back.
            handler.postDelayed(displayDomainErrorRunnable, 3000)

            prepareUrl(prefs)?.let {
                binding.wv.loadUrl(it)

            } ?: kotlin.run {
                activity?.finish()
            }
        } else (activity as? GenericInternetActivity)?.showInternetConnectionWarning()
    }

    private fun openBilling() {
        // The token is read when the message arrives, before the intent is built on the main
        // thread.
        val token = prefs.accessToken
        handler.post {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.portal.example/billing/auth_token?token=$token")
            )
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No browser is installed; the page stays as it is.
            }
        }
    }

    companion object {
        private const val ARG_URL: String = "arg-url"
        private const val ARG_MODE: String = "arg-mode"

        enum class Mode { Tv, Movies }
        /**
         * Creates the fragment with its URL and mode in the arguments bundle, where onCreate reads
         * them back.
         */
        fun newInstance(contentUrl: String, mode: Mode): WatchContentFragment {
            val fragment = WatchContentFragment()
            val arguments = Bundle()
            arguments.putString(ARG_URL, contentUrl)
            arguments.putSerializable(ARG_MODE, mode)
            fragment.arguments = arguments
            return fragment
        }
    }
}
