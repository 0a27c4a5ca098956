/*
 * Builds the full endpoint addresses of the backend API by joining one base address with a fixed
 * path for each operation. The base comes from a system property or a built-in default. Because
 * the base is a static final field, it is read once when the class is first loaded, so the
 * property must be set before any getter is called; setting it later has no effect. Most getters
 * end in "?" so a caller can append "key=value&..." directly. The doctor order, sign-status, sign,
 * province and section getters end without one, so a query on those needs its own "?". Several
 * getters return the same path under different names, so changing one path string leaves its twins
 * unchanged.
 */
package com.dorrafen.medicines.global;

public class URLConstants {

    // The backend address; the system property "medicines.base_url" points it elsewhere (e.g. a local stand-in).
    private final static String BASE_URL = System.getProperty("medicines.base_url", "http://203.0.113.10:9999/WXWS/app");

    public static String getLoginURL() {
        // The trailing "?" leaves the query to the caller; for example, appending "a=1&b=2" gives
        // BASE_URL + "/account/login?a=1&b=2".
        return BASE_URL + "/account/login?";
    }

    public static String getRegisterURL() {
        return BASE_URL + "/account/reg?";
    }

    public static String getVerificationCodeURL() {
        return BASE_URL + "/account/sendCode?";
    }

    //TODO 首页轮播条
    public static String getCommonBannerListURL() {
        // getDoctorBannerListURL returns this same "/banner/getBannerList?" path, so both getters
        // reach one endpoint.
        return BASE_URL + "/banner/getBannerList?";
    }

    //TODO 轮播条详情
    public static String getCommonBannerByIdURL() {
        return BASE_URL + "/banner/getBannerById?";
    }

    //TODO 推荐医生 首页右下下
    public static String getCommonDoctorListURL() {
        // The recommended-doctor list is fetched from an "/account" path rather than a separate
        // doctor prefix.
        return BASE_URL + "/account/getAllDocList?";
    }

    //TODO 医生详情
    public static String getDoctorDetailURL() {
        // "/account/getInfoById?" differs from getCommonUserInformationURL's
        // "/account/getUserById?", so the two user lookups are separate endpoints.
        return BASE_URL + "/account/getInfoById?";
    }

    //TODO 药品库
    public static String getCommonCaseListURL(){ return BASE_URL + "/invitation/getOrderList?"; }

    /**
     * Single-order counterpart of "/invitation/getOrderList?", which four other getters share.
     */
    public static String getPatientDetailURL(){ return BASE_URL + "/invitation/getOrderInfo?"; }

    /**
     * Collecting uses "/account/collect?", while reading the collected contacts uses
     * "/account/getCollect?" in getContactURL.
     */
    public static String getSendCollectionURL(){ return BASE_URL + "/account/collect?"; }

    //TODO 通讯录
    public static String getContactURL(){ return BASE_URL + "/account/getCollect?"; }

    //TODO 公告
    public static String getAnnouncementsURL(){  return BASE_URL + "/notice/getNoticeList?"; }

    //TODO 普通用户信息
    public static String getCommonUserInformationURL(){ return BASE_URL + "/account/getUserById?"; }

    //TODO 修改个人信息
    public static String getChangeInformationURL(){ return BASE_URL + "/account/updaUserInfo?"; }

    //TODO  我的钱包
    public static String getMyWalletURL(){ return BASE_URL + "/account/getMoney?"; }

    //TODO 退出登录
    public static String getLoginOutURL(){ return BASE_URL + "/account/loginOut?"; }

    //TODO 我的预约
    public static String getMyOrderURL(){ return BASE_URL + "/invitation/getOrderList?"; }

    //TODO 普通医生应招列表 轮播条
    public static String getDoctorBannerListURL(){ return BASE_URL + "/banner/getBannerList?"; }

    //TODO 普通医生应招列表 全部预约
    public static String getDoctorOrderListURL(){ return BASE_URL + "/invitation/getOrderList?"; }

    //TODO 全部预约
    public static String getDoctorAllOrderListURL(){ return BASE_URL + "/banner/getAllOrderList?"; }

    //TODO 病例库
    public static String getDoctorCaseListRoomURL(){ return BASE_URL + "/invitation/getBLKu?"; }

    //TODO 发起邀请
    public static String getSendInvitationURL(){ return BASE_URL + "/invitation/pubInvi?"; }

    //TODO 普通／指定
    public static String getNormalOrDesignatedCaseURL(){ return BASE_URL + "/invitation/getBLOrderList?"; }

    //TODO 修改密码
    public static String getChangePasswordURL(){ return BASE_URL + "/account/editPass?"; }

    //TODO 我的积分
    public static String getMyPointsURL() { return BASE_URL + "/account/ownScore?"; }

    //TODO 医生 我的预约
    public static String getDoctorMyOrderURL() { return BASE_URL + "/invitation/getOrderList"; }

    //TODO 医生签到 查询是否签到
    public static String getBeforeDoctorIsSignURL() { return BASE_URL + "/account/getSignStatus"; }

    //TODO 医生签到
    public static String getDoctorSignURL() { return BASE_URL + "/account/sign"; }

    //TODO 修改手机绑定
    public static String getChangeBindNumberURL(){ return BASE_URL + "/account/updaNum?"; }

    //TODO 选择支付方式
    public static String getPaymentWayURL(){ return BASE_URL + "/account/pay?"; }

    //TODO 我的银行卡
    public static String getMyBankCardURL(){ return BASE_URL + "/account/bankList?"; }

    //TODO 提现
    public static String getTakeOutBalanceURL(){ return BASE_URL + "/account/withdraw?"; }

    //TODO 交易记录
    public static String getTransactionRecordURL(){ return BASE_URL + "/account/tradeList?"; }

    //TODO 增加银行卡
    public static String getIncreaseBankCardURL(){ return BASE_URL + "/account/bandBank?"; }

    //TODO 变更医生个人信息
    public static String getChangeDoctorInformationURL(){ return BASE_URL + "/account/updaUserInfo?"; }

    //TODO 证件照上传
    public static String getUpLoadImagesURL(){ return BASE_URL + "/account/upload?"; }

    //TODO 证件照查询
    public static String getCertificateImagesURL(){ return BASE_URL + "/account/getImageList?"; }

    //TODO 证件照删除
    public static String getDelCertificateImage(){ return BASE_URL + "/account/deleteImages?"; }

    //TODO 省数据
    public static String getProvinceListURL(){ return BASE_URL + "/hospital/regList";}

    //TODO 市数据
    public static String getCityListURL(){ return BASE_URL + "/hospital/regList2?"; }

    //TODO 科室专业
    public static String getSectionListURL(){ return BASE_URL + "/brance/getBranceList"; }

    //TODO 科室亚专业
    public static String getSubSectionListURL(){ return BASE_URL + "/brance/getBranById?"; }

    //TODO 通知列表
    public static String getNoticeListURL(){ return BASE_URL + "/notice/getNoticeList?"; }

    //TODO 删除个人中心订单
    public static String deleteOrderURL(){ return BASE_URL + "/invitation/editOrderStatus?"; }

    //TODO 抢单
    public static String getGrabInvitationURL(){ return BASE_URL + "/invitation/receiveInvi?"; }

    //TODO 获取合作医院列表
    public static String getHospitalNameURL(){ return BASE_URL + "/account/getHosAddress?"; }

    //TODO 新增单位
    public static String getAddHospitalURL(){ return BASE_URL + "/hospital/addHos?"; }

}
