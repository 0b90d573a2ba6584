/*
 * Shows the account's devices in a swipeable list and lets the user rename, delete or add one.
 * loadDevices asks the view model for a LiveData result and observes it, and devicesLoaded
 * rebuilds the list's adapter from each successful answer. A swipe right or a tap opens the rename
 * fragment, and a swipe left opens the delete fragment. A confirmed change goes through the view
 * model, after which the list is loaded again (after every rename, and after a delete that fails).
 * The add button reloads first, then opens the scanner or the limit fragment depending on the
 * session's device limit.
 */
package cc.syririx.huawei.devices

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.syririx.huawei.BaseLocaleActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.devices.delete.DevicesDeleteFragment
import cc.syririx.huawei.devices.delete.DevicesDeleteFragmentCallback
import cc.syririx.huawei.devices.limit.DevicesLimitFragment
import cc.syririx.huawei.devices.rename.DevicesRenameFragment
import cc.syririx.huawei.devices.rename.DevicesRenameFragmentCallback
import cc.syririx.huawei.extensions.setOrientation
import cc.syririx.huawei.extensions.setTransparentStatusBar
import cc.syririx.huawei.recordings.RecordingsManager
import cc.syririx.huawei.repository.OttDevice
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.scan.ScanActivity
import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator

/**
 * All list actions find the adapter through R.id.rv_devices at call time, so they always act on
 * the adapter set by the latest load.
 */
class DevicesActivity : BaseLocaleActivity() {

    /**
     * Provided by viewModels(), so the same view model is kept across configuration changes of
     * this activity.
     */
    private val viewModel: DevicesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOrientation()
        setContentView(R.layout.activity_devices)
        setTransparentStatusBar()

