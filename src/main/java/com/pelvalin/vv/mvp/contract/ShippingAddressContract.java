/*
 * The MVP contract for the shipping address screen. It pairs each Presenter request with a success
 * callback and an error callback on View. The requests cover saving an address, loading the states
 * of a country code, reverse-looking up a lat/lng string, updating an order's address and loading
 * the country list. Every error callback receives only a message string.
 */
package com.pelvalin.vv.mvp.contract;

import com.pelvalin.base.framework.mvp.BasePresenter;
import com.pelvalin.base.framework.mvp.IView;
import com.pelvalin.vv.bean.AddAddressRequest;
import com.pelvalin.vv.bean.AddAddressResponse;
import com.pelvalin.vv.bean.BaseResponse;
import com.pelvalin.vv.bean.HomeLeftDrawBean;
import com.pelvalin.vv.bean.PaymentResponse;
import com.pelvalin.vv.bean.ProvinceDataBean;
import com.pelvalin.vv.bean.ReverseAddressResponse;

public interface ShippingAddressContract {

    interface View extends IView{
        void saveSuccess(BaseResponse<AddAddressResponse> response);
        void saveError(String msg);
        void getStateDataSuccess(BaseResponse<ProvinceDataBean> basicResponse);
        void getStateDataError(String msg);
        void reverseAddressSuccess(ReverseAddressResponse response);
        void reverseAddressFailed(String msg);
        void updateOrderAddressSuccess(PaymentResponse response);
        void updateOrderAddressFailed(String msg);
        void getCountryDataSuccess(HomeLeftDrawBean data);
        void getCountryDataError(String msg);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void saveAddress(AddAddressRequest addAddressRequest);
        public abstract void getStateData(String country_code);
        /**
         * latlng is one combined string, not two numbers. The result arrives through
         * reverseAddressSuccess or reverseAddressFailed.
         */
        public abstract void reverseAddress(String latlng);
        /**
         * Takes the same request type as saveAddress, plus the order's serial. Success arrives as
         * a PaymentResponse.
         */
        public abstract void updateOrderAddress(AddAddressRequest addAddressRequest, String order_sn);
        /**
         * The countries an address can be in, from the side bar data.
         */
        public abstract void getCountryData();
    }
}
