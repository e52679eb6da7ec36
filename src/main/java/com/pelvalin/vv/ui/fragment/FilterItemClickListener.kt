/*
 * Reacts to a tap on any option inside a filter group by refreshing counters. It first updates the
 * group's selected count and name in tvCount and tvName, then the fragment's overall filter count.
 */
package com.pelvalin.vv.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.vv.bean.ChildrenBean
import com.pelvalin.vv.bean.Filter
import kotlin.jvm.internal.Ref

class FilterItemClickListener(
    val adapter: ProductListFragment.FilterAdapter, private val fragment: ProductListFragment, private val tvCount: Ref.ObjectRef<TextView>,
    private val tvName: Ref.ObjectRef<TextView>, private val item: Filter
) : MultiItemTypeAdapter.OnItemClickListener<ChildrenBean> {
    override fun onItemLongClick(
        view: View?,
        holder: RecyclerView.ViewHolder?,
        item: ChildrenBean?,
        position: Int
    ): Boolean {
        // Long presses are not handled here.
        return false
    }

    override fun onItemClick(
        view: View?,
        holder: RecyclerView.ViewHolder?,
        item: ChildrenBean?,
        position: Int
    ) {
        // The count comes from the group passed to the constructor, not from the clicked
        // ChildrenBean. Both Ref views must already be set.
        fragment.showFilterItemCount(tvCount.element!!, tvName.element!!, this.item.children)
        fragment.showFilterCount()
    }
}
