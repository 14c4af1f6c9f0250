/*
 * Binds a list of ListGold rows to a RecyclerView, one inflated row per item with a label and up
 * to four quantity cells. onBindViewHolder hides empty quantities, tints summary rows, and for
 * three title codes passes the quantities to setOnclickViewRemain. That method decides whether the
 * row shows an icon and forwards taps to the CallbackListGold. Visibility, background, icon and
 * listener are set in both branches of each check because holders are reused across positions.
 */
package com.fg.mdp.psi.classicgold.screen.portfolio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fg.mdp.psi.classicgold.R
import com.fg.mdp.psi.classicgold.screen.portfolio.model.ListGold
import com.mdp.core.util.NumberUtil

/**
 * The list is held by reference, so add and clear change the caller's list too; context is only
 * used for colour lookups.
 */
class ListGoldPortAdapter(
    val context: Context,
    var list: ArrayList<ListGold>,
    var onClick: CallbackListGold
) : RecyclerView.Adapter<ListGoldPortAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.cg_column_gold_list2, parent, false)
        return ViewHolder(view)
    }

    /**
     * A null argument is ignored with no refresh; otherwise the items are appended and every row
     * is rebound.
     */
    fun add(list: ArrayList<ListGold>?) {
        if (list != null) {
            this.list.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Empties the shared list without notifying, so the shown rows stay until a later notify, such
     * as the one in add.
     */
    fun clear() {
        this.list.clear()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Example: an item with only g965b set to "3" shows just the tvG965b cell with the text "3".
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]

        holder.tvNametitle.text = item.nameType
        setViewVisible(holder.tvG965b, item.g965b)
        setViewVisible(holder.tvG999kg, item.g999kg)
        setViewVisible(holder.tvG965g, item.g965g)
        setViewVisible(holder.tvG999g, item.g999g)

        // Summary rows named SUM_PRICE or SUM_VOL get CG_Font3, all others CG_Border2.
        if (item.nameTitle.equals("SUM_PRICE") || item.nameTitle.equals("SUM_VOL")) {
            holder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.CG_Font3))
        } else {
            holder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.CG_Border2))
        }

        // Only titles "02", "50" and "04" reach setOnclickViewRemain; other rows, on a holder
        // that may have shown one of them, get no icon and no click listener.
        if (item.nameTitle.equals("02") ||
            item.nameTitle.equals("50") ||
            item.nameTitle.equals("04")
        ) {
            setOnclickViewRemain(item.g965b, item.g999kg, item.g965g, item.g999g, holder.imgDep, holder.view, item)
        } else {
            holder.imgDep.visibility = View.GONE
            holder.view.setOnClickListener(null)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvNametitle: TextView = itemView.findViewById<TextView>(R.id.nameTitle)
        var tvG965b: TextView = itemView.findViewById<TextView>(R.id.tvG965b)
        var tvG999kg: TextView = itemView.findViewById<TextView>(R.id.tvG999kg)
        var tvG965g: TextView = itemView.findViewById<TextView>(R.id.tvG965g)
        var tvG999g: TextView = itemView.findViewById<TextView>(R.id.tvG999g)
        var view = itemView.findViewById<View>(R.id.gold_list_column_layout)
        var imgDep = itemView.findViewById<ImageView>(R.id.imgDep)
    }

    interface CallbackListGold {
        fun onCallBack(model: ListGold)
    }

    /**
     * Hidden views keep their old text; only visible views get new text, set as given.
     */
    fun setViewVisible(view: TextView, num: String?) {
        if (num.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = num
        }
    }

    // Shows the icon and makes the row clickable only when any quantity is positive
    private fun setOnclickViewRemain(
        g965b: String?, g999kg: String?, g965g: String?, g999g: String?, img: ImageView, v: View, model: ListGold
    ) {
        val qty965b = NumberUtil.parseInteger(g965b)
        val qty999kg = NumberUtil.parseInteger(g999kg)
        val qty965g = NumberUtil.parseInteger(g965g)
        val qty999g = NumberUtil.parseInteger(g999g)
        // Example: if only the 999kg quantity parses above zero, the icon shows and a tap passes
        // model to onCallBack.
        if (qty965b <= 0 && qty999kg <= 0 && qty965g <= 0 && qty999g <= 0) {
            img.visibility = View.GONE
            v.setOnClickListener(null)
        } else {
            img.visibility = View.VISIBLE
            v.setOnClickListener { onClick.onCallBack(model) }
        }
    }
}
