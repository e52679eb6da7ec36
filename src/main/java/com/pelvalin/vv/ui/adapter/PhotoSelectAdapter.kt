/*
 * Shows picked photos in a RecyclerView grid, followed by an "add" tile while fewer than max
 * photos are held. Item count and view type both derive from photos.size: positions below it are
 * photo tiles (type 1) and the next one is the add tile (type 0). The adapter is its own click
 * handler. Binding stores each photo tile's position as a view tag, and onClick reads that tag
 * back to delete the photo or report it to the listener.
 */
package com.pelvalin.vv.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelvalin.vv.R
import com.pelvalin.vv.expansion.click

class PhotoSelectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    /**
     * This limit only decides whether the add tile appears. Adding to photos is left to the
     * caller.
     */
    var max: Int = 2
    var photos: MutableList<Photo> = mutableListOf()
    var listener: SelectPhotoListener? = null

    override fun getItemCount(): Int {
        // With max 2 and one photo, the count is 2: a photo at 0 and the add tile at 1. With two
        // photos the count is 2 and there is no add tile.
        return if (max == photos.size) {
            photos.size
        } else {
            photos.size + 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_add_photo, parent, false)
                AddPhotoViewHolder(view)
            }

            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_select_photo, parent, false)
                val photoViewHolder = SelectPhotoViewHolder(view)
                // Every photo tile gets a visible delete icon when it is created.
                photoViewHolder.ivDelete.visibility = View.VISIBLE
                photoViewHolder
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < photos.size) 1 else 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when (viewType) {
            0 -> {
                val addPhotoViewHolder = viewHolder as AddPhotoViewHolder
                // The add and photo views are handed to click together with this adapter, and
                // onClick then tells them apart by view id.
                click(addPhotoViewHolder.ivPhoto, this)
            }

            1 -> {
                val photoViewHolder = viewHolder as SelectPhotoViewHolder
                Glide.with(photoViewHolder.ivPhoto.context).load(photos[position].path)
                    .into(photoViewHolder.ivPhoto)
                // The position is saved at bind time. After a removal, notifyDataSetChanged
                // rebinds every tile, so the remaining tags match their new indices.
                photoViewHolder.ivDelete.setTag(com.chicseven.vv.R.id.iv_delete, position)
                photoViewHolder.ivPhoto.setTag(R.id.iv_photo, position)
                click(photoViewHolder.ivDelete, this)
                click(photoViewHolder.ivPhoto, this)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.chicseven.vv.R.id.iv_delete -> {
                val position = v.getTag(com.chicseven.vv.R.id.iv_delete) as Int
                // The tagged index is removed from photos. The full refresh that follows also
                // brings the add tile back when the list was at max.
                photos.removeAt(position)
                notifyDataSetChanged()
            }

            R.id.iv_add_photo -> {
                listener?.onAddClick(v)
            }

            R.id.iv_photo -> {
                val position = v.getTag(R.id.iv_photo) as Int
                listener?.onPhotoClick(v, position)
            }
        }
    }

    inner class AddPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.iv_add_photo)
        lateinit var ivPhoto: ImageView

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    inner class SelectPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.iv_photo)
        lateinit var ivPhoto: ImageView

        @BindView(com.chicseven.vv.R.id.iv_delete)
        lateinit var ivDelete: ImageView

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    interface SelectPhotoListener {
        fun onAddClick(v: View?)
        fun onPhotoClick(v: View?, position: Int)
    }
}
