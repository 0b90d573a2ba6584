/*
 * Shows the devices signed in to the account when the device limit is reached during login, and
 * lets the user remove one so that sign-in can go on. onCreate reads the tokens and optional geo
 * from the Intent, sets up the list and starts loadDevices; devicesLoaded fills the adapter, and
 * loadGeo may later patch its top row. A tap or a left swipe goes through shouldDeleteDeviceAt to
 * a confirmation (a full-screen dialog on TV, DevicesDeleteFragment elsewhere), then
 * approvedDeviceDelete. The access and refresh tokens are shared state: every request may replace
 * them, and onBackPressed hands the latest pair back to the caller with the row count.
 */
package cc.syririx.huawei.auth.limit

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.syririx.huawei.BaseLocaleActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.auth.AuthViewModel
import cc.syririx.huawei.devices.DevicesAdapter
import cc.syririx.huawei.devices.delete.DevicesDeleteFragment
import cc.syririx.huawei.devices.delete.DevicesDeleteFragmentCallback
import cc.syririx.huawei.extensions.isTv
import cc.syririx.huawei.extensions.setOrientation
import cc.syririx.huawei.extensions.setTransparentStatusBar
import cc.syririx.huawei.extensions.showError
import cc.syririx.huawei.extensions.size
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.recordings.RecordingsManager
import cc.syririx.huawei.repository.GeoResponse
import cc.syririx.huawei.repository.OttDevice
import cc.syririx.huawei.repository.ResultWrapper

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator

import org.koin.android.ext.android.inject

/**
 * Callers should start it through instance(), since onCreate throws when either token extra is
 * missing.
 */
class AuthDeviceLimitActivity : BaseLocaleActivity() {

    private val prefs: SharedPrefs by inject()
    /**
     * Serves the device list and delete requests; geoViewModel is used only to resolve the
     * location when none was passed in.
     */
    private val viewModel: AuthDevicesViewModel by viewModels()
    private val geoViewModel: AuthViewModel by viewModels()

    private lateinit var devicesRecyclerView: RecyclerView
    private var backButton: ImageButton? = null
    private var closeButton: Button? = null
    /**
     * Null until it comes from the Intent or from loadGeo; the placeholder row copies its city and
     * country code.
     */
    private var geo: GeoResponse? = null

    /**
     * Both tokens are replaced whenever the view models report a refreshed pair, so later requests
     * and the returned result use the newest values.
     */
    private lateinit var accessToken: String
    private lateinit var refreshToken: String

    /**
     * Shared by all rows; the row's tag must hold its OttDevice, otherwise the tap is ignored.
     */
    private val itemClickListener: View.OnClickListener = View.OnClickListener { v: View ->
        val device = v.tag as? OttDevice ?: return@OnClickListener
        // The position is found by deviceId rather than taken from the view, so it matches the
        // adapter's current list even after earlier removals.
        val position = (devicesRecyclerView.adapter as DevicesAdapter).items.indexOfFirst { it.deviceId == device.deviceId }
        if (isTv()) {
            shouldDeleteDeviceAt(position)
        } else {
            // Outside TV the top row (the current session, or the placeholder for this device)
            // cannot be deleted by tap; this also filters out -1 when no id matches.
            if (position > 0)
                shouldDeleteDeviceAt(position)
        }
    }

    /**
     * The list is prepared before loadDevices so the decorations and swipe handler are in place
     * when the adapter arrives; resizeForTv runs last because it needs the views found above.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setOrientation()
        if (isTv()) {
            setContentView(R.layout.fragment_auth_device_limit_tv)
        } else {
            setContentView(R.layout.fragment_auth_device_limit)
        }

        setTransparentStatusBar()

        accessToken = intent.extras?.getString(ARG_ACCESS_TOKEN) ?: throw IllegalArgumentException("Access and Refresh tokens should be provided in arguments")
        refreshToken = intent.extras?.getString(ARG_REFRESH_TOKEN) ?: throw IllegalArgumentException("Access and Refresh tokens should be provided in arguments")
        // With no geo in the extras, the location is fetched here in parallel with the device
        // list.
        geo = intent.extras?.getParcelable(ARG_GEO)
        if (geo == null) {
            loadGeo()
        }

        // Both buttons may be absent from one of the two layouts, hence the nullable fields; each
        // one only runs the back path so the result is set.
        closeButton = findViewById(cc.syririx.android.R.id.bt_close)
        closeButton?.setOnClickListener {
            onBackPressed()
        }

        backButton = findViewById(cc.syririx.android.R.id.ib_close)
        backButton?.setOnClickListener {
            onBackPressed()
        }

        devicesRecyclerView = findViewById(R.id.rv_devices)
        prepareList()
        loadDevices()
        resizeForTv()
    }

    override fun onResume() {
        super.onResume()
        RecordingsManager().startRecording()
    }

    override fun onPause() {
        super.onPause()
        RecordingsManager().stopRecording()
    }

    /**
     * Every exit goes through here, so the caller always gets RESULT_OK with the current tokens
     * and row count. Outside TV the count includes the placeholder row, so a list of two server
     * devices with no current session reports three.
     */
    override fun onBackPressed() {
        val data = Intent()
        data.putExtra(ARG_REFRESH_TOKEN, refreshToken)
        data.putExtra(ARG_ACCESS_TOKEN, accessToken)
        data.putExtra(ARG_DEVICES_COUNT, devicesRecyclerView.adapter?.itemCount ?: 0)
        setResult(RESULT_OK, data)
        super.onBackPressed()
    }

