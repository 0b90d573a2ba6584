package cc.syririx.huawei.profile

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import cc.syririx.huawei.repository.OttCountry

/**
 * Spinner adapter over the bundled countries; each row and drop-down row shows the country name
 * in the given layout, whose root is a TextView.
 */
class CountriesAdapter(
    context: Context,
    resource: Int,
    val items: Array<OttCountry>
) : ArrayAdapter<OttCountry>(context, resource, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Super sets the row text from the item's toString, which for this data class prints both
        // fields; the name replaces it.
        val view = super.getView(position, convertView, parent)
        (view as? TextView)?.text = items[position].name
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Drop-down rows need the same override, since ArrayAdapter builds them separately.
        val view = super.getDropDownView(position, convertView, parent)
        (view as? TextView)?.text = items[position].name
        return view
    }
}
