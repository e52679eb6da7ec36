/*
 * Builds the app's dependency graph with Dagger. A root component hands itself to the application,
 * and two child components fill the presenter field of each activity and fragment. A caller gets
 * the root through builder().build() or create(), injects the VVApplication, then calls one of the
 * plus methods to get an activity or fragment component whose inject overloads set the presenter.
 * Every presenter is made at injection time with a plain no-argument constructor, so nothing is
 * cached or shared between screens. No component here holds a field, so components can be created
 * and used in any order.
 */
package com.pelvalin.vv.di.component;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.pelvalin.vv.VVApplication;
import com.pelvalin.vv.VVApplication_MembersInjector;
import com.pelvalin.vv.di.module.ApiModule;
import com.pelvalin.vv.di.module.AppModule;
import com.pelvalin.vv.mvp.presenter.AccountFragmentPresenter;
import com.pelvalin.vv.mvp.presenter.BagFragmentPresenter;
import com.pelvalin.vv.mvp.presenter.BestSellingFragmentPresenter;
import com.pelvalin.vv.mvp.presenter.BigImageActivityPresenter;
import com.pelvalin.vv.mvp.presenter.BindEmailActivityPresenter;
import com.pelvalin.vv.mvp.presenter.CancelOrderPresenter;
import com.pelvalin.vv.mvp.presenter.CategoryFragmentPresenter;
import com.pelvalin.vv.mvp.presenter.ChangePassActivityPresenter;
import com.pelvalin.vv.mvp.presenter.CouDanProductListPresenter;
import com.pelvalin.vv.mvp.presenter.CouponsPresenter;
import com.pelvalin.vv.mvp.presenter.CreditPayActivityPresenter;
import com.pelvalin.vv.mvp.presenter.FavoriteListFragmentPresenter;
import com.pelvalin.vv.mvp.presenter.GooglePaymentActivityPresenter;
import com.pelvalin.vv.mvp.presenter.HomeFragmentPresenter;
import com.pelvalin.vv.mvp.presenter.LoginRegisterActivityPresenter;
import com.pelvalin.vv.mvp.presenter.MessageFragmentPresenter;
import com.pelvalin.vv.mvp.presenter.MyAddressActivityPresenter;
import com.pelvalin.vv.mvp.presenter.OrderDetailActivityPresenter;
import com.pelvalin.vv.mvp.presenter.OrderListActivityPresenter;
import com.pelvalin.vv.mvp.presenter.PaymentSuccessActivityPresenter;
import com.pelvalin.vv.mvp.presenter.PlaceOrderActivityPresenter;
import com.pelvalin.vv.mvp.presenter.ProductActivityPresenter;
import com.pelvalin.vv.mvp.presenter.ProductListFragmentPresenter;
import com.pelvalin.vv.mvp.presenter.ProductListFragmentPresenterV1;
import com.pelvalin.vv.mvp.presenter.ProductReviewsPresenter;
import com.pelvalin.vv.mvp.presenter.RecentHistoryFragmentPresenter;
import com.pelvalin.vv.mvp.presenter.ReturnListPresenter;
import com.pelvalin.vv.mvp.presenter.SearchActivityPresenter;
import com.pelvalin.vv.mvp.presenter.SelectCountryActivityPresenter;
import com.pelvalin.vv.mvp.presenter.SelectLanguageActivityPresenter;
import com.pelvalin.vv.mvp.presenter.SettingActivityPresenter;
import com.pelvalin.vv.mvp.presenter.ShippingAddressPresenter;
import com.pelvalin.vv.mvp.presenter.StyleGalleryListPresenter;
import com.pelvalin.vv.mvp.presenter.StyleGalleryTabPresenter;
import com.pelvalin.vv.mvp.presenter.TicketListPresenter;
import com.pelvalin.vv.mvp.presenter.TrackActivityPresenter;
import com.pelvalin.vv.mvp.presenter.UploadPresenter;
import com.pelvalin.vv.ui.activity.BigImageActivity;
import com.pelvalin.vv.ui.activity.BigImageActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.BindEmailActivity;
import com.pelvalin.vv.ui.activity.BindEmailActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.CancelOrderActivity;
import com.pelvalin.vv.ui.activity.CancelOrderActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.ChangePassActivity;
import com.pelvalin.vv.ui.activity.ChangePassActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.CouDanProductListActivity;
import com.pelvalin.vv.ui.activity.CouDanProductListActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.CouponsActivity;
import com.pelvalin.vv.ui.activity.CouponsActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.CreditPayActivity;
import com.pelvalin.vv.ui.activity.CreditPayActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.GooglePaymentActivity;
import com.pelvalin.vv.ui.activity.GooglePaymentActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.LoginRegisterActivity;
import com.pelvalin.vv.ui.activity.LoginRegisterActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.MultOrderDetailActivity;
import com.pelvalin.vv.ui.activity.MultOrderDetailActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.MyAddressActivity;
import com.pelvalin.vv.ui.activity.MyAddressActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.OrderCouponsActivity;
import com.pelvalin.vv.ui.activity.OrderCouponsActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.OrderDetailActivity;
import com.pelvalin.vv.ui.activity.OrderDetailActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.OrderListActivity;
import com.pelvalin.vv.ui.activity.PaymentSuccessActivity;
import com.pelvalin.vv.ui.activity.PaymentSuccessActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.PlaceOrderActivity;
import com.pelvalin.vv.ui.activity.PlaceOrderActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.ProductDetailActivity;
import com.pelvalin.vv.ui.activity.ProductDetailActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.ProductReviewsActivity;
import com.pelvalin.vv.ui.activity.ProductReviewsActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.SearchActivity;
import com.pelvalin.vv.ui.activity.SearchActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.SelectCountryActivity;
import com.pelvalin.vv.ui.activity.SelectCountryActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.SelectLanguageActivity;
import com.pelvalin.vv.ui.activity.SelectLanguageActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.SettingActivity;
import com.pelvalin.vv.ui.activity.SettingActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.ShippingAddressActivity;
import com.pelvalin.vv.ui.activity.ShippingAddressActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.StyleGalleryListActivity;
import com.pelvalin.vv.ui.activity.StyleGalleryListActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.TrackingActivity;
import com.pelvalin.vv.ui.activity.TrackingActivity_MembersInjector;
import com.pelvalin.vv.ui.activity.UploadActivity;
import com.pelvalin.vv.ui.activity.UploadActivity_MembersInjector;
import com.pelvalin.vv.ui.fragment.AccountFragment;
import com.pelvalin.vv.ui.fragment.AccountFragment_MembersInjector;
import com.pelvalin.vv.ui.fragment.BagFragment;
import com.pelvalin.vv.ui.fragment.BagFragment_MembersInjector;
import com.pelvalin.vv.ui.fragment.BestSellingFragment;
import com.pelvalin.vv.ui.fragment.BestSellingFragment_MembersInjector;
import com.pelvalin.vv.ui.fragment.CategoryFragment;
import com.pelvalin.vv.ui.fragment.CategoryFragment_MembersInjector;
import com.pelvalin.vv.ui.fragment.CommonOrderListFragment;
import com.pelvalin.vv.ui.fragment.CommonOrderListFragment_MembersInjector;
import com.pelvalin.vv.ui.fragment.FavoriteListFragment;
import com.pelvalin.vv.ui.fragment.FavoriteListFragment_MembersInjector;
import com.pelvalin.vv.ui.fragment.HomeNativeFragment;
import com.pelvalin.vv.ui.fragment.HomeNativeFragment_MembersInjector;
import com.pelvalin.vv.ui.fragment.MessageFragment;
import com.pelvalin.vv.ui.fragment.MessageFragment_MembersInjector;
import com.pelvalin.vv.ui.fragment.ProductListFragment;
import com.pelvalin.vv.ui.fragment.ProductListFragmentV1;
import com.pelvalin.vv.ui.fragment.ProductListFragmentV1_MembersInjector;
import com.pelvalin.vv.ui.fragment.ProductListFragment_MembersInjector;
import com.pelvalin.vv.ui.fragment.RecentHistoryFragment;
import com.pelvalin.vv.ui.fragment.RecentHistoryFragment_MembersInjector;
import com.pelvalin.vv.ui.fragment.ReturnListFragment;
import com.pelvalin.vv.ui.fragment.ReturnListFragment_MembersInjector;
import com.pelvalin.vv.ui.fragment.StyleGalleryListFragment;
import com.pelvalin.vv.ui.fragment.StyleGalleryListFragment_MembersInjector;
import com.pelvalin.vv.ui.fragment.TicketListFragment;
import com.pelvalin.vv.ui.fragment.TicketListFragment_MembersInjector;

