/*
 * Builds and converts the data for saving a shipping address. The static processAddAddressRequest
 * copies a ShippingAddress into a nested AddAddressInfo and adds the address id and default flag.
 * processShippingAddress turns the stored info back into a ShippingAddress. getUpdateAddressBody
 * packs the id, address text and default flag into an UpdateAddressBody. The outer class and its
 * nested class both implement Serializable, and every field is a String or an int, so the whole
 * object can be serialized.
 */
package com.pelvalin.vv.bean;

import android.text.TextUtils;

import com.pelvalin.vv.bean.body.UpdateAddressBody;

import java.io.Serializable;

public class AddAddressRequest implements Serializable {

    /**
     * Holds the address fields. The constructor sets it, and processShippingAddress dereferences
     * it without a check, so a null value there throws NullPointerException.
     */
    private AddAddressInfo addAddressInfo;
    private String address_id;
    private String address;
    /**
     * The default flag as an int. processShippingAddress turns it back into text with
     * String.valueOf, so 1 becomes "1".
     */
    private int is_default;

    public AddAddressRequest(AddAddressInfo addAddressInfo){
        this.addAddressInfo = addAddressInfo;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public AddAddressInfo getAddAddressInfo() {
        return addAddressInfo;
    }

    public void setAddAddressInfo(AddAddressInfo addAddressInfo) {
        this.addAddressInfo = addAddressInfo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    /**
     * Copies every field one by one, renaming some on the way: tel becomes phone, zipcode becomes
     * zip, address becomes address_1 and sign_building becomes address_2. The request's own
     * address field is not set here, so it stays null.
     */
    public static AddAddressRequest processAddAddressRequest(ShippingAddress shippingAddress){
        AddAddressInfo addAddressInfo = new AddAddressInfo();
        addAddressInfo.setFirst_name(shippingAddress.getFirst_name());
        addAddressInfo.setLast_name(shippingAddress.getLast_name());
        addAddressInfo.setPhone(shippingAddress.getTel());
        addAddressInfo.setCountry(shippingAddress.getCountry());
        addAddressInfo.setProvince(shippingAddress.getProvince());
        // TextUtils.isEmpty is true for both null and "". For example, a province_name of ""
        // together with a province_text of "Lima" stores "Lima", while any non-empty province_name
        // wins.
        addAddressInfo.setProvince_text(TextUtils.isEmpty(shippingAddress.getProvince_name())  ? shippingAddress.getProvince_text() : shippingAddress.getProvince_name());
        addAddressInfo.setCity(shippingAddress.getCity());
        addAddressInfo.setCity_text(shippingAddress.getCity_text());
        addAddressInfo.setDistrict(shippingAddress.getDistrict());
        addAddressInfo.setDistrict_text(shippingAddress.getDistrict_text());
        addAddressInfo.setTax_code_type(shippingAddress.getTax_code_type());
        addAddressInfo.setTax_code_value(shippingAddress.getTax_code_value());
        addAddressInfo.setZip(shippingAddress.getZipcode());
        addAddressInfo.setHouse_no(shippingAddress.getHouse_no());
        addAddressInfo.setAddress_1(shippingAddress.getAddress());
        addAddressInfo.setAddress_2(shippingAddress.getSign_building());

        AddAddressRequest addAddressRequest = new AddAddressRequest(addAddressInfo);
        // If is_default() returns text, that text must parse as an integer, or Integer.valueOf
        // throws NumberFormatException. The boxed result unboxes into the int field.
        addAddressRequest.setIs_default(Integer.valueOf(shippingAddress.is_default()));
        addAddressRequest.setAddress_id(shippingAddress.getAddress_id());
        return addAddressRequest;
    }

    /**
     * The arguments are positional, so their order must match the ShippingAddress constructor.
     * sign_building and address_id come from the caller rather than from the stored info. Several
     * positions get "". city_text, province_text and phone are each passed twice. A null house_no
     * is passed as "".
     */
    public ShippingAddress processShippingAddress(String sign_building, String address_id){
        return new ShippingAddress(addAddressInfo.getAddress_1(), address_id, "", "",
                "",addAddressInfo.getCity(), addAddressInfo.getCity_text(),
                addAddressInfo.getCity_text(),"",addAddressInfo.getCountry(),"",
                sign_building, addAddressInfo.getDistrict(), addAddressInfo.getDistrict_text(),
                "", addAddressInfo.getFirst_name(), "" ,
                addAddressInfo.getHouse_no() == null ? "" : addAddressInfo.getHouse_no(), String.valueOf(is_default), addAddressInfo.getLast_name(),
                addAddressInfo.getPhone(),"", addAddressInfo.getProvince(), addAddressInfo.getProvince_text(),
                addAddressInfo.getProvince_text(),addAddressInfo.getAddress_2(), addAddressInfo.getTax_code_type(),
                addAddressInfo.getTax_code_value(), addAddressInfo.getPhone(), "", addAddressInfo.getZip());
    }

    /**
     * address is filled only through setAddress, so it is null here unless a caller set it first.
     */
    public UpdateAddressBody getUpdateAddressBody() {
        return new UpdateAddressBody(getAddress_id(), getAddress(), getIs_default());
    }



    /**
     * A plain holder for the address parts, with one getter and one setter per field. Every field
     * stays null until it is set.
     */
    public static class AddAddressInfo implements Serializable {
        private String country;
        private String province;
        private String city;
        private String district;
        private String district_text;
        private String city_text;
        private String first_name;
        private String last_name;
        private String phone;
        private String address_1;
        private String address_2;
        private String province_text;
        private String zip;
        private String tax_code_type;
        private String tax_code_value;
        private String house_no;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getDistrict_text() {
            return district_text;
        }

        public void setDistrict_text(String district_text) {
            this.district_text = district_text;
        }

        public String getTax_code_type() {
            return tax_code_type;
        }

        public void setTax_code_type(String tax_code_type) {
            this.tax_code_type = tax_code_type;
        }

        public String getTax_code_value() {
            return tax_code_value;
        }

        public void setTax_code_value(String tax_code_value) {
            this.tax_code_value = tax_code_value;
        }

        public String getCity_text() {
            return city_text;
        }

        public void setCity_text(String city_text) {
            this.city_text = city_text;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince_text() {
            return province_text;
        }

        public void setProvince_text(String province_text) {
            this.province_text = province_text;
        }

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public String getAddress_1() {
            return address_1;
        }

        public void setAddress_1(String address_1) {
            this.address_1 = address_1;
        }

        public String getHouse_no() {
            return house_no;
        }

        public void setHouse_no(String house_no) {
            this.house_no = house_no;
        }

        public String getAddress_2() {
            return address_2;
        }

        public void setAddress_2(String address_2) {
            this.address_2 = address_2;
        }
    }


}
