/*
 * Shows one row per found tournament with its name, venue, court count and match count, and hands
 * the tapped tournament to the onClick callback. The list is read by reference, so the owner must
 * notify the adapter after changing it.
 */
package com.zalsanix.recorder.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalsanix.recorder.R
import com.zalsanix.recorder.model.FoundTournament

class FoundAdapter(
    private val list: List<FoundTournament>,
    private val onClick: (FoundTournament) -> Unit
) : RecyclerView.Adapter<FoundAdapter.VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_recorder, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(h: VH, i: Int) {
        val t = list[i]
        h.v.findViewById<TextView>(R.id.tvName).text = t.name
        // A null venueName falls back to a placeholder label; courts.size and matchCount come
        // straight from the model.
        h.v.findViewById<TextView>(R.id.tvSub).text =
            "${t.venueName ?: "未知球馆"} · ${t.courts.size}片场 · ${t.matchCount}局"
        h.v.findViewById<View>(R.id.btnConnect).setOnClickListener { onClick(t) }
    }

    override fun getItemCount() = list.size
    class VH(val v: View) : RecyclerView.ViewHolder(v)
}