import dagger.internal.Preconditions;

/**
 * Root component with no state of its own. Its only outputs are itself, handed to the application,
 * and fresh child components from the plus overloads.
 */
public final class DaggerApiComponent implements ApiComponent {
  /**
   * The Builder is taken only so that construction goes through Builder.build(). None of its
   * settings are read, so the components from both factory methods below are equivalent.
   */
  private DaggerApiComponent(Builder builder) {}

  /**
   * Entry point for callers that want the module-style API. The setters store nothing, so
   * builder().build() gives the same result as create().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for the builder path with no modules set. Each call returns a new, independent
   * component rather than a shared one, so code that needs a single graph must keep the returned
   * reference.
   */
  public static ApiComponent create() {
    return new Builder().build();
  }

  /**
   * Gives the application a reference to this very component. That is how code holding the
   * application can reach the plus overloads to build activity and fragment components.
   */
  @Override
  public void inject(VVApplication vvApplication) {
    injectVVApplication(vvApplication);
  }

  /**
   * Each call creates a new activity component. The module argument is accepted but not kept, so
   * it has no effect on which presenters are injected. The inner class is non-static, so the child
   * keeps an implicit reference to this root.
   */
  @Override
  public ActivityComponent plus(ActivityModule activityModule) {
    return new ActivityComponentImpl(activityModule);
  }

