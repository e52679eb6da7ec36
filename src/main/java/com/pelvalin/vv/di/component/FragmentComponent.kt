/*
 * A Dagger subcomponent obtained from ApiComponent.plus(FragmentModule) that fills a fragment's
 * @Inject members. Each overload covers exactly the fragment type it names, chosen by the
 * argument's compile-time type, so a fragment must call the overload for its own type before it
 * uses its injected fields. Any new fragment that needs injection needs its own line here.
 */
package com.pelvalin.vv.di.component

import com.pelvalin.vv.ui.fragment.AccountFragment
import com.pelvalin.vv.ui.fragment.BagFragment
import com.pelvalin.vv.ui.fragment.BestSellingFragment
import com.pelvalin.vv.ui.fragment.CategoryFragment
import com.pelvalin.vv.ui.fragment.CommonOrderListFragment
import com.pelvalin.vv.ui.fragment.FavoriteListFragment
import com.pelvalin.vv.ui.fragment.HomeNativeFragment
import com.pelvalin.vv.ui.fragment.MessageFragment
import com.pelvalin.vv.ui.fragment.ProductListFragment
import com.pelvalin.vv.ui.fragment.ProductListFragmentV1
import com.pelvalin.vv.ui.fragment.RecentHistoryFragment
import com.pelvalin.vv.ui.fragment.ReturnListFragment
import com.pelvalin.vv.ui.fragment.StyleGalleryListFragment
import com.pelvalin.vv.ui.fragment.TicketListFragment
import dagger.Subcomponent

/** Sets the presenter of each fragment that asks for one. */
@Subcomponent(modules = [FragmentModule::class])
interface FragmentComponent {
    fun inject(favoriteListFragment: FavoriteListFragment)
    fun inject(accountFragment: AccountFragment)
    fun inject(categoryFragment: CategoryFragment)
    fun inject(bagFragment: BagFragment)
    /**
     * This overload is for HomeNativeFragment. The parameter name plays no part in overload
     * selection.
     */
    fun inject(homeFragmentNative: HomeNativeFragment)
    fun inject(productListFragment: ProductListFragment)
    fun inject(recentHistoryFragment: RecentHistoryFragment)
    fun inject(commonOrderListFragment: CommonOrderListFragment)
    fun inject(bestSellingFragment: BestSellingFragment)
    fun inject(returnListFragment: ReturnListFragment)
    fun inject(messageFragment: MessageFragment)
    fun inject(ticketListFragment: TicketListFragment)
    /**
     * This overload is separate from the ProductListFragment one, and each type gets only the
     * members Dagger finds on that declared type.
     */
    fun inject(productListFragmentV1: ProductListFragmentV1)
    fun inject(styleGalleryListFragment: StyleGalleryListFragment)
}