        // The safe call tolerates a layout without bt_close, while the ib_close lookup is
        // dereferenced directly.
        findViewById<Button>(R.id.bt_close)?.setOnClickListener { onBackPressed() }
        findViewById<AppCompatImageButton>(R.id.ib_close).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.bt_add).setOnClickListener {
            // The button stays disabled until the reload answers, which stops repeated taps from
            // starting several loads. It is enabled again on success or on an error.
            findViewById<Button>(R.id.bt_add).isEnabled = false
            loadDevices {
                findViewById<Button>(R.id.bt_add).isEnabled = true
                // With no session or no limit the limit is 5. For example, with limit 5, a count
                // of 4 opens the scanner and a count of 5 shows the limit fragment.
                val limit = OttSessionStorage.instance.session?.devices_limit?.toInt() ?: 5
                if (it < limit) {
                    // room for another device: open the scanner
                    startScanner()
                } else {
                    val sheet = DevicesLimitFragment()
                    sheet.show(supportFragmentManager, "DevicesLimitFragment")
                }
            }
        }
        // The first load passes no callback and only fills the list.
        loadDevices()
    }

    override fun onResume() {
        super.onResume()
        // Recording runs while the activity is in the foreground; start and stop each use a fresh
        // RecordingsManager instance.
        RecordingsManager().startRecording()
    }

    override fun onPause() {
        super.onPause()
        RecordingsManager().stopRecording()
    }

    /**
     * Each call fetches a new LiveData and observes it with this activity's lifecycle, so the
     * observer ends with the activity. The callback, when given, receives the device count used by
     * the add button's limit check.
     */
    private fun loadDevices(callback: ((Int) -> Unit)? = null) {
        val devices = viewModel.getDevices()
        devices.observe(this, { result ->
            System.out.print(result)
            when (result) {
                is ResultWrapper.GenericError, is ResultWrapper.NetworkError -> {
                    // On an error the count comes from the list already on screen, or zero when
                    // there is none, so the limit check still has a number to use and the add
                    // button is enabled again.
                    callback?.invoke(findViewById<RecyclerView>(R.id.rv_devices)?.adapter?.itemCount ?: 0)
                }
                is ResultWrapper.Success -> {
                    devicesLoaded(result.value ?: emptyList())
                    callback?.invoke(result.value?.size ?: 0)
                }
                // A null value does nothing and skips the callback, so a waiting add button stays
                // disabled until a non-null result arrives.
                null -> {}
            }
        })
    }

    private fun devicesLoaded(devices: List<OttDevice>) {
        // Each load sets up a new layout manager and adapter; the divider decoration and the touch
        // helper are added to the view by the first load only.
        val devicesView = findViewById<RecyclerView>(R.id.rv_devices)!!
        // The decoration count is zero only before the first load adds the divider, so it serves
        // as the first-load flag. Without it, every reload would stack another divider and another
        // touch helper.
        val firstLoad = devicesView.itemDecorationCount == 0
        devicesView.setHasFixedSize(true)
        devicesView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // sortedBy puts false before true, so the current device comes first; the sort is stable,
        // so the others keep their order. For example, [A, B(current), C] becomes [B, A, C]. The
        // ArrayList copy is a mutable list handed to the adapter.
        val items = ArrayList(devices.sortedBy { it -> it.current != true })

        // A tap reads the device from the row view's tag and opens the rename fragment; rows
        // without an OttDevice tag are ignored.
        devicesView.adapter = DevicesAdapter(items, { v ->
            (v.tag as? OttDevice)?.let { device ->
                renameDevice(device)
            }
        }, false)

        val divider = DividerItemDecoration(devicesView.context, LinearLayoutManager.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider)!!)
        if (firstLoad) devicesView.addItemDecoration(divider)

        // No drag directions are given, so only left and right swipes are handled.
        val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

            override fun getSwipeDirs(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ) : Int {
                // The first row, the current device whenever one is marked, may only be swiped
                // right to rename, so it can never be swiped into deletion.
                return if (viewHolder.adapterPosition == 0) {
                    ItemTouchHelper.RIGHT
                } else super.getSwipeDirs(recyclerView, viewHolder)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The position is read when the swipe ends and is passed on to pick the device
                // from the adapter's items.
                val swipedPosition = viewHolder.adapterPosition
                when (direction) {
                    ItemTouchHelper.RIGHT -> renameDeviceAt(swipedPosition)
                    ItemTouchHelper.LEFT -> shouldDeleteDeviceAt(swipedPosition)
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
                // Paints a red delete label under left swipes and a blue rename label under right
                // swipes; super then moves the row itself over that background.
                RecyclerViewSwipeDecorator.Builder(
                    c,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
                    .addSwipeLeftBackgroundColor(
                        ContextCompat.getColor(
                            recyclerView.context,
                            R.color.importantRed
                        )
                    )
                    .addSwipeLeftLabel(getString(R.string.delete))
                    .setSwipeLeftLabelColor(Color.WHITE)
                    .addSwipeRightBackgroundColor(
                        ContextCompat.getColor(
                            recyclerView.context,
                            R.color.mainBlue
                        )
                    )
                    .addSwipeRightLabel(getString(R.string.rename))
                    .setSwipeRightLabelColor(Color.WHITE)
                    .create()
                    .decorate()

                super.onChildDraw(
                    c,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )

            }
        })

        // The helper is attached only on the first load. Helpers built by later loads stay
        // unattached, which works because the attached one looks up the current adapter by
        // position.
        if (firstLoad) touchHelper.attachToRecyclerView(devicesView)
        // to show the swipe lines
        devicesView.postDelayed({
            // Position 1 is the first row that can be swiped left. With fewer than two rows no
            // holder is found and nothing animates.
            val holder = devicesView.findViewHolderForAdapterPosition(1) as? DevicesAdapter.DeviceViewHolder
            holder?.animateFakeSwipe()
        }, 1000)
    }

    private fun renameDeviceAt(position: Int) {
        val recycler = findViewById<RecyclerView>(R.id.rv_devices)!!
        (recycler.adapter as? DevicesAdapter)?.also { adapter ->
            val device = adapter.items[position]
            // Renaming by swipe shares the same fragment flow as renaming by tap.
            renameDevice(device)
        }
    }

    private fun renameDevice(device: OttDevice) {
        val callback: DevicesRenameFragmentCallback = object :
            DevicesRenameFragmentCallback {
            override fun confirmDeviceRename(newName: String) {
                approvedDeviceRename(device, newName)
            }

            override fun cancelDeviceRename() {
                // Redrawing every row returns the swiped row to its place when the rename is
                // dropped.
                findViewById<RecyclerView>(R.id.rv_devices)?.adapter?.notifyDataSetChanged()
            }
        }
        val sheet = DevicesRenameFragment(device, callback)
        sheet.show(supportFragmentManager, "DevicesRenameFragment")
    }

    private fun approvedDeviceRename(device: OttDevice, newName: String) {
        val data = viewModel.renameDevice(device.deviceId, newName)
        data.observe(this, { result ->
            System.out.print(result)
                    // The list is reloaded whatever the result, so it shows the server's names
                    // either way.
                    loadDevices()
        })
    }

    private fun shouldDeleteDeviceAt(position: Int) {
        val recycler = findViewById<RecyclerView>(R.id.rv_devices)!!
        (recycler.adapter as? DevicesAdapter)?.also { adapter ->
            val device = adapter.items[position]

            val callback: DevicesDeleteFragmentCallback = object :
                DevicesDeleteFragmentCallback {
                override fun confirmDeviceDelete(ottDevice: OttDevice) {
                    // The row leaves the list at once, before the server answers; the position is
                    // the one captured when the swipe ended.
                    val deletedDevice = adapter.deleteDeviceAt(position)
                    findViewById<RecyclerView>(R.id.rv_devices)?.adapter?.notifyItemRemoved(position)
                    approvedDeviceDelete(deletedDevice)
                }

                override fun cancelDeviceDelete() {
                    // Redrawing this one row slides it back after a cancelled delete.
                    adapter.notifyItemChanged(position)
                }
            }
            val sheet = DevicesDeleteFragment(device, callback)
            sheet.show(supportFragmentManager, "DevicesDeleteFragment")
        }
    }

    private fun approvedDeviceDelete(device: OttDevice) {
        val data = viewModel.deleteDevice(device.deviceId)
        data.observe(this, { result ->
            System.out.print(result)
            // A deletion that did not go through brings the row back with the server's list.
            if (result !is ResultWrapper.Success) loadDevices()
        })
    }

    private fun startScanner() {
        startActivity(ScanActivity.newInstance(this))
    }

    companion object {
        /**
         * Builds the intent only; the caller starts it.
         */
        fun instance(context: Context) : Intent {
            return Intent(
                context,
                DevicesActivity::class.java
            )
        }
    }
}
