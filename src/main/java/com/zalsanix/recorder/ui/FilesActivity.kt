/*
 * Lists the recordings kept under the app's external Movies folder and lets the user delete one of
 * them or all of them. The files list is shared with FileAdapter. load() rebuilds the list from
 * disk and notifies the adapter, and every deletion path ends in load() so the rows match the
 * folder.
 */
package com.zalsanix.recorder.ui

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalsanix.recorder.R
import com.zalsanix.recorder.databinding.ActivityFilesBinding
import java.io.File

class FilesActivity : BaseActivity() {
    private lateinit var binding: ActivityFilesBinding
    private val files = arrayListOf<File>()
    private lateinit var adapter: FileAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFilesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rvFiles.layoutManager = LinearLayoutManager(this)
        adapter = FileAdapter(files) { delete(it) }
        binding.rvFiles.adapter = adapter
        binding.btnClean.setOnClickListener { cleanAll() }
        load()
    }

    /**
     * The path is rebuilt on every call, so load, delete and cleanAll always read the same folder.
     */
    private fun dir(): File = File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "recorder-app.example/video")

    private fun load() {
        files.clear()
        // listFiles() returns null when the folder does not exist yet, which leaves the list empty
        // instead of failing.
        dir().listFiles()?.let { files.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    /**
     * A failed delete skips the reload, so the row stays visible.
     */
    private fun delete(f: File) { if (f.delete()) load() }

    private fun cleanAll() {
        // Failures on single files are ignored; the load() that follows shows whatever remains,
        // and the toast appears either way.
        dir().listFiles()?.forEach { it.delete() }
        load()
        toast("已清理本地留档")
    }

    private class FileAdapter(private val list: List<File>, private val onDelete: (File) -> Unit)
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
            h.v.findViewById<View>(R.id.btnDelete).setOnClickListener { onDelete(f) }
        }
    }
}
