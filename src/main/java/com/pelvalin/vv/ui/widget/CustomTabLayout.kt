package com.pelvalin.vv.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.SubCat

/**
 * A row of rounded tabs, one per title; the selected tab is filled. For sub-categories the one
 * marked active starts selected.
 */
class CustomTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    init {
        tabMode = MODE_SCROLLABLE
        // The filled tab marks the selection, so no line is drawn under it.
        setSelectedTabIndicator(null)
    }

    /** Adds a tab for each title, after the tabs already there. */
    fun setTitle(titles: List<String>) {
        for (title in titles) {
            addTab(newTitleTab(title))
        }
    }

    /** Adds a tab for each sub-category (its name) and selects the active one. */
    @JvmName("setSubCatTitle")
    fun setTitle(subCats: List<SubCat>) {
        val first = tabCount
        setTitle(subCats.map { it.name })
        subCats.indexOfFirst { it.active }.takeIf { it >= 0 }?.let { getTabAt(first + it)?.select() }
    }

    private fun newTitleTab(title: String): Tab {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_tab_item, this, false) as TextView
        view.text = title
        return newTab().setCustomView(view).setText(title)
    }
}