  /**
   * Same pattern as the activity overload: a new fragment component per call. The module argument
   * only selects this overload by its parameter type and is not kept.
   */
  @Override
  public FragmentComponent plus(FragmentModule fragmentModule) {
    return new FragmentComponentImpl(fragmentModule);
  }

  /**
   * Passes this component itself, not a new one, into the application through its members
   * injector. The returned instance only allows chaining, and the caller above discards it.
   */
  @CanIgnoreReturnValue
  private VVApplication injectVVApplication(VVApplication instance) {
    VVApplication_MembersInjector.injectApiComponent(instance, this);
    return instance;
  }

  /**
   * Activity-level child component. Every overload that does injection forwards to a private
   * helper. The helper builds one presenter and stores it in the activity through that activity's
   * members injector. The helpers differ only in the target type and the presenter class.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    /**
     * The module is dropped here, so the component holds no state. Injecting the same activity
     * twice therefore hands it two different presenter objects in turn.
     */
    private ActivityComponentImpl(ActivityModule activityModule) {}

    /**
     * The overload is chosen by the argument's static type at compile time. An activity passed
     * under a parent type reaches the parent's overload and gets the parent's presenter.
     */
    @Override
    public void inject(SearchActivity searchActivity) {
      injectSearchActivity(searchActivity);
    }

    @Override
    public void inject(OrderListActivity orderListActivity) {}

    @Override
    public void inject(LoginRegisterActivity loginRegisterActivity) {
      injectLoginRegisterActivity(loginRegisterActivity);
    }

    @Override
    public void inject(SettingActivity settingActivity) {
      injectSettingActivity(settingActivity);
    }

    @Override
    public void inject(SelectLanguageActivity selectLanguageActivity) {
      injectSelectLanguageActivity(selectLanguageActivity);
    }

    @Override
    public void inject(ChangePassActivity changePassActivity) {
      injectChangePassActivity(changePassActivity);
    }

