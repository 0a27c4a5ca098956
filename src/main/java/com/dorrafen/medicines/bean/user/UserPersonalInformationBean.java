/*
 * Carries a user profile in two levels. description holds branceIds, a list of String ids, and
 * userInfo, the profile record itself. Callers reach the fields through
 * getDescription().getUserInfo(), so both levels must be non-null before that chain is followed.
 * Every field is read-only through getters.
 */
package com.dorrafen.medicines.bean.user;

import com.dorrafen.medicines.bean.base.BaseStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人信息
 */
public class UserPersonalInformationBean extends BaseStatusBean implements Serializable {

    private DescriptionBean description;

    public DescriptionBean getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Prints description in Object's default form, since neither nested class overrides
        // toString.
        return "UserPersonalInformationBean{" +
                "description=" + description +
                '}';
    }

    public static class DescriptionBean {
        /**
         * Kept as String values; nothing here imposes an order or uniqueness on them.
         */
        private List<String> branceIds;
        private UserInfoBean userInfo;

        public List<String> getBranceIds() {
            return branceIds;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        /**
         * Mixes contact data (phone, email, address) with the same doctor fields
         * DoctorDetailBean's record carries: doc_id, title, academic, field2 and intor.
         */
        public static class UserInfoBean {
            private String user_name;
            private String phone;
            private String email;
            private String address;
            private String head_img;
            private String doc_id;
            private String title;
            private String academic;
            private String field2;
            private String intor;
            private String maintain_no;
            /**
             * age, sex and level are primitive int, so any of them that is never assigned reads as
             * 0 rather than null. For sex, that 0 cannot be told apart from any other value that
             * is not 1.
             */
            private int age;
            /**
             * 1 男
             */
            private int sex;
            private int level;

            public String getUser_name() {
                return user_name;
            }

            public String getPhone() {
                return phone;
            }

            public String getEmail() {
                return email;
            }

            public String getAddress() {
                return address;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getDoc_id() {
                return doc_id;
            }

            public String getTitle() {
                return title;
            }

            public String getAcademic() {
                return academic;
            }

            public String getField2() {
                return field2;
            }

            public String getIntor() {
                return intor;
            }

            public String getMaintain_no() {
                return maintain_no;
            }

            public int getAge() {
                return age;
            }

            public int getSex() {
                return sex;
            }

            public int getLevel() {
                return level;
            }
        }
    }
}
