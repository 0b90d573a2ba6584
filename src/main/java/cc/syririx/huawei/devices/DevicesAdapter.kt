/*
 * Binds a list of OttDevice records to RecyclerView rows, picking a phone or TV row layout from
 * the adapter's isTv flag. Each DeviceViewHolder looks up its views once; on a TV-type activity it
 * also rescales sizes, margins and text from the display width and swaps icon tint and delete
 * label on focus. bind fills the name, location, a section header and a relative last-activity
 * time parsed from the session date, and loginMode decides which icon shows. deleteDeviceAt and
 * undoDelete share lastDeletedIndex, so an undo restores the row at the spot of the most recent
 * delete.
 */
package cc.syririx.huawei.devices

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cc.syririx.huawei.R
import cc.syririx.huawei.extensions.isTv
import cc.syririx.huawei.extensions.size
import cc.syririx.huawei.repository.OttDevice
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.ocpsoft.prettytime.PrettyTime

/**
 * items is changed in place by deleteDeviceAt and undoDelete; those methods only edit the list, so
 * the caller has to notify the adapter of the removal or insertion.
 */
class DevicesAdapter(var items: ArrayList<OttDevice>, private val itemClickListener: View.OnClickListener, val isTv: Boolean = false) : RecyclerView.Adapter<DevicesAdapter.DeviceViewHolder>() {

