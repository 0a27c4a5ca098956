/*
 * Holds one feature text. The only constructor sets it and setNewFeature can replace it, with no
 * check, so null is accepted.
 */
package com.dorrafen.medicines.bean.user;

public class UserNewFeatureBean {

    private String mNewFeature;

    public UserNewFeatureBean(String _newFeature) {
        mNewFeature = _newFeature;
    }


    public String getNewFeature() {
        return mNewFeature;
    }

    public void setNewFeature(String _newFeature) {
        mNewFeature = _newFeature;
    }
}
