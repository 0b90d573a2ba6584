/*
 * Shows the user's devices in a swipeable list and lets them rename or delete one, or open the
 * scanner to add one. Each load observes the view model's getDevices result, and every success
 * rebuilds the list through devicesLoaded with the current device sorted first. A right swipe
 * opens the rename dialog and a left swipe opens the delete dialog. Their callbacks either call
 * the view model and reload, or reset the swiped row. On resume and pause the fragment calls
 * startRecording and stopRecording, each on a newly built RecordingsManager.
 */
package cc.syririx.huawei.devices

import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.syririx.huawei.R
import cc.syririx.huawei.TabsVisibilityController
import cc.syririx.huawei.databinding.FragmentDevicesBinding
import cc.syririx.huawei.devices.delete.DevicesDeleteFragment
import cc.syririx.huawei.devices.delete.DevicesDeleteFragmentCallback
import cc.syririx.huawei.devices.rename.DevicesRenameFragment
import cc.syririx.huawei.devices.rename.DevicesRenameFragmentCallback
import cc.syririx.huawei.recordings.RecordingsManager
import cc.syririx.huawei.repository.OttDevice
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.scan.ScanActivity

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator

class DevicesFragment: Fragment(), TabsVisibilityController {
    
    override fun hasTabs(): Boolean = false

    /**
     * Scoped to this fragment by viewModels(), so the same instance outlives configuration
     * changes.
     */
    private val viewModel: DevicesViewModel by viewModels()
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentDevicesBinding
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentDevicesBinding.inflate(inflater, container, false)
        
