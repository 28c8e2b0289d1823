/*
 * Lists saved code entries in a RecyclerView. Each row is inflated from the layout id the caller
 * passes and filled with the entry's name and formatted updateTime. The adapter keeps its own copy
 * of the list, which addAllAndClear replaces as a whole. Clicks and long clicks go to the
 * callbacks the screen sets.
 */
package com.tool.newprogramtool1.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.smpy.ngi.R
import com.tool.newprogramtool1.entitys.CodeEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CodeAdapter(private val context: Context, list: List<CodeEntity>?, private val layoutId: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is copied, so later changes to the caller's list don't reach the adapter; null
     * gives an empty list.
     */
    private val data = ArrayList(list.orEmpty())
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private var onItemClick: ((View, Int, CodeEntity) -> Unit)? = null
    private var onLongItemClick: ((View, Int) -> Unit)? = null

    fun setOnItemClickLitener(listener: (View, Int, CodeEntity) -> Unit) {
        onItemClick = listener
    }

    fun setOnLongItemClickLitener(listener: (View, Int) -> Unit) {
        onLongItemClick = listener
    }

    fun getItem(position: Int) = data[position]

    fun addAllAndClear(list: List<CodeEntity>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_name)!!.text = data[position].name
        // updateTime is read as milliseconds since the epoch and shown in the device's default
        // time zone.
        view.findViewById<TextView>(R.id.tv_time)!!.text = format.format(Date(data[position].updateTime))
        view.setOnClickListener {
            // The position is read when the click happens, not at bind time, so it follows items
            // that have shifted since the row was bound.
            onItemClick?.invoke(it, holder.bindingAdapterPosition, data[holder.bindingAdapterPosition])
        }
        view.setOnLongClickListener {
            onLongItemClick?.invoke(it, holder.bindingAdapterPosition)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }
}