    @Override
    public void inject(SelectCountryActivity selectCountryActivity) {
      injectSelectCountryActivity(selectCountryActivity);
    }

    @Override
    public void inject(BindEmailActivity bindEmailActivity) {
      injectBindEmailActivity(bindEmailActivity);
    }

    @Override
    public void inject(ProductDetailActivity productDetailActivity) {
      injectProductDetailActivity(productDetailActivity);
    }

    @Override
    public void inject(ProductReviewsActivity productReviewsActivity) {
      injectProductReviewsActivity(productReviewsActivity);
    }

    @Override
    public void inject(ShippingAddressActivity shippingAddressActivity) {
      injectShippingAddressActivity(shippingAddressActivity);
    }

    @Override
    public void inject(PlaceOrderActivity placeOrderActivity) {
      injectPlaceOrderActivity(placeOrderActivity);
    }

    @Override
    public void inject(MyAddressActivity myAddressActivity) {
      injectMyAddressActivity(myAddressActivity);
    }

    @Override
    public void inject(CreditPayActivity creditPayActivity) {
      injectCreditPayActivity(creditPayActivity);
    }

    @Override
    public void inject(CouponsActivity couponsActivity) {
      injectCouponsActivity(couponsActivity);
    }

    /**
     * The target here is OrderCouponsActivity, not CouponsActivity. It is routed to its own helper
     * and its own members injector.
     */
    @Override
    public void inject(OrderCouponsActivity couponsActivity) {
      injectOrderCouponsActivity(couponsActivity);
    }

    @Override
    public void inject(OrderDetailActivity orderDetailActivity) {
      injectOrderDetailActivity(orderDetailActivity);
    }

    @Override
    public void inject(GooglePaymentActivity googlePaymentActivity) {
      injectGooglePaymentActivity(googlePaymentActivity);
    }

    @Override
    public void inject(PaymentSuccessActivity paymentSuccessActivity) {
      injectPaymentSuccessActivity(paymentSuccessActivity);
    }

    @Override
    public void inject(MultOrderDetailActivity multOrderDetailActivity) {
      injectMultOrderDetailActivity(multOrderDetailActivity);
    }

    @Override
    public void inject(CancelOrderActivity cancelOrderActivity) {
      injectCancelOrderActivity(cancelOrderActivity);
    }

    @Override
    public void inject(CouDanProductListActivity couDanProductListActivity) {
      injectCouDanProductListActivity(couDanProductListActivity);
    }

    @Override
    public void inject(TrackingActivity trackingActivity) {
      injectTrackingActivity(trackingActivity);
    }

    @Override
    public void inject(BigImageActivity bigImageActivity) {
      injectBigImageActivity(bigImageActivity);
    }

    @Override
    public void inject(UploadActivity uploadActivity) {
      injectUploadActivity(uploadActivity);
    }

    @Override
    public void inject(StyleGalleryListActivity styleGalleryListActivity) {
      injectStyleGalleryListActivity(styleGalleryListActivity);
    }