        // Must follow the binding assignment, because the listeners and the first loadDevices call
        // read binding.
        setupSubviews()
        
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        RecordingsManager().startRecording()
    }

    override fun onPause() {
        super.onPause()
        RecordingsManager().stopRecording()
    }
    
    private fun setupSubviews() {
        binding.ibClose.setOnClickListener {
            // When the fragment is detached, activity is null and the tap does nothing.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        
        binding.btAdd.setOnClickListener {
            // The button stays disabled until the reload reports a result, so repeated taps cannot
            // queue several loads and scanners.
            binding.btAdd.isEnabled = false
            
            // The scanner opens after any success or error result, and the device count passed in
            // is ignored.
            loadDevices {
                binding.btAdd.isEnabled = true
                
                startScanner()
            }
        }
        
        loadDevices(null)
    }
    
    private fun loadDevices(callback: ((Int) -> Unit)?) {
        // Each call reads devices, which starts a fresh request, and observes its one result.
        viewModel.getDevices().observe(this) {
            print(it)
            
            when (it) {
                is ResultWrapper.Success -> {
                    // A null list is treated as empty, so the adapter is still rebuilt and the
                    // callback receives 0.
                    devicesLoaded(it.value ?: listOf())
                    
                    callback?.invoke(it.value?.size ?: 0)
                }
                
                is ResultWrapper.GenericError, is ResultWrapper.NetworkError -> {
                    // On failure the callback gets the count already on screen, or 0 if no adapter
                    // has been set yet.
                    callback?.invoke(binding.rvDevices.adapter?.itemCount ?: 0)
                }

                else -> {
                }
            }
        }
    }

    /**
     * Rebuilds the adapter on every successful load; the divider and swipe helper are added to the
     * RecyclerView by its first load only.
     */
    private fun devicesLoaded(devices: List<OttDevice>) {
        val rvDevices = binding.rvDevices
        // After the first load the divider makes the count 1, so later loads do not stack another
        // divider or attach a second swipe helper.
        val firstLoad = rvDevices.itemDecorationCount == 0

        rvDevices.setHasFixedSize(true)
        rvDevices.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL, false
        )
        
        // sortedBy puts false before true, so the device whose current is true comes first while
        // null and false rank together. The sort is stable, so [A(null), B(true), C(false)]
        // becomes [B, A, C]. Click listeners read the device from the view tag and ignore any
        // other tag.
        rvDevices.adapter = DevicesAdapter(ArrayList(devices.sortedBy { it.current != true }), {
            val device = it.tag as? OttDevice
            if (device != null) {
                renameDevice(device)
            }
        }, false)

        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider)
        val divider = DividerItemDecoration(
            requireContext(),
            DividerItemDecoration.VERTICAL
        )
        // getDrawable returning null here throws a NullPointerException through the non-null
        // assertion.
        divider.setDrawable(drawable!!)
        if (firstLoad) rvDevices.addItemDecoration(divider)

        val itemTouchHelper = ItemTouchHelper(object :
            ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            override fun getSwipeDirs(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {

                // Row 0 can only be swiped right to rename, never left to delete. This applies to
                // whatever device sorts first, even when no device is current.
                if (viewHolder.adapterPosition == 0) {
                    return ItemTouchHelper.RIGHT
                }

                return super.getSwipeDirs(recyclerView, viewHolder)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

                when (direction) {
                    ItemTouchHelper.RIGHT -> {
                        renameDeviceAt(viewHolder.adapterPosition)
                    }
                    ItemTouchHelper.LEFT -> {
                        shouldDeleteDeviceAt(viewHolder.adapterPosition)
                    }
                    else -> {
                        // no-op
                    }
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
                // The decorator paints the red delete background and label for left swipes and the
                // blue rename background and label for right swipes. super then moves the row
                // itself by dX.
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
        if (firstLoad) itemTouchHelper.attachToRecyclerView(rvDevices)

        // One second after each load, the row at position 1 plays a fake swipe, since it is the
        // first row that can swipe both ways. Nothing happens if that row is not laid out, for
        // example when the list has fewer than two devices.
        rvDevices.postDelayed({
            val holder = rvDevices.findViewHolderForAdapterPosition(1)
            (holder as? DevicesAdapter.DeviceViewHolder)?.animateFakeSwipe()
        }, 1000L)
    }

    private fun renameDeviceAt(position: Int) {
        val devicesAdapter = binding.rvDevices.adapter as? DevicesAdapter ?: return

        // The position is used directly as an index into the adapter's current items.
        val device = devicesAdapter.items[position]

        renameDevice(device)
    }

    private fun renameDevice(device: OttDevice) {
        val fragment = DevicesRenameFragment(device, object : DevicesRenameFragmentCallback {

            override fun confirmDeviceRename(newName: String) {
                approvedDeviceRename(device, newName)
            }

            override fun cancelDeviceRename() {
                // Rebinding every row brings the swiped row back into place after the dialog is
                // dismissed.
                binding.rvDevices.adapter?.notifyDataSetChanged()
            }
        })

        fragment.show(parentFragmentManager, "DevicesRenameFragment")

    }

    private fun approvedDeviceRename(device: OttDevice, newName: String) {
        // Any result, success or not, triggers a reload, so the list shows the server's names
        // either way.
        viewModel.renameDevice(device.deviceId, newName).observe(this) {

            print(it)

            loadDevices(null)
        }
    }

    private fun shouldDeleteDeviceAt(position: Int) {
        val devicesAdapter = binding.rvDevices.adapter as? DevicesAdapter ?: return

        val device = devicesAdapter.items[position]

        // The callback keeps the position and adapter from the moment of the swipe.
        val callback = object : DevicesDeleteFragmentCallback {
            override fun confirmDeviceDelete(ottDevice: OttDevice) {
                // The row is removed locally before the server call. The device sent for deletion
                // is the one deleteDeviceAt returns.
                val deletedDevice = devicesAdapter.deleteDeviceAt(position)
                binding.rvDevices.adapter?.notifyItemRemoved(position)

                approvedDeviceDelete(deletedDevice)
            }

            override fun cancelDeviceDelete() {
                // Rebinding only the swiped row slides it back without rebuilding the list.
                devicesAdapter.notifyItemChanged(position)
            }
        }

        val fragment = DevicesDeleteFragment(device, callback)
        fragment.show(parentFragmentManager, "DevicesDeleteFragment")
    }

    private fun approvedDeviceDelete(device: OttDevice) {
        viewModel.deleteDevice(device.deviceId).observe(this) {

            print(it)

            // A deletion that did not go through brings the row back with the server's list.
            if (it !is ResultWrapper.Success) loadDevices(null)
        }
    }

    private fun startScanner() {
        // ScanActivity.newInstance builds the intent, and this fragment's context launches it.
        startActivity(ScanActivity.newInstance(requireContext()))
    }
}
