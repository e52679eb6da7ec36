/*
 * Shows the user's chosen photos in a RecyclerView, followed by one "add" tile while the count is
 * below max. getItemViewType splits positions into photo rows and the trailing tile, and
 * onCreateViewHolder and onBindViewHolder build and fill the matching holder. onBindViewHolder
 * stores each row's position in view tags. The single onClick reads those tags back to delete a
 * photo from the shared photos list, or passes add and photo taps to the optional listener.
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

class GallerySelectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    /**
     * Delete taps remove entries from this same list in place, so any caller holding the reference
     * sees the removal.
     */
    var photos = mutableListOf<Photo>()
    var max: Int = 5

    // One extra slot for the "add" item until the maximum is reached
    override fun getItemCount(): Int {
        // For example, with max 5, three photos give four rows, the fourth being the add tile;
        // exactly five photos give five rows and no tile.
        return if (max == photos.size) photos.size else photos.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        // Type 0 comes from getItemViewType for the position just past the last photo.
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_gallery, parent, false)
            holder = AddPhotoViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_gallery, parent, false)
            holder = SelectGalleryViewHolder(view)
            // Every photo row in this adapter shows its delete icon.
            holder.ivDelete.visibility = View.VISIBLE
        }
        return holder


    }

    // 1 = selected photo, 0 = trailing "add" item
    override fun getItemViewType(position: Int): Int {
        // Because getItemCount adds at most one slot, position photos.size is the only index that
        // maps to the add tile.
        return if (position < photos.size) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the position instead of inspecting the holder's class, so
        // the casts below rely on the two methods agreeing.
        val viewType = getItemViewType(position)
        if (viewType == 0) {
            (holder as AddPhotoViewHolder).ivPhoto.click(this)
        } else if (viewType == 1) {
            val realHolder = holder as SelectGalleryViewHolder
            Glide.with(realHolder.ivPhoto.context)
                    .load(photos[position].path)
                    .into(realHolder.ivPhoto)
            // Positions are rewritten on every bind because a recycled view may now stand at a
            // different index.
            realHolder.ivDelete.setTag(com.chicseven.vv.R.id.iv_delete, position)
            realHolder.ivPhoto.setTag(R.id.iv_photo, position)
            realHolder.ivDelete.click(this)
            realHolder.ivPhoto.click(this)
        }

    }

    /**
     * One listener serves every holder and tells the taps apart by view id.
     */
    override fun onClick(v: View) {
        when (v?.id) {
            R.id.iv_add_photo -> {
                if (listener != null)
                    listener?.onAddClick(v)
            }
            com.chicseven.vv.R.id.iv_delete -> {
                val position = v.getTag(com.chicseven.vv.R.id.iv_delete) as Int
                // A full refresh rebinds every row, so the tags take positions in the shorter
                // list; removing one of five photos at max 5 also brings the add tile back.
                photos.removeAt(position)
                notifyDataSetChanged()
            }
            R.id.iv_photo -> {
                val position = v.getTag(R.id.iv_photo) as Int
                if (listener != null)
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

    inner class SelectGalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.iv_photo)
        lateinit var ivPhoto: ImageView
        @BindView(com.chicseven.vv.R.id.iv_delete)
        lateinit var ivDelete: ImageView

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    /**
     * While this is null, add and photo taps do nothing; deletion still works.
     */
    var listener: SelectPhotoListener? = null

    interface SelectPhotoListener {
        fun onAddClick(v: View?)
        fun onPhotoClick(v: View?, position: Int)
    }
}
