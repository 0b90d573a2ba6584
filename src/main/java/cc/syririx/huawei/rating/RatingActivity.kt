/*
 * Shows a star-rating screen: ratings below 4 reveal five reason options (the fifth opens a
 * free-text comment), while 4 or more switch to a store-review prompt. The positive button calls
 * proceed, which sends the rating and reason through the view model; on success a rating of 4 or
 * more opens the Play in-app review flow before closing, and lower ratings close at once. On
 * phones, a keyboard observer hides header views and lifts the reason list above the keyboard, but
 * only once the comment field has had focus. The companion decides from a stored time, which
 * cancel writes, whether to show the screen.
 */
package cc.syririx.huawei.rating

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.activity.viewModels
import cc.syririx.huawei.BaseLocaleActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.databinding.ActivityRatingBinding
import cc.syririx.huawei.extensions.setOrientation
import cc.syririx.huawei.extensions.setTransparentStatusBar
import cc.syririx.huawei.extensions.showError
import cc.syririx.huawei.extensions.showSoftKeyboard
import cc.syririx.huawei.keyboard.KeyboardStateBehaviour
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.repository.ResultWrapper
import com.google.android.play.core.review.ReviewManagerFactory
import org.koin.android.ext.android.inject

class RatingActivity : BaseLocaleActivity() {

    private lateinit var binding: ActivityRatingBinding
    private val prefs by inject<SharedPrefs>()
    /**
     * Turns a GenericError from saving the rating into user-facing text in proceed.
     */
    private val errorManager by inject<ErrorManager>()
    private val viewModel by viewModels<RatingViewModel>()

    /**
     * Set to true on the first focus of the comment field and never reset here; until then
     * keyboardOpen and keyboardClosed return at once, so keyboard events leave the layout alone.
     */
    private var canResize = false
    /**
     * Created only when the tablet resource is false, so tablets get no keyboard-driven layout
     * changes.
     */
    private var keyboardTriggerBehavior: KeyboardStateBehaviour? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setOrientation()
        binding = ActivityRatingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTransparentStatusBar()
        setupSubviews()