    /**
     * Read on every bind, so a change only shows on rows bound after it, for example after a
     * notifyDataSetChanged.
     */
    var loginMode: Boolean = false
    /**
     * Holds one position only: after two deletes, undo can put back only the second one at its own
     * spot.
     */
    var lastDeletedIndex: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // This flag picks only the layout; the TV sizing in the holder is gated by isTv(context)
        // on the hosting activity instead.
        val layoutRes = when(isTv) {
            true -> R.layout.layout_device_item_tv
            false -> R.layout.layout_device_item
        }
        val view = layoutInflater.inflate(layoutRes, parent, false)
        // Lets each row take focus, also in touch mode, so focus-driven navigation can move
        // between rows.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        return DeviceViewHolder(view, itemClickListener, isTv)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        // The position is passed so the holder can show the section header only at index 1.
        holder.bind(items[position], position, loginMode)
    }

    override fun getItemCount() = items.size

    /**
     * Records the position before removing; ArrayList.removeAt throws for a position outside the
     * list.
     */
    fun deleteDeviceAt(position: Int): OttDevice {
        lastDeletedIndex = position
        return this.items.removeAt(position)
    }

    /**
     * Falls back to index 0 when nothing was deleted, yet still returns null then. The index is
     * not cleared, so a second undo inserts at the same place again, and it throws if the list has
     * since shrunk below that index.
     */
    fun undoDelete(ottDevice: OttDevice): Int? {
        this.items.add(this.lastDeletedIndex ?: 0, ottDevice)
        return this.lastDeletedIndex
    }

    class DeviceViewHolder(itemView: View, clickListener: View.OnClickListener, isTv: Boolean): RecyclerView.ViewHolder(itemView) {

        private val content: ViewGroup = itemView.findViewById(R.id.vg_content)
        /**
         * Section, type icon and delete label are nullable because a row layout may lack them;
         * every use goes through a null check or safe call.
         */
        private val section: TextView? = itemView.findViewById(R.id.tv_section)
        private val name: TextView = itemView.findViewById(R.id.tv_name)
        private val location: TextView = itemView.findViewById(R.id.tv_location)
        private val activity: TextView = itemView.findViewById(R.id.tv_activity)
        private val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        private val iconType: ImageView? = itemView.findViewById(R.id.iv_type_icon)

        private val delete: TextView? = itemView.findViewById(R.id.tv_delete)

        /**
         * One formatter per holder; its time zone is fixed in init before any bind parses with it.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        private val prettyTime: PrettyTime = PrettyTime()

        init {
            content.setOnClickListener(clickListener)
            if (delete != null) {
                // The delete label starts empty and, on TV, gets text only while the row holds
                // focus.
                delete.setText("")
            }
            val context = itemView.context as? AppCompatActivity
            if (context != null && isTv(context)) {
                // On focus the icon takes the accent tint and the delete label shows; on losing
                // focus the tint returns to near-white and the label empties again.
                content.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
                        delete?.setText(R.string.delete)
                    }
                    else {
                        icon.imageTintList = ColorStateList.valueOf(Color.parseColor("#fefefe"))
                        delete?.setText("")
                    }
                }
                // Every size below comes from the same size call with the display width and a
                // design value. The row height is a fifth of the result for 480, in integer
                // division: a result of 600 gives 120 px.
                val height = size(context, context.getResources().getDisplayMetrics().widthPixels, 480)
                content.getLayoutParams().height = height / 5

                (iconType?.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.height = size(context, context.getResources().getDisplayMetrics().widthPixels, 48)
                    params.width = size(context, context.getResources().getDisplayMetrics().widthPixels, 48)
                    params.marginStart = size(context, context.getResources().getDisplayMetrics().widthPixels, 32)
                    iconType.setLayoutParams(params)
                }

                (icon?.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.height = size(context, context.getResources().getDisplayMetrics().widthPixels, 32)
                    params.width = size(context, context.getResources().getDisplayMetrics().widthPixels, 32)
                    params.marginEnd = size(context, context.getResources().getDisplayMetrics().widthPixels, 10)
                    icon.setLayoutParams(params)
                    icon.setPadding(size(context, context.getResources().getDisplayMetrics().widthPixels, 3),
                            size(context, context.getResources().getDisplayMetrics().widthPixels, 3),
                            size(context, context.getResources().getDisplayMetrics().widthPixels, 3),
                            size(context, context.getResources().getDisplayMetrics().widthPixels, 3))
                }

                // Text sizes are set in raw pixels, so the scaled values are used as they are,
                // without a further sp conversion.
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(context, context.getResources().displayMetrics.widthPixels, 32).toFloat())
                location.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(context, context.getResources().displayMetrics.widthPixels, 28).toFloat())
                activity.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(context, context.getResources().displayMetrics.widthPixels, 28).toFloat())
                delete?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(context, context.getResources().displayMetrics.widthPixels, 28).toFloat())
                (delete?.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.marginEnd = size(context, context.getResources().getDisplayMetrics().widthPixels, 32)
                    delete.setLayoutParams(params)
                }

                (name?.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.marginEnd = size(context, context.getResources().getDisplayMetrics().widthPixels, 24)
                    params.marginStart = size(context, context.getResources().getDisplayMetrics().widthPixels, 24)
                    params.topMargin = size(context, context.getResources().getDisplayMetrics().widthPixels, 12)
                    name.setLayoutParams(params)
                }

                (location?.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.topMargin = size(context, context.getResources().getDisplayMetrics().widthPixels, 6)
                    location.setLayoutParams(params)
                }

                (activity?.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.marginStart = size(context, context.getResources().getDisplayMetrics().widthPixels, 10)
                    activity.setLayoutParams(params)
                }
            }
            // Session dates are parsed as UTC+3
            val sessionZone: TimeZone = TimeZone.getTimeZone("UTC")
            // 10800000 ms is 3 × 3,600,000 ms, i.e. three hours ahead of UTC.
            sessionZone.setRawOffset(10800000)
            dateFormat.setTimeZone(sessionZone)

            // found out the locale of the device
            val languageTag: String = Locale.getDefault().toLanguageTag()

            // Only tags of at least five characters are read into their language and country, for
            // example "ru-RU" gives "ru" and "RU", and "zh-Hant-TW" gives "zh" and "TW". Shorter
            // tags such as "ru" leave PrettyTime on its default locale.
            if (languageTag.length > 4) {
                // Rebuilding the Locale from language and country alone drops any script part of
                // the tag.
                val locale = Locale.forLanguageTag(languageTag)
                val languageCode: String = locale.language
                val countryCode: String = locale.country
                prettyTime.setLocale(Locale(languageCode, countryCode))
            }
        }

        fun bind(item: OttDevice, atIndex: Int, loginMode: Boolean) {
            // Both views carry the device as their tag, so the shared click listener can learn
            // which device a row shows.
            itemView.setTag(item)
            content.setTag(item)
            name.text = item.deviceName
            // A null part becomes empty, so a session with no country yields text that starts with
            // ", ".
            location.text = "${item.sessionCountry ?: ""}, ${item.sessionCity ?: ""}"

            // current is nullable; null counts as not current.
            if (item.current == true) {
                section?.let {
                    it.text = itemView.resources.getString(R.string.current_device)
                    it.visibility = View.VISIBLE
                }

                activity?.let {
                    it.text = itemView.resources.getString(R.string.last_activity, itemView.resources.getString(R.string.activity_now))
                }
            } else {
                section?.let {
                    it.text = itemView.resources.getString(R.string.active_devices)
                    // The "active devices" header appears only on the row at index 1, the row just
                    // after index 0.
                    it.visibility = if (atIndex == 1) View.VISIBLE else View.GONE
                }

                // A missing or malformed session date reads as now.
                val sessionDate: Date = dateFormat.parse(item.sessionDate ?: "", ParsePosition(0)) ?: Date()
                // API 26 and above uses PrettyTime in its chosen locale; older versions use
                // DateUtils with minute resolution, so anything under a minute ago reads as the
                // current minute.
                val latestActivity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    prettyTime.format(sessionDate)
                } else {
                    DateUtils.getRelativeTimeSpanString (
                            sessionDate.time,
                            System.currentTimeMillis (),
                            DateUtils.MINUTE_IN_MILLIS).toString()
                }
                activity.text = itemView.resources.getString(R.string.last_activity, latestActivity)

            }

            // In login mode the icon becomes a delete icon, hidden on the current device's row;
            // otherwise every row shows the disclosure icon.
            if (loginMode) {
                icon.setImageResource(R.drawable.icon_delete)
                if (item.current == true) {
                    icon.visibility = View.GONE
                } else {
                    icon.visibility = View.VISIBLE
                }
            } else {
                icon.setImageResource(R.drawable.icon_disclosure)
                icon.visibility = View.VISIBLE
            }
        }

        /**
         * Slides the row right by the offset over 300 ms, then to the same distance left over 600
         * ms, then back to rest over 200 ms, each step started by the previous step's end action.
         * getDimension returns pixels; 100 px is used when no context or resources are reachable.
         */
        fun animateFakeSwipe() {
            val animationOffset: Float? = content.context?.resources?.getDimension(R.dimen.fake_animation_translation)
            content.animate().translationX(animationOffset ?: 100F).setDuration(300).withEndAction {
                content.animate().translationX(-(animationOffset ?: 100F)).setDuration(600).withEndAction {
                    content.animate().translationX(0F).setDuration(200).start()
                }
            }.start()
        }
    }
}
