// Stand-in for the iFlytek speech SDK, which can't be had here. Told the init result; 0 is success.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