    /**
     * The presenter is constructed inline with no arguments, so it receives no dependencies from
     * this graph. This component keeps no reference to it once the helper returns.
     */
    @CanIgnoreReturnValue
    private SearchActivity injectSearchActivity(SearchActivity instance) {
      SearchActivity_MembersInjector.injectMSearchActivityPresenter(
          instance, new SearchActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private LoginRegisterActivity injectLoginRegisterActivity(LoginRegisterActivity instance) {
      LoginRegisterActivity_MembersInjector.injectMLoginRegisterActivityPresenter(
          instance, new LoginRegisterActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private SettingActivity injectSettingActivity(SettingActivity instance) {
      SettingActivity_MembersInjector.injectMSettingActivityPresenter(
          instance, new SettingActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private SelectLanguageActivity injectSelectLanguageActivity(SelectLanguageActivity instance) {
      SelectLanguageActivity_MembersInjector.injectMSelectLanguageActivityPresenter(
          instance, new SelectLanguageActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private ChangePassActivity injectChangePassActivity(ChangePassActivity instance) {
      ChangePassActivity_MembersInjector.injectMChangePassActivityPresenter(
          instance, new ChangePassActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private SelectCountryActivity injectSelectCountryActivity(SelectCountryActivity instance) {
      SelectCountryActivity_MembersInjector.injectMSelectCountryActivityPresenter(
          instance, new SelectCountryActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private BindEmailActivity injectBindEmailActivity(BindEmailActivity instance) {
      BindEmailActivity_MembersInjector.injectMBindEmailActivityPresenter(
          instance, new BindEmailActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private ProductDetailActivity injectProductDetailActivity(ProductDetailActivity instance) {
      // The activity type is ProductDetailActivity, but the injector method and presenter class
      // are both named ProductActivity. This is the pairing actually in effect for that screen.
      ProductDetailActivity_MembersInjector.injectMProductActivityPresenter(
          instance, new ProductActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private ProductReviewsActivity injectProductReviewsActivity(ProductReviewsActivity instance) {
      ProductReviewsActivity_MembersInjector.injectMProductReviewsPresenter(
          instance, new ProductReviewsPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private ShippingAddressActivity injectShippingAddressActivity(
        ShippingAddressActivity instance) {
      ShippingAddressActivity_MembersInjector.injectMShippingAddressPresenter(
          instance, new ShippingAddressPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private PlaceOrderActivity injectPlaceOrderActivity(PlaceOrderActivity instance) {
      PlaceOrderActivity_MembersInjector.injectMPlaceOrderActivityPresenter(
          instance, new PlaceOrderActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private MyAddressActivity injectMyAddressActivity(MyAddressActivity instance) {
      MyAddressActivity_MembersInjector.injectMMyAddressActivityPresenter(
          instance, new MyAddressActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private CreditPayActivity injectCreditPayActivity(CreditPayActivity instance) {
      CreditPayActivity_MembersInjector.injectMCreditPayActivityPresenter(
          instance, new CreditPayActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private CouponsActivity injectCouponsActivity(CouponsActivity instance) {
      // CouponsPresenter is also created for OrderCouponsActivity below. Both helpers call new, so
      // each activity receives a distinct instance.
      CouponsActivity_MembersInjector.injectMCouponsPresenter(instance, new CouponsPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private OrderCouponsActivity injectOrderCouponsActivity(OrderCouponsActivity instance) {
      OrderCouponsActivity_MembersInjector.injectMCouponsPresenter(
          instance, new CouponsPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private OrderDetailActivity injectOrderDetailActivity(OrderDetailActivity instance) {
      OrderDetailActivity_MembersInjector.injectMOrderDetailActivityPresenter(
          instance, new OrderDetailActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private GooglePaymentActivity injectGooglePaymentActivity(GooglePaymentActivity instance) {
      GooglePaymentActivity_MembersInjector.injectMGooglePaymentActivityPresenter(
          instance, new GooglePaymentActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private PaymentSuccessActivity injectPaymentSuccessActivity(PaymentSuccessActivity instance) {
      PaymentSuccessActivity_MembersInjector.injectMPaymentSuccessActivityPresenter(
          instance, new PaymentSuccessActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private MultOrderDetailActivity injectMultOrderDetailActivity(
        MultOrderDetailActivity instance) {
      // MultOrderDetailActivity gets the same presenter class as OrderDetailActivity, but each
      // injection builds its own instance. State held in one presenter therefore does not reach
      // the other through this component.
      MultOrderDetailActivity_MembersInjector.injectMOrderDetailActivityPresenter(
          instance, new OrderDetailActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private CancelOrderActivity injectCancelOrderActivity(CancelOrderActivity instance) {
      CancelOrderActivity_MembersInjector.injectMCancelOrderPresenter(
          instance, new CancelOrderPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private CouDanProductListActivity injectCouDanProductListActivity(
        CouDanProductListActivity instance) {
      CouDanProductListActivity_MembersInjector.injectMCouDanProductListPresenter(
          instance, new CouDanProductListPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private TrackingActivity injectTrackingActivity(TrackingActivity instance) {
      TrackingActivity_MembersInjector.injectMTrackActivityPresenter(
          instance, new TrackActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private BigImageActivity injectBigImageActivity(BigImageActivity instance) {
      BigImageActivity_MembersInjector.injectBigImageActivityPresenter(
          instance, new BigImageActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private UploadActivity injectUploadActivity(UploadActivity instance) {
      UploadActivity_MembersInjector.injectMUploadPresenter(instance, new UploadPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private StyleGalleryListActivity injectStyleGalleryListActivity(
        StyleGalleryListActivity instance) {
      // This activity receives StyleGalleryTabPresenter. StyleGalleryListFragment, in the fragment
      // component, receives StyleGalleryListPresenter through an injector method of the same name,
      // so the two screens use different presenter classes.
      StyleGalleryListActivity_MembersInjector.injectMStyleGalleryListPresenter(
          instance, new StyleGalleryTabPresenter());
      return instance;
    }
  }

  /**
   * Fragment-level child component, built like the activity one. It is stateless, has one helper
   * per fragment type, and creates one new presenter per inject call.
   */
  private final class FragmentComponentImpl implements FragmentComponent {
    /**
     * The module argument is not kept, as in the activity component, so the component holds no
     * state.
     */
    private FragmentComponentImpl(FragmentModule fragmentModule) {}

    /**
     * As with activities, the overload used depends on the argument's static type. Each helper
     * below pairs exactly one fragment type with one presenter class.
     */
    @Override
    public void inject(FavoriteListFragment favoriteListFragment) {
      injectFavoriteListFragment(favoriteListFragment);
    }

    @Override
    public void inject(AccountFragment accountFragment) {
      injectAccountFragment(accountFragment);
    }

    @Override
    public void inject(CategoryFragment categoryFragment) {
      injectCategoryFragment(categoryFragment);
    }

    @Override
    public void inject(BagFragment bagFragment) {
      injectBagFragment(bagFragment);
    }

    @Override
    public void inject(HomeNativeFragment homeFragmentNative) {
      injectHomeNativeFragment(homeFragmentNative);
    }

    @Override
    public void inject(ProductListFragment productListFragment) {
      injectProductListFragment(productListFragment);
    }

    @Override
    public void inject(RecentHistoryFragment recentHistoryFragment) {
      injectRecentHistoryFragment(recentHistoryFragment);
    }

    @Override
    public void inject(CommonOrderListFragment commonOrderListFragment) {
      injectCommonOrderListFragment(commonOrderListFragment);
    }

    @Override
    public void inject(BestSellingFragment bestSellingFragment) {
      injectBestSellingFragment(bestSellingFragment);
    }

    @Override
    public void inject(ReturnListFragment returnListFragment) {
      injectReturnListFragment(returnListFragment);
    }

    @Override
    public void inject(MessageFragment messageFragment) {
      injectMessageFragment(messageFragment);
    }

    @Override
    public void inject(TicketListFragment ticketListFragment) {
      injectTicketListFragment(ticketListFragment);
    }

    @Override
    public void inject(ProductListFragmentV1 productListFragmentV1) {
      injectProductListFragmentV1(productListFragmentV1);
    }

    @Override
    public void inject(StyleGalleryListFragment styleGalleryListFragment) {
      injectStyleGalleryListFragment(styleGalleryListFragment);
    }

    @CanIgnoreReturnValue
    private FavoriteListFragment injectFavoriteListFragment(FavoriteListFragment instance) {
      FavoriteListFragment_MembersInjector.injectMFavoriteListFragmentPresenter(
          instance, new FavoriteListFragmentPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private AccountFragment injectAccountFragment(AccountFragment instance) {
      AccountFragment_MembersInjector.injectMAccountFragmentPresenter(
          instance, new AccountFragmentPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private CategoryFragment injectCategoryFragment(CategoryFragment instance) {
      CategoryFragment_MembersInjector.injectMCategoryFragmentPresenter(
          instance, new CategoryFragmentPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private BagFragment injectBagFragment(BagFragment instance) {
      BagFragment_MembersInjector.injectMBagFragmentPresenter(instance, new BagFragmentPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private HomeNativeFragment injectHomeNativeFragment(HomeNativeFragment instance) {
      // The fragment type is HomeNativeFragment but the presenter is HomeFragmentPresenter. This
      // helper is the one place in the file that links the two.
      HomeNativeFragment_MembersInjector.injectMHomeFragmentPresenter(
          instance, new HomeFragmentPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private ProductListFragment injectProductListFragment(ProductListFragment instance) {
      ProductListFragment_MembersInjector.injectMProductListFragmentPresenter(
          instance, new ProductListFragmentPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private RecentHistoryFragment injectRecentHistoryFragment(RecentHistoryFragment instance) {
      RecentHistoryFragment_MembersInjector.injectRecentHistoryFragmentPresenter(
          instance, new RecentHistoryFragmentPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private CommonOrderListFragment injectCommonOrderListFragment(
        CommonOrderListFragment instance) {
      // A fragment here receives OrderListActivityPresenter. This helper is the only place in the
      // file where that presenter class is constructed.
      CommonOrderListFragment_MembersInjector.injectMOrderListActivityPresenter(
          instance, new OrderListActivityPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private BestSellingFragment injectBestSellingFragment(BestSellingFragment instance) {
      BestSellingFragment_MembersInjector.injectMBestSellingFragmentPresenter(
          instance, new BestSellingFragmentPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private ReturnListFragment injectReturnListFragment(ReturnListFragment instance) {
      ReturnListFragment_MembersInjector.injectMReturnListPresenter(
          instance, new ReturnListPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private MessageFragment injectMessageFragment(MessageFragment instance) {
      MessageFragment_MembersInjector.injectMessageFragmentPresenter(
          instance, new MessageFragmentPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private TicketListFragment injectTicketListFragment(TicketListFragment instance) {
      TicketListFragment_MembersInjector.injectTicketListPresenter(
          instance, new TicketListPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private ProductListFragmentV1 injectProductListFragmentV1(ProductListFragmentV1 instance) {
      // The V1 fragment's injector method has the same name as the ProductListFragment one, but
      // the value passed is ProductListFragmentPresenterV1. The presenter class is decided by this
      // call, not by the method name.
      ProductListFragmentV1_MembersInjector.injectMProductListFragmentPresenter(
          instance, new ProductListFragmentPresenterV1());
      return instance;
    }

    @CanIgnoreReturnValue
    private StyleGalleryListFragment injectStyleGalleryListFragment(
        StyleGalleryListFragment instance) {
      // This presenter class differs from the one given to StyleGalleryListActivity above, even
      // though both injector methods share a name.
      StyleGalleryListFragment_MembersInjector.injectMStyleGalleryListPresenter(
          instance, new StyleGalleryListPresenter());
      return instance;
    }
  }

  /**
   * Builder carries no fields; build() always yields a new root component.
   */
  public static final class Builder {
    /**
     * Private, so builders come only from DaggerApiComponent.builder().
     */
    private Builder() {}

    /**
     * @deprecated 这个模块未被使用,所以不需要在构建器中设置.
     */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      // Fails fast with Dagger's NullPointerException when given null, and that is the call's only
      // effect. The module object is not stored, so any non-null AppModule leaves the built
      // component unchanged.
      Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * @deprecated 这个模块未被使用,所以不需要在构建器中设置.
     */
    @Deprecated
    public Builder apiModule(ApiModule apiModule) {
      // Same null check as appModule. A non-null ApiModule is discarded, so chaining these setters
      // before build() can only add the chance of an exception.
      Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * Each call constructs a new root, so two builds from one Builder give two separate
     * components. The builder is read only by the private constructor, which ignores it.
     */
    public ApiComponent build() {
      return new DaggerApiComponent(this);
    }
  }
}
