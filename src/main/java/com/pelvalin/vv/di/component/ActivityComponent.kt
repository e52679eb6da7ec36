/*
 * A Dagger subcomponent obtained from ApiComponent.plus(ActivityModule), so the screens injected
 * here share the application component's bindings. Each inject overload fills the @Inject members
 * of exactly the screen type it names, and the overload is picked by the argument's compile-time
 * type. A screen must call inject on itself before it reads any injected field. Adding a new
 * screen that needs injection means adding an overload here.
 */
package com.pelvalin.vv.di.component

import com.pelvalin.vv.ui.activity.BigImageActivity
import com.pelvalin.vv.ui.activity.BindEmailActivity
import com.pelvalin.vv.ui.activity.CancelOrderActivity
import com.pelvalin.vv.ui.activity.ChangePassActivity
import com.pelvalin.vv.ui.activity.CouDanProductListActivity
import com.pelvalin.vv.ui.activity.CouponsActivity
import com.pelvalin.vv.ui.activity.CreditPayActivity
import com.pelvalin.vv.ui.activity.GooglePaymentActivity
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.MultOrderDetailActivity
import com.pelvalin.vv.ui.activity.MyAddressActivity
import com.pelvalin.vv.ui.activity.OrderCouponsActivity
import com.pelvalin.vv.ui.activity.OrderDetailActivity
import com.pelvalin.vv.ui.activity.OrderListActivity
import com.pelvalin.vv.ui.activity.PaymentSuccessActivity
import com.pelvalin.vv.ui.activity.PlaceOrderActivity
import com.pelvalin.vv.ui.activity.ProductDetailActivity
import com.pelvalin.vv.ui.activity.ProductReviewsActivity
import com.pelvalin.vv.ui.activity.SearchActivity
import com.pelvalin.vv.ui.activity.SelectCountryActivity
import com.pelvalin.vv.ui.activity.SelectLanguageActivity
import com.pelvalin.vv.ui.activity.SettingActivity
import com.pelvalin.vv.ui.activity.ShippingAddressActivity
import com.pelvalin.vv.ui.activity.StyleGalleryListActivity
import com.pelvalin.vv.ui.activity.TrackingActivity
import com.pelvalin.vv.ui.activity.UploadActivity
import dagger.Subcomponent

/** Sets the presenter of each screen that asks for one. */
@Subcomponent(modules = [ActivityModule::class])
interface ActivityComponent {
    /**
     * Dagger injects by the declared parameter type, so a subclass of SearchActivity passed here
     * gets only the members that SearchActivity declares.
     */
    fun inject(searchActivity: SearchActivity)
    fun inject(orderListActivity: OrderListActivity)
    fun inject(loginRegisterActivity: LoginRegisterActivity)
    fun inject(settingActivity: SettingActivity)
    fun inject(selectLanguageActivity: SelectLanguageActivity)
    fun inject(changePassActivity: ChangePassActivity)
    fun inject(selectCountryActivity: SelectCountryActivity)
    fun inject(bindEmailActivity: BindEmailActivity)
    fun inject(productDetailActivity: ProductDetailActivity)
    fun inject(productReviewsActivity: ProductReviewsActivity)
    fun inject(shippingAddressActivity: ShippingAddressActivity)
    fun inject(placeOrderActivity: PlaceOrderActivity)
    fun inject(myAddressActivity: MyAddressActivity)
    fun inject(creditPayActivity: CreditPayActivity)
    fun inject(couponsActivity: CouponsActivity)
    /**
     * This overload takes OrderCouponsActivity. The parameter name has no effect on which overload
     * Dagger generates or Kotlin selects.
     */
    fun inject(couponsActivity: OrderCouponsActivity)
    fun inject(orderDetailActivity: OrderDetailActivity)
    fun inject(googlePaymentActivity: GooglePaymentActivity)
    fun inject(paymentSuccessActivity: PaymentSuccessActivity)
    fun inject(multOrderDetailActivity: MultOrderDetailActivity)
    fun inject(cancelOrderActivity: CancelOrderActivity)
    fun inject(couDanProductListActivity: CouDanProductListActivity)
    fun inject(trackingActivity: TrackingActivity)
    fun inject(bigImageActivity: BigImageActivity)
    fun inject(uploadActivity: UploadActivity)
    /**
     * A screen missing from this list can call inject only if it extends a listed screen, and then
     * only that parent's members are filled.
     */
    fun inject(styleGalleryListActivity: StyleGalleryListActivity)
}