    /**
     * On TV the margins and text sizes are recomputed in pixels from the screen width via size, so
     * the layout scales with the display rather than with density.
     */
    private fun resizeForTv() {
        if (isTv()) {
            val width = resources.displayMetrics.widthPixels

            val title: TextView = findViewById(cc.syririx.android.R.id.tv_title)
            val titleParams = title.layoutParams as? ViewGroup.MarginLayoutParams
            titleParams?.topMargin = size(width, 144)
            title.layoutParams = titleParams
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(width, 48).toFloat())

            val subtitle: TextView = findViewById(cc.syririx.android.R.id.tv_subtitle)
            val subtitleParams = subtitle.layoutParams as? ViewGroup.MarginLayoutParams
            subtitleParams?.topMargin = size(width, 24)
            subtitle.layoutParams = subtitleParams
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(width, 28).toFloat())

            val sessions: TextView = findViewById(R.id.tv_sessions)
            val sessionsParams = sessions.layoutParams as? ViewGroup.MarginLayoutParams
            sessionsParams?.apply {
                topMargin = size(width, 40)
                marginStart = size(width, 128)
                marginEnd = size(width, 128)
            }
            sessions.layoutParams = sessionsParams
            sessions.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(width, 30).toFloat())

            val listParams = devicesRecyclerView.layoutParams as? ViewGroup.MarginLayoutParams
            listParams?.topMargin = size(width, 32)
            devicesRecyclerView.layoutParams = listParams
        }
    }

    /**
     * Fills and scales the TV confirmation dialog. Delete runs confirmationHandler, and Cancel
     * only dismisses the dialog. Nothing happens off TV, but the caller only uses it on TV.
     */
    private fun resizeTvConfirmation(parentView: Dialog, subtitle: String?, confirmationHandler: (() -> Unit)?) {
        if (isTv()) {
            val width = resources.displayMetrics.widthPixels

            val title: TextView = parentView.findViewById(R.id.tv_confirmation_title)
            val titleParams = title.layoutParams as? ViewGroup.MarginLayoutParams
            titleParams?.topMargin = size(width, 144)
            title.layoutParams = titleParams
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(width, 48).toFloat())

            val subtitleView: TextView = parentView.findViewById(R.id.tv_confirmation_subtitle)
            subtitleView.text = subtitle
            val subtitleParams = subtitleView.layoutParams as? ViewGroup.MarginLayoutParams
            subtitleParams?.topMargin = size(width, 24)
            subtitleView.layoutParams = subtitleParams
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(width, 28).toFloat())

            val deleteButton: Button = parentView.findViewById(R.id.bt_confirmation_delete)
            deleteButton.setOnClickListener { confirmationHandler?.invoke() }
            val verticalPadding = size(width, 28)
            val horizontalPadding = size(width, 48)
            deleteButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            val deleteParams = deleteButton.layoutParams as ViewGroup.MarginLayoutParams
            deleteParams.topMargin = size(width, 48)
            deleteButton.layoutParams = deleteParams
            deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(width, 28).toFloat())

            val cancelButton: Button = parentView.findViewById(R.id.bt_confirmation_cancel)
            cancelButton.setOnClickListener {
                parentView.dismiss()
            }
            cancelButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            val cancelParams = cancelButton.layoutParams as ViewGroup.MarginLayoutParams
            cancelParams.topMargin = size(width, 16)
            cancelButton.layoutParams = cancelParams
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(width, 28).toFloat())

            // Focus is requested after a delay so the dialog's views are laid out first; this way
            // the remote starts on Delete.
            Handler(Looper.getMainLooper()).postDelayed({ deleteButton.requestFocus() }, 300)
        }
    }

    /**
     * A GenericError or any other failure is ignored: the screen still works, but the placeholder
     * keeps no location.
     */
    private fun loadGeo() {
        val dataStore = geoViewModel.verifyGeo()
        dataStore.observe(this) { geoResult ->
            print(geoResult)
            when (geoResult) {
                is ResultWrapper.GenericError -> {

                }
                is ResultWrapper.Success -> {
                    this.geo = geoResult.value
                    // If the list has not loaded yet there is no adapter and nothing is patched;
                    // devicesLoaded reads geo itself later.
                    runOnUiThread {
                        // Refresh the placeholder row of this device with the resolved location
                        val adapter = (devicesRecyclerView.adapter as? DevicesAdapter)
                        val unauthorized = adapter?.items?.firstOrNull()
                        // The check for the placeholder id means only a row built by devicesLoaded
                        // is replaced, never a real device from the server.
                        if (!isTv() && unauthorized != null && unauthorized.deviceId == "unauthorized") {
                            val device = OttDevice(
                                    "unauthorized",
                                    prefs.deviceId(),
                                    Build.BRAND + " " + Build.MODEL,
                                    null,
                                    null,
                                    null,
                                    getString(R.string.activity_now),
                                    geo?.city,
                                    geo?.countryCode,
                                    true
                            )
                            adapter?.items?.removeAt(0)
                            adapter?.items?.add(
                                    0,
                                    device
                            )
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * The lambda receives refreshed tokens, so a retry made inside the view model is not lost by
     * this screen.
     */
    private fun loadDevices() {
        val dataStore = viewModel.getDevices(accessToken, refreshToken) { access, refresh ->
            refreshToken = refresh
            accessToken = access
        }
        dataStore.observe(this) { devicesResult ->
            print(devicesResult)
            when (devicesResult) {
                is ResultWrapper.GenericError -> {
                    // The list could not be loaded: the error is shown and OK closes the screen
                    // with no result, so the caller does not go on with a count of zero.
                    showError(ErrorManager.instance.errorMessage(devicesResult.error)) { finish() }
                }
                is ResultWrapper.Success -> {
                    // A null body is treated as an empty list, which still shows the placeholder
                    // row outside TV.
                    devicesLoaded(devicesResult.value ?: listOf())
                }
                else -> showError(getString(R.string.no_api_connection)) { finish() }
            }
        }
    }

    /**
     * Fixed size is set because the row layout does not change the list's own bounds.
     */
    private fun prepareList() {
        devicesRecyclerView.setHasFixedSize(true)
        devicesRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        if (isTv()) {
            devicesRecyclerView.addItemDecoration(DevicesTvDecorator(size(
                    devicesRecyclerView.resources.displayMetrics.widthPixels,
                    8
            )))

        } else {
            // Non-TV lists get a divider drawn with the app drawable between rows.
            val dividerItemDecoration = ContextCompat.getDrawable(this, R.drawable.divider)?.let { DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                setDrawable(it)
            } }
            devicesRecyclerView.addItemDecoration(dividerItemDecoration!!)
        }


        // Only left swipes are handled; drag-to-reorder is off because onMove returns false.
        val swipeHandler = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Row 0 returns no swipe directions, which matches the tap rule so the top row
                // cannot be swiped away.
                return if (viewHolder.adapterPosition == 0) 0
                else super.getSwipeDirs(recyclerView, viewHolder)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            // The swipe only asks for confirmation; the row is removed from the adapter once the
            // user confirms.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.adapterPosition
                if (direction == ItemTouchHelper.LEFT) {
                    shouldDeleteDeviceAt(position)
                }
            }

            override fun onChildDraw(
                    c: Canvas,
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    dX: Float,
                    dY: Float,
                    actionState: Int,
                    isCurrentlyActive: Boolean
            ) {
                // The red background and the delete label are drawn under the row before super
                // moves the row by dX, so they show through the gap.
                RecyclerViewSwipeDecorator.Builder(
                        c,
                        recyclerView,
                        viewHolder,
                        dX,
                        dY,
                        actionState,
                        isCurrentlyActive
                )
                        .addSwipeLeftBackgroundColor(ContextCompat.getColor(recyclerView.context, R.color.importantRed))
                        .addSwipeLeftLabel(getString(R.string.delete))
                        .setSwipeLeftLabelColor(Color.WHITE)
                        .create()
                        .decorate()
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(devicesRecyclerView)
    }

    /**
     * Both branches capture position and device when the confirmation opens. Deletion calls
     * adapter.deleteDeviceAt, notifies the removal, and then sends the removed device to
     * approvedDeviceDelete.
     */
    private fun shouldDeleteDeviceAt(position: Int) {
        (devicesRecyclerView.adapter as? DevicesAdapter)?.let { adapter ->
            if (isTv()) {
                // Indexing with an out-of-range position throws here, before any dialog is built.
                val device = adapter.items[position]
                val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.fragment_tv_auth_limit_confirmation)
                val window = dialog.window!!
                val layoutParams = window.attributes
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                // The blur flag is cleared with a bitwise AND against its inverse, and all other
                // window flags are kept.
                layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
                window.attributes = layoutParams
                // MATCH_PARENT for width and height, so the translucent dialog covers the
                // whole screen.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                dialog.show()
                resizeTvConfirmation(parentView = dialog, subtitle = device.deviceName) {
                    // The dialog closes at once, so a deletion is confirmed only once. The position
                    // is captured when the dialog opens; the removed item is then sent to the
                    // server for deletion.
                    dialog.dismiss()
                    val deleted = adapter.deleteDeviceAt(position)
                    devicesRecyclerView.adapter?.notifyItemRemoved(position)
                    approvedDeviceDelete(deleted)
                }
            } else {
                val device = adapter.items[position]
                val callback = object : DevicesDeleteFragmentCallback {
                    override fun confirmDeviceDelete(ottDevice: OttDevice) {
                        val deleted = adapter.deleteDeviceAt(position)
                        devicesRecyclerView.adapter?.notifyItemRemoved(position)
                        approvedDeviceDelete(deleted)
                    }

                    override fun cancelDeviceDelete() {
                        // On cancel the row is redrawn, which brings a swiped row back into place
                        // instead of leaving it slid off screen.
                        adapter.notifyItemChanged(position)
                    }
                }
                DevicesDeleteFragment(device, callback).show(supportFragmentManager, "DevicesDeleteFragment")
            }
        }
    }

    /**
     * Any result, success or error, leaves the screen at once through onBackPressed, so the caller
     * gets the row count after the local removal.
     */
    internal fun approvedDeviceDelete(device: OttDevice) {
        val deviceId = device.deviceId
        val dataStore = viewModel.deleteDevice(deviceId, accessToken, refreshToken) { access, refresh ->
            accessToken = access
            refreshToken = refresh
        }
        dataStore.observe(this) { deleteResult ->
            print(deleteResult)
            onBackPressed()
        }
    }

    private fun devicesLoaded(devices: List<OttDevice>) {
        // Sorting by "current != true" puts current sessions first because false sorts before
        // true; the sort is stable, so [A(false), B(true), C(null)] becomes [B, A, C]. The sorted
        // list is copied into an ArrayList so rows can be inserted and removed.
        val rows = ArrayList(devices.sortedBy { it.current != true })
        // No row with current == true means this device has no session yet.
        val isUnauthorized = rows.firstOrNull { it.current == true } == null

        // Without a current session, show this device as a placeholder row on top
        if (isUnauthorized && !isTv()) {
            val device = OttDevice(
                    "unauthorized",
                    prefs.deviceId(),
                    Build.BRAND + " " + Build.MODEL,
                    null,
                    null,
                    null,
                    getString(R.string.activity_now),
                    geo?.city,
                    geo?.countryCode,
                    true
            )
            // The placeholder always goes to index 0, the row that tap and swipe protect and that
            // loadGeo looks for.
            rows.add(0, device)
        }

        // A new adapter is made for each load, and it wraps the rows list itself, so
        // deleteDeviceAt and loadGeo change this list directly.
        val adapter = DevicesAdapter(rows, itemClickListener, isTv()).apply {
            loginMode = true
        }
        devicesRecyclerView.adapter = adapter

        if (isTv()) {
            // The delay lets the RecyclerView lay out its first child; an empty list has no row to
            // focus.
            Handler(Looper.getMainLooper()).postDelayed({ devicesRecyclerView.getChildAt(0)?.requestFocus() }, 500)
        }
    }

    companion object {
        const val ARG_REFRESH_TOKEN = "arg-refresh-token"
        const val ARG_ACCESS_TOKEN = "arg-access-token"
        const val ARG_DEVICES_COUNT = "arg-devices-count"
        const val ARG_GEO = "arg-geo"

        /**
         * Builds the launch Intent. Geo may be null, in which case the activity fetches the
         * location itself.
         */
        fun instance(
                context: Context,
                accessToken: String,
                refreshToken: String,
                geo: GeoResponse?
        ): Intent {
            return Intent(context, AuthDeviceLimitActivity::class.java).apply {
                putExtra(ARG_REFRESH_TOKEN, refreshToken)
                putExtra(ARG_ACCESS_TOKEN, accessToken)
                putExtra(ARG_GEO, geo)
            }
        }
    }
}
