/*
 * Holds the list of saved addresses beside the inherited code and msg. Each record has an
 * addressId, the addressee's name and phone, a province, city and area each with a matching Name
 * field, a detailed address and the defaults flag. The fields are private and have no setters, so
 * they are read only through the getters.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class AddressListBean extends BaseBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {

        private String addressId;
        private String addresseeName;
        private String phone;
        /**
         * Each region level has two separate String fields, such as province and provinceName;
         * nothing here ties one to the other, so each must be read on its own.
         */
        private String province;
        private String provinceName;
        private String city;
        private String cityName;
        private String area;
        private String areaName;
        private String detailedAddress;
        /**
         * When nothing sets defaults it stays false, Java's default for a boolean field, so a
         * missing flag reads the same as a false one.
         */
        private boolean defaults;

        public String getAddressId() {
            return addressId;
        }

        public String getAddresseeName() {
            return addresseeName;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCity() {
            return city;
        }

        public String getCityName() {
            return cityName;
        }

        public String getArea() {
            return area;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getDetailedAddress() {
            return detailedAddress;
        }

        public boolean isDefaults() {
            return defaults;
        }
    }
}
