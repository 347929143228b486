/*
 * Shows a list of shadowsocks profiles as RecyclerView rows, one row per profile. Each row shows
 * the profile's icon and name plus a marker for whether it is selected. A click on a row passes
 * that row's position to the replaceable itemClick callback.
 */
package com.evdetra.speedbooster.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.github.shadowsocks.database.Profile
import com.evdetra.speedbooster.R
import com.evdetra.speedbooster.extend.manyClick

class ServerAdapter(var dataList: List<Profile>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The default is a no-op, so rows can be bound and clicked before a listener is assigned.
     */
    var itemClick: (Int) -> Unit = {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.img.setImageResource(dataList[position].icon)
        viewHolder.name.text = dataList[position].name
        viewHolder.icon.setImageResource(if (dataList[position].isSelect) R.mipmap.leopard_v else R.mipmap.leopard_u)
        manyClick(viewHolder.itemView) {
            // The callback fires only when the lambda's receiver is this row's itemView.
            if (this == viewHolder.itemView) itemClick.invoke(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_server, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return dataList.count()
    }

    inner class ViewHolder(layout: View) : RecyclerView.ViewHolder(layout) {
        /**
         * The `!!` throws if item_server lacks this id.
         */
        val img: AppCompatImageView = itemView.findViewById(R.id.img)!!
        val name: TextView = itemView.findViewById(R.id.name)!!
        val icon: AppCompatImageView = itemView.findViewById(R.id.icon)!!
    }
}
