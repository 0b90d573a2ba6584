/*
 * Runs a camera code scanner and passes each decoded text to a ScanPresenter on the UI thread.
 * onCreate checks the camera permission and builds the scanner at once if it is already granted,
 * or later from onRequestPermissionsResult. codeScanner stays null until then, so the lifecycle
 * methods use safe calls on it. The ScanView methods showScanError and scanConfirmed show a
 * ScanResultFragment. Closing that fragment, or a call to closeScanner, finishes the activity.
 */
package cc.syririx.huawei.scan

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import cc.syririx.huawei.BaseLocaleActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.databinding.ActivityScanBinding
import cc.syririx.huawei.extensions.setOrientation
import cc.syririx.huawei.extensions.setTransparentStatusBar
import cc.syririx.huawei.recordings.RecordingsManager
import cc.syririx.huawei.scan.result.ScanResultCallback
import cc.syririx.huawei.scan.result.ScanResultFragment
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import org.koin.android.ext.android.inject

class ScanActivity : BaseLocaleActivity(), ScanResultCallback, ScanView {

    private lateinit var binding: ActivityScanBinding
    private val prefs: SharedPrefs by inject()
    private lateinit var scanPresenter: ScanPresenter
    /**
     * Null until the permission is granted and setupScanner runs.
     */
    private var codeScanner: CodeScanner? = null
    private val scanViewModel: ScanViewModel by viewModels()
    /**
     * Bound to the main looper, so posted fragment transactions run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setOrientation(this)

        binding = ActivityScanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ibClose.setOnClickListener { onBackPressed() }

        setTransparentStatusBar(this)

        checkCameraPermission()
        scanPresenter = ScanPresenter(
            scanViewModel,
            prefs,
            this,
            this
        )
    }

    override fun onResume() {
        super.onResume()
        // Restarts the preview released in onPause; it does nothing while the permission is still
        // missing.
        codeScanner?.startPreview()

        RecordingsManager().stopRecording()
    }

    override fun onPause() {
        // Frees the camera before the activity leaves the foreground; onResume starts the preview
        // again.
        codeScanner?.releaseResources()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_REQUEST_CODE) {
            // firstOrNull treats an empty result array, as from a cancelled request, as not
            // granted, so no scanner is built.
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                setupScanner()
            }
        }
    }

    private fun setupScanner() {

        val scanner = CodeScanner(this, binding.scannerView)
        codeScanner = scanner

        scanner.camera = CodeScanner.CAMERA_BACK
        codeScanner?.formats = CodeScanner.ALL_FORMATS

        codeScanner?.autoFocusMode = AutoFocusMode.SAFE
        // SINGLE mode stops after one decode, so each preview yields at most one submitted code.
        codeScanner?.scanMode = ScanMode.SINGLE

        codeScanner?.isAutoFocusEnabled = true
        codeScanner?.isFlashEnabled = false

        codeScanner?.decodeCallback = DecodeCallback { result ->
            runOnUiThread {
                scanPresenter.submitScannedCode(result.text)
            }
        }

        codeScanner?.errorCallback = ErrorCallback { e ->
            runOnUiThread {
                Toast.makeText(
                    this,
                    "Camera initialization error: ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        codeScanner?.startPreview()
    }

    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The answer arrives in onRequestPermissionsResult, matched by CAMERA_REQUEST_CODE.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
        } else {
            setupScanner()
        }
    }

    override fun scanResultClosed() {
        finish()
    }

    override fun showScanError(message: String) {
        handler.post {
            // An error shows an empty device name and a false success flag.
            ScanResultFragment(message, "", false, this@ScanActivity)
                .show(supportFragmentManager, ScanResultFragment.TAG)
        }
    }

    override fun context(): Context {
        return this@ScanActivity
    }

    override fun scanConfirmed(
        message: String,
        deviceName: String?,
        success: Boolean
    ) {
        handler.post {
            // An empty message is replaced by the scan_result_text resource. For example, ""
            // becomes that string, while "Done" is shown as is.
            val messageText = message.ifEmpty { getString(R.string.scan_result_text) }
            ScanResultFragment(messageText, deviceName, success, this@ScanActivity)
                .show(supportFragmentManager, ScanResultFragment.TAG)
        }
    }

    override fun closeScanner() {
        finish()
    }

    companion object {

        /**
         * Only needs to match the check in onRequestPermissionsResult.
         */
        const val CAMERA_REQUEST_CODE = 111

        fun newInstance(context: Context): Intent {
            return Intent(context, ScanActivity::class.java)
        }
    }
}
