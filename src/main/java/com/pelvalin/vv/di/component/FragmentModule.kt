/*
 * Dagger module supplying the Fragment given at construction wherever its graph needs a Fragment.
 */
package com.pelvalin.vv.di.component

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides

@Module
class FragmentModule(private val fragment: Fragment) {

    @Provides
    fun getFragment(): Fragment {
        return fragment
    }

}
