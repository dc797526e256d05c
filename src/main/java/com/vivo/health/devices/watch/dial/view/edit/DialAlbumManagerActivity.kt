/*
 * Lists the photos stored for the connected watch in a three-column grid and marks one of them as
 * selected. load reads them from DialLocalAlbumDbManager on an io thread and fills albums on the
 * main thread. A tap runs select, which updates albums in memory at once and writes a copy back
 * off the main thread. All subscriptions are held in disposables, which are disposed when the page
 * is destroyed.
 */
package com.vivo.health.devices.watch.dial.view.edit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.framework.bean.dial.DialLocalDbAlbum
import com.vivo.framework.widgets.LoadingView
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.view.DialTitleBars
import com.vivo.health.devices.watch.dial.dao.DialLocalAlbumDbManager
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.devices.watch.dial.generic.utils.DialSpecUtils
import com.vivo.health.devices.watch.dial.generic.widget.DialBorderCombineView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The photos of the photo dial on the connected watch; tapping one makes it the photo the dial
 * shows.
 */
class DialAlbumManagerActivity : BaseActivity() {

    lateinit var mRecyclerView: RecyclerView
    lateinit var mLoadingView: LoadingView

    private val disposables = CompositeDisposable()
    private val albums = ArrayList<DialLocalDbAlbum>()
    /**
     * Set once when the activity is built: rectangular when DialSpecUtils.isGT2Pro() is true,
     * otherwise round. Every cell uses this shape.
     */
    private val shape = if (DialSpecUtils.isGT2Pro()) DialShapeType.RECT else DialShapeType.CIRCLE

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dial_album, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val album = albums[position]
            // The root view of the item layout must be a DialBorderCombineView, or this cast
            // throws.
            val photo = holder.itemView as DialBorderCombineView
            photo.setShape(shape)
            photo.showImage(album.pngPath, album.selected, 2, 2)
            // The click handler captures this row's album object, and select matches that object
            // by identity.
            photo.setOnClickListener { select(album) }
        }

        override fun getItemCount(): Int = albums.size
    }

    override fun getLayoutId(): Int = R.layout.activity_dial_album_manager

    override fun init() {
        DialTitleBars.setup(this, getString(R.string.custom_photo_gallery))
        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.adapter = adapter
        load()
    }

    private fun load() {
        // A missing device id becomes an empty string, so the query still runs.
        val deviceId = OnlineDeviceManager.getDeviceId() ?: ""
        mLoadingView.showLoading()
        disposables.add(
            Single.fromCallable { DialLocalAlbumDbManager.getAlbumsByDevice(deviceId, 0) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    albums.clear()
                    albums.addAll(list)
                    adapter.notifyDataSetChanged()
                    // An empty result shows the no-content state. Otherwise the loading view is
                    // hidden and removed from the layout.
                    if (albums.isEmpty()) {
                        mLoadingView.showNoContent()
                    } else {
                        mLoadingView.hideAll()
                        mLoadingView.visibility = View.GONE
                    }
                }, { mLoadingView.showError() })
        )
    }

    private fun select(chosen: DialLocalDbAlbum) {
        // Comparing by identity marks only the tapped album as selected and clears the flag on
        // every other album.
        albums.forEach { it.selected = it === chosen }
        adapter.notifyDataSetChanged()
        // The write gets its own list, so the main thread can clear or refill albums while
        // replaceAlbums runs.
        val copy = ArrayList(albums)
        disposables.add(
            Single.fromCallable { DialLocalAlbumDbManager.replaceAlbums(copy); copy.size }
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { e -> showToast(e.message) })
        )
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