        if (resources.getBoolean(R.bool.tablet).not()) {
            // The second argument is a third of the screen height in pixels, e.g. 800 on a
            // 2400-pixel display.
            keyboardTriggerBehavior =
                KeyboardStateBehaviour(this, resources.displayMetrics.heightPixels / 3).also { behaviour ->
                    behaviour.observe(this) { displayHeight ->
                        if (displayHeight == 0) {
                            // The observer reports 0 for a closed keyboard; any other value is
                            // taken as the keyboard height.
                            keyboardClosed()
                        } else {
                            keyboardOpen(displayHeight!!)
                        }
                    }
                }
        }
    }

    /**
     * Reached only after a rating of 4 or more has been saved, so the screen finishes whether the
     * review flow succeeds or fails.
     */
    private fun requestStoreRating() {
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        // If requesting the review flow fails, the activity closes too, as the rating is saved.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener {
                    System.out.print("completed")
                    finish()
                }
                flow.addOnFailureListener {
                    System.out.print("failed")
                    finish()
                }
            } else {
                finish()
            }
        }
    }

    /**
     * Starting state shows the logo, title, info text, rating bar and negative button; icon,
     * reasons, comment and positive button stay hidden until a rating is picked.
     */
    private fun setupSubviews() {
        binding.apply {
            ivLogo.visibility = View.VISIBLE
            tvTitle.visibility = View.VISIBLE
            tvInfo.visibility = View.VISIBLE

            ivIcon.visibility = View.GONE
            ratingBar.visibility = View.VISIBLE
            tvReason.visibility = View.GONE

            tvPoint1.visibility = View.GONE
            tvPoint2.visibility = View.GONE
            tvPoint3.visibility = View.GONE
            tvPoint4.visibility = View.GONE
            tvPoint5.visibility = View.GONE

            etComment.visibility = View.GONE

            btPositive.visibility = View.GONE
            btNegative.visibility = View.VISIBLE

            etComment.apply {
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        hideSoftKeyboardFromView(binding.etComment)
                        return@setOnEditorActionListener true
                    }
                    return@setOnEditorActionListener false
                }

                // Strips a trailing newline so Enter closes the keyboard instead of adding a line:
                // "slow\n" (length 5) becomes "slow" with the cursor at 4. The setText call fires
                // this watcher again, but the new text has no trailing newline, so it stops there.
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        // unused
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        s?.let {
                            if (it.endsWith("\n")) {
                                binding.etComment.setText(it.dropLast(1))
                                binding.etComment.setSelection(it.length - 1)
                                hideSoftKeyboardFromView(binding.etComment)
                            }
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // unused
                    }
                })

                // This focus is what lets keyboardOpen and keyboardClosed start changing the
                // layout.
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus && !canResize)
                        canResize = true
                }
            }

            // Each change sets the emoji by upper bound: 3.5 falls to "rating <= 4f" and shows
            // emoji 4, yet being below 4 it keeps the low-rating branch with reasons and the bad
            // title. Exactly 4 shows emoji 4 with the store prompt.
            ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
                ivLogo.visibility = View.GONE
                ivIcon.visibility = View.VISIBLE
                btPositive.visibility = View.VISIBLE
                tvInfo.visibility = View.GONE
                tvReason.visibility = if (rating >= 4f) View.GONE else View.VISIBLE

                when {
                    rating <= 1f -> ivIcon.setImageResource(R.drawable.icon_emoji_1)
                    rating <= 2f -> ivIcon.setImageResource(R.drawable.icon_emoji_2)
                    rating <= 3f -> ivIcon.setImageResource(R.drawable.icon_emoji_3)
                    rating <= 4f -> ivIcon.setImageResource(R.drawable.icon_emoji_4)
                    else -> ivIcon.setImageResource(R.drawable.icon_emoji_5)
                }

                if (rating >= 4f) {
                    tvTitle.setText(R.string.store_rating_title)
                    tvPoint1.visibility = View.GONE
                    tvPoint2.visibility = View.GONE
                    tvPoint3.visibility = View.GONE
                    tvPoint4.visibility = View.GONE
                    tvPoint5.visibility = View.GONE

                    etComment.visibility = View.GONE
                    btPositive.setText(R.string.rating_positive_action2)

                    // vgItems is nullable, so a layout without it skips the gravity change.
                    val params = vgItems?.layoutParams
                    (params as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
                } else {
                    tvTitle.setText(R.string.store_rating_title_bad)
                    tvPoint1.visibility = View.VISIBLE
                    tvPoint2.visibility = View.VISIBLE
                    tvPoint3.visibility = View.VISIBLE
                    tvPoint4.visibility = View.VISIBLE
                    tvPoint5.visibility = View.VISIBLE

                    // The comment field comes back only if option 5 is still selected, so going
                    // from a high rating back to a low one restores a comment in progress.
                    etComment.visibility = if (tvPoint5.isSelected) View.VISIBLE else View.GONE
                    btPositive.setText(R.string.rating_positive_action)

                    val params = vgItems?.layoutParams
                    (params as? FrameLayout.LayoutParams)?.gravity = Gravity.TOP
                }
            }

            // The five options act as one choice group: tapping one clears the others, and tapping
            // the selected one again deselects it. Options 1 to 4 also hide the comment field and
            // keyboard.
            tvPoint1.setOnClickListener {
                tvPoint1.isSelected = !tvPoint1.isSelected
                tvPoint2.isSelected = false
                tvPoint3.isSelected = false
                tvPoint4.isSelected = false
                tvPoint5.isSelected = false
                etComment.visibility = View.GONE
                hideSoftKeyboardFromView(binding.etComment)
            }
            tvPoint2.setOnClickListener {
                tvPoint1.isSelected = false
                tvPoint2.isSelected = !tvPoint2.isSelected
                tvPoint3.isSelected = false
                tvPoint4.isSelected = false
                tvPoint5.isSelected = false
                etComment.visibility = View.GONE
                hideSoftKeyboardFromView(binding.etComment)
            }
            tvPoint3.setOnClickListener {
                tvPoint1.isSelected = false
                tvPoint2.isSelected = false
                tvPoint3.isSelected = !tvPoint3.isSelected
                tvPoint4.isSelected = false
                tvPoint5.isSelected = false
                etComment.visibility = View.GONE
                hideSoftKeyboardFromView(binding.etComment)
            }
            tvPoint4.setOnClickListener {
                tvPoint1.isSelected = false
                tvPoint2.isSelected = false
                tvPoint3.isSelected = false
                tvPoint4.isSelected = !tvPoint4.isSelected
                tvPoint5.isSelected = false
                etComment.visibility = View.GONE
                hideSoftKeyboardFromView(binding.etComment)
            }
            // Selecting option 5 shows the comment field, focuses it (which also sets canResize)
            // and opens the keyboard. Deselecting it hides the field and the keyboard.
            tvPoint5.setOnClickListener {
                tvPoint1.isSelected = false
                tvPoint2.isSelected = false
                tvPoint3.isSelected = false
                tvPoint4.isSelected = false
                tvPoint5.isSelected = !tvPoint5.isSelected
                etComment.visibility = if (tvPoint5.isSelected) View.VISIBLE else View.GONE

                if (etComment.visibility == View.GONE) {
                    hideSoftKeyboardFromView(binding.etComment)
                } else {
                    etComment.requestFocus()
                    showSoftKeyboard(etComment)
                }
            }

            btPositive.setOnClickListener { proceed() }
            btNegative.setOnClickListener { cancel() }
            ibClose?.setOnClickListener { finish() }

            // On tablets the content is stretched to the full screen height in pixels.
            if (resources.getBoolean(R.bool.tablet)) {
                val params = binding.vgContent.layoutParams
                params.height = resources.displayMetrics.heightPixels
                binding.vgContent.layoutParams = params
            }
        }
    }

    /**
     * Hides header views and pins the list to the bottom, above the keyboard. With a 900 px
     * keyboard and a 48 px extra dimension, the bottom margin is 852 px.
     */
    private fun keyboardOpen(keyboardHeight: Int) {
        if (canResize.not())
            return

        binding.tvTitle.visibility = View.GONE
        binding.ivIcon.visibility = View.GONE
        binding.ratingBar.visibility = View.GONE
        binding.tvReason.visibility = View.GONE
        binding.btNegative.visibility = View.GONE
        (binding.vgItems?.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
        (binding.vgItems?.layoutParams as FrameLayout.LayoutParams).bottomMargin =
            keyboardHeight - resources.getDimensionPixelSize(R.dimen.rate_bottom_margin_extra)
    }

    /**
     * Undoes keyboardOpen: the hidden views return and the list goes back to the top with no
     * bottom margin.
     */
    private fun keyboardClosed() {
        if (canResize.not())
            return

        binding.tvTitle.visibility = View.VISIBLE
        binding.ivIcon.visibility = View.VISIBLE
        binding.ratingBar.visibility = View.VISIBLE
        binding.tvReason.visibility = View.VISIBLE
        binding.btNegative.visibility = View.VISIBLE
        (binding.vgItems?.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP
        (binding.vgItems?.layoutParams as FrameLayout.LayoutParams).bottomMargin = 0
    }

    /**
     * Reason comes from the first selected option; the click handlers allow at most one. Option 5
     * sends the typed text, and no selection sends an empty reason.
     */
    private fun proceed() {
        val reason = when {
            binding.tvPoint1.isSelected -> getString(R.string.point1)
            binding.tvPoint2.isSelected -> getString(R.string.point2)
            binding.tvPoint3.isSelected -> getString(R.string.point3)
            binding.tvPoint4.isSelected -> getString(R.string.point4)
            binding.tvPoint5.isSelected -> binding.etComment.text.toString()
            else -> ""
        }

        // toInt truncates, so 4.5 stars is sent as 4 and 3.5 as 3, which also decides the branch
        // taken after a successful save.
        val rating = binding.ratingBar.rating.toInt()

        // A blank comment with option 5 selected shows an error and sends nothing.
        if (reason.isBlank() && binding.tvPoint5.isSelected) {
            showError(getString(R.string.rating_error_empty))
            return
        }

        // Each result from addRating is handled as it arrives: a generic error shows its mapped
        // message and the screen stays open; success either opens the store review or finishes.
        viewModel
            .addRating(rating, reason)
            .observe(this) {
                System.out.print(it)

                when (it) {
                    is ResultWrapper.GenericError -> {
                        val msg = errorManager.errorMessage(it.error)
                        showError(msg)
                    }
                    is ResultWrapper.Success -> {
                        when {
                            rating >= 4 -> requestStoreRating()
                            else -> finish()
                        }
                    }
                    else -> {
                        // A network error, or a failure that the view model passes on as null.
                        showError(getString(R.string.no_api_connection))
                    }
                }
            }
    }

    /**
     * A null view is ignored; otherwise the keyboard is hidden for the view's window token.
     */
    private fun hideSoftKeyboardFromView(view: View?) {
        view?.let {
            val imm = view.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Only this path stores a time here, which makes shouldBeShown return false for the next three
     * days; submitting a rating does not write it.
     */
    private fun cancel() {
        prefs.setRatingTime(System.currentTimeMillis())
        finish()
    }

    companion object {
        /**
         * Explicit intent that callers use to start this screen.
         */
        fun instance(activity: Activity): Intent {
            return Intent(activity, RatingActivity::class.java)
        }

        /**
         * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which fits in an Int before the widening to
         * Long.
         */
        private const val showFrequency: Long = 3 * 24 * 60 * 60 * 1000 // 3 days

        /**
         * Builds its own SharedPrefs from the given context, since the injected one belongs to an
         * instance. A stored time of 0 means cancel was never recorded, so the screen shows.
         * Otherwise, after a cancel at time T it shows again only once the clock passes T +
         * 259,200,000.
         */
        fun shouldBeShown(context: Context): Boolean {
            val prefs = SharedPrefs(context = context)
            val time = prefs.ratingTime()
            if (time == 0L)
                return true

            return System.currentTimeMillis() > time + showFrequency
        }
    }
}
