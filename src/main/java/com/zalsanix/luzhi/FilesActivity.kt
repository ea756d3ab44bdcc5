/*
 * Lists the recordings (videos and their JSON) kept under Store's folder, every day folder, and lets
 * the user delete one of them or all of them; tapping one shows its segment's JSON. The files list
 * is shared with FileAdapter. load() rebuilds the list from disk and notifies the adapter, and every
 * deletion path ends in load() so the rows match the folder.
 */
package com.zalsanix.luzhi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalsanix.recorder.R
import com.zalsanix.luzhi.databinding.ActivityFilesBinding
import com.zalsanix.recorder.ui.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class FilesActivity : BaseActivity() {
    private lateinit var binding: ActivityFilesBinding
    private val files = arrayListOf<File>()
    private lateinit var adapter: FileAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFilesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.filesList.layoutManager = LinearLayoutManager(this)
        adapter = FileAdapter(files, { showDetail(it) }) { delete(it) }
        binding.filesList.adapter = adapter
        binding.filesBack.setOnClickListener { finish() }
        binding.filesHint.text = "下载/${Store.DIR}/  ← 本机录像目录（按天分夹）"
        binding.btnClean.setOnClickListener { cleanAll() }
        load()
    }

    private fun load() {
        files.clear()
        // listFiles() returns null when the folder does not exist yet, which leaves the list empty
        // instead of failing.
        files.addAll(Store.files())
        adapter.notifyDataSetChanged()
    }

    /**
     * A failed delete skips the reload, so the row stays visible.
     */
    private fun delete(f: File) { if (f.delete()) load() }

    private fun cleanAll() {
        // Failures on single files are ignored; the load() that follows shows whatever remains,
        // and the toast appears either way.
        Store.files().forEach { it.delete() }
        load()
        toast("已清理本地留档")
    }

    /** 显示某段的 json（视频则找同名 json）。 */
    private fun showDetail(f: File) {
        val jsonName = f.nameWithoutExtension + ".json"
        lifecycleScope.launch {
            val text = withContext(Dispatchers.IO, DetailTextLoader(this@FilesActivity, jsonName))
            AlertDialog.Builder(this@FilesActivity).setTitle(jsonName)
                .setMessage(text ?: "该段没有 json").setPositiveButton("关闭", null).show()
        }
    }

    private class FileAdapter(private val list: List<File>, private val onOpen: (File) -> Unit, private val onDelete: (File) -> Unit)
        : RecyclerView.Adapter<FileAdapter.VH>() {
        class VH(val v: View) : RecyclerView.ViewHolder(v)
        override fun onCreateViewHolder(parent: ViewGroup, vt: Int) = VH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false))
        override fun getItemCount() = list.size
        override fun onBindViewHolder(h: VH, i: Int) {
            val f = list[i]
            h.v.findViewById<TextView>(R.id.tvName).text = f.name
            // Integer division rounds down: 1,572,864 bytes gives 1536, then 1, shown as "1 MB";
            // any file under 1 MB shows "0 MB".
            h.v.findViewById<TextView>(R.id.tvSize).text = "${f.length() / 1024 / 1024} MB"
            h.v.findViewById<TextView>(R.id.tvBadge).text = "留档"
            h.v.setOnClickListener { onOpen(f) }
            h.v.findViewById<View>(R.id.btnDelete).setOnClickListener { onDelete(f) }
        }
    }
}
