package com.pelvalin.vv.ui.fragment

import com.pelvalin.vv.bean.CartDataBean

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * Property reference to [BagFragment.mCartDataBean].
 */
internal class BagFragmentResumeProperty(owner: BagFragment):MutablePropertyReference0(owner){
    override fun get(): Any?{
       return (receiver as BagFragment).mCartDataBean
    }

    override fun getOwner(): KDeclarationContainer{
        return BagFragment::class
    }
    override val name: String get() = "mCartDataBean"

    /**
     * Must match the JVM getter of mCartDataBean, since the signature identifies the property the
     * reference points to.
     */
    override fun getSignature(): String = "getMCartDataBean()Lcom/pelvalin/vv/bean/CartDataBean;"
    /**
     * Any value that is not a CartDataBean, null included, throws at the cast.
     */
    override fun set(value: Any?) {
        (receiver as BagFragment).mCartDataBean = value as CartDataBean
    }

}
