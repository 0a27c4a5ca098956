/*
 * Collects constants shared across the app: parameter names for server requests, string keys for
 * stored data and passed extras, server state codes, request and result codes exchanged between
 * screens, and numeric values for case status, payment type, tab index and doctor collection.
 * Every member is static final, and the primitive and string ones are compile-time constants
 * copied into the code that reads them, so a changed value only takes effect where that code is
 * compiled again. Several names share one value, as noted beside them.
 */
package com.dorrafen.medicines.global;

public class GlobalConstant {

    /**
     * String keys; any code writing data under one of these must use the same value as the code
     * reading it back.
     */
    public static final String ACCOUNT_INFO_FILE = "account_info_file";
    public static final String ACCOUNT_WELCOME_STATUS = "account_welcome_status";
    public static final String ALL_IMAGE_FILE = "all_image_file";
    public static final String PHOTO_IMAGE_NAME = "photo_image_name";

    public static final String IS_NEED_SHOW_TIP_DIALOG_COMMON = "is_need_show_tip_dialog_common";
    public static final String IS_NEED_SHOW_TIP_DIALOG_DOCTOR = "is_need_show_tip_dialog_doctor";

    public static final String ACCOUNT_INFO_OBJ_KEY = "account_info_obj_key";

    /**
     * Parameter names for requests; each value is what the server receives, e.g. STATUS sends
     * status, as the order list fragment does.
     */
    public static final String REG_ID = "reg_id";
    public static final String SECTION = "section";                 // 科室
    public static final String PRICE = "price";                     // 费用
    public static final String ORDER_NUM = "order_num";             // 订单号
    public static final String STATUS = "status";                   // 状态
    public static final String INVI_ID = "invi_id";                 // 会诊id
    public static final String HOSPITAL_ID = "hospital_id";
    public static final String HOSPITAL_NAME = "hospital_name";
    /**
     * The server receives duser_id, not the constant's name.
     */
    public static final String DOC_USER_ID = "duser_id";
    public static final String DOC_APPRAISE = "doc_appraise";
    public static final String DOCTOR_ID = "doctor_id";           // 医生id
    public static final String DOCTOR_NAME = "doctor_name";         // 医生姓名
    /**
     * CASE_TYPE further down also holds type, so both send the same parameter.
     */
    public static final String TYPE = "type";
    public static final String DESC = "desc";
    public static final String MAINTAIN_NO = "maintain_no";
    public static final String PASSWORD = "password";
    public static final String ADDRESS = "address";
    public static final String AVATAR_URL = "avatar_url";
    public static final String BANK_CARD_ID = "bank_card_id";
    public static final String CASELIBRARY_ID = "caselibrary_id";   // 病例id

    public static final String SEARCH_CASE_KEYWORDS = "keywords";   // 搜索期间的关键字
    public static final String PARENT_ID = "parent_id";            // 咨询的父id
    /**
     * Differs from PARENT_ID only by the underscore, so the two send different parameter names.
     */
    public static final String PARENTID = "parentid";              // 咨询的父id

    public static final String IMAGES_URL = "images_url";            // 病例详情上传的图片集合
    public static final String IMAGES_IDS = "ids";                   // 病历返回ID

    public static final String USERNAME = "username";               // 昵称
    /**
     * A length, not a key; PASSWORD_LENGTH further down is a separate value, 5.
     */
    public static final int PASSWORD_MIN = 6;                      // 密码最短长度
    public static final String TIME = "time";                      // 时间
    public static final String BANK_NAME = "bank_name";            // 银行卡名称
    /**
     * Same value as STATUS, so either name sends status.
     */
    public static final String ORDER_STATUS = "status";            // 订单状态类型
    /**
     * Same value as NAME, so both send name.
     */
    public static final String DOCTORNAME = "name";                // 医生名称
    /**
     * A default value to fill in, not a parameter name.
     */
    public static final String DEFAULT_CARD_TYPE = "储蓄卡";        // 银行卡名称
    public static final String CARD_TYPE = "cardtype";             // 银行卡类型
    public static final String PHONE = "phone";                    // 电话
    public static final String BRANCE = "brance";                  // 支行
    public static final String BRANCE_IDS = "branceIds";           // 支行id
    public static final String CARD = "card";                      // 卡号
    public static final String PEOPLE = "people";                  // 人
    public static final String INTOR = "intor";                    // 简介
    public static final String PERNAME = "pername";                // 代咨询人
    public static final String MANYPEOPLE = "manypeople";          // 多人
    public static final String FIELD2 = "field2";                  // 用于代咨询
    public static final String CITY = "city";                      // 用于城市
    public static final String SHI_ID = "shi_id";                  // 用于城市ID
    public static final String MONEY = "money";                    // 用于现金余额
    public static final String INVITATION = "invitation";          // 发出邀请 1 会诊

    public static final String LEVEL = "level";                      //科室等级

    public static final String USER_ID = "user_id";                //用户ID
    /**
     * Paging keys: the order list fragment sends the 1-based page under currentPage and PAGE_LIMIT
     * under showCount.
     */
    public static final String CURRENT_PAGE = "currentPage";
    public static final String CURRENT_COUNT = "showCount";
    /**
     * Same showCount key as CURRENT_COUNT.
     */
    public static final String SHOW_COUNT = "showCount";
    /**
     * Equal to DEFAULT_CURRENT_PAGE at the end of the class; both are 1.
     */
    public static final int CURRENT_PAGE_NUMBER = 1;                // 当前页

    public static final String ACADEMIC = "academic";                // 专业
    public static final String AGE = "age";                          // 年龄
    public static final String SEX = "sex";                          // 性别
    /**
     * Numeric sex codes, 0 for female and 1 for male.
     */
    public static final int SEX_FEMALE = 0;                          // 女
    public static final int SEX_MALE = 1;                            // 男
    public static final String CODE = "code";
    public static final String EMAIL = "email";
    public static final String INTRODUCTION = "introduction";        // 简介
    public static final String NAME = "name";                        // 姓名
    public static final String TITLE = "title";
    public static final String PROFESSION = "profession";           // 职业

    public static final String BANNER_ID = "banner_id";             // 首页轮播图标
    public static final String BANK_TYPE = "bank_type";
    public static final String BANK_NUM = "bank_num";               // 银行卡号

    public static final String CITY_ID = "city_id";               // 城市id

    /**
     * Picks between the common and doctor choices, 1 and 2.
     */
    public static final int SELECT_COMMON = 1;                 // 选择普通
    public static final int SELECT_DOCTOR = 2;                 // 选择医师
    public static final String DOC_NAME = "doc_name";               // 医生名称
    public static final String INVITATION_TYPE = "invitation_type";   // 会诊类型
    public static final String DOCTOR_GUIDE_ADVICE = "doc_advice";   // 医生导诊建议
    public static final String DOCTOR_ATTENDING_VIEW = "doc_view";      // 医生本次出诊意见
    public static final String INVITATION_ID = "invitation_id";      // 会诊 ID
    public static final String CASE_TYPE = "type";                  // 病例类型
    public static final String MY_ORDER_DESCRIPTION_BEAN = "myorderDescriptionBean";


    /**
     * Page size separate from PAGE_LIMIT: 5 here against 10.
     */
    public static final int HOME_PAGE_LIMIT = 5;

    public static final String INVITATION_ORDER_BEAN = "invitation_order_bean";
    public static final String GOOD_MAJOR = "good_major";
    public static final int DEFAULT_REQUEST_CODE = 1;
    public static final String INCREASE_BANK_CARD_BEAN = "increaseBankCardBean";
    public static final String BANK_CARD_LIST_BEAN = "BankCardListBean";
    public static final int DEFAULT_ORDER_STATUS = 1;               // 订单状态


    // 会诊类型
    public static final int INVITATION_DEPUTY_DIRECTOR_TYPE = 1;     // 副主任会诊
    /**
     * Holds 1 like INVITATION_DEPUTY_DIRECTOR_TYPE, so an int comparison against either name
     * matches both.
     */
    public static final int INVITATION_ATTENDING_TYPE = 1;           // 专科会诊
    public static final int INVITATION_DIRECTOR_TYPE = 2;            // 主任会诊

    // 页面跳转码  从 1000 开始
    public static final int PRICE_RESULT_OK = 1002;
    /**
     * Codes exchanged between screens, in the 1000s and 2000s plus a few larger ones; no two codes
     * in this group, or in the request codes further down, share a value.
     */
    public static final int SECTION_RESULT_OK = 1001;
    public static final int NAME_RESULT_OK = 1003;
    public static final int EMAIL_RESULT_OK = 1004;
    public static final int ADDRESS_RESULT_OK = 1005;
    public static final int DOCTOR_NAME_RESULT_OK = 2003;
    public static final int DOCTOR_PROFESSION_RESULT_OK = 2004;
    public static final int DOCTOR_TITLE_RESULT_OK = 2005;
    public static final int DOCTOR_LEVEL_RESULT_OK = 2006;
    public static final int DOCTOR_EMAIL_RESULT_OK = 2007;
    public static final int DOCTOR_INTRODUCTION_RESULT_OK = 2008;
    public static final int DOCTOR_CONTACT_RESULT_OK = 2009;
    public static final int HOSPITAL_NAME_RESULT_OK = 2010;
    public static final int CITY_NAME_RESULT_OK = 2011;
    public static final int PROVINCE_NAME_RESULT_OK = 2012;
    public static final int DEL_IMAGE_REQUEST_CODE = 19020;
    public static final int INCREASE_BANK_CARD_RESULT_OK = 2013;

    public static final int SDK_VERIFY_ALI_PAY_RESULT = 1010;       // 支付宝验证回调
    public static final int SDK_CHECK_ALI_PAY_RESULT = 1030;        // 检测支付宝是否安装回调
    public static final int TYPE_CALL_AILIPAY = 1020;
    public static final int PASSWORD_LENGTH = 5;
    /**
     * Rows asked for per page; the order list fragment sends it as showCount with each page
     * number.
     */
    public static final int PAGE_LIMIT = 10;
    public static final int SELECT_BANK_CARD = 109992;

    // 返回状态码
    public static final int STATUS_SUCCESS = 0;                     // 成功
    public static final int STATUS_PASSWORD_ERROR = 1;              // 密码错误
    public static final int STATUS_PARAM_ERROR = 2;                 // 参数错误
    public static final int STATUS_OTHER_ERROR = 3;                 // 其他错误
    public static final int STATUS_DATA_ERROR = 4;                 // 数据错误
    public static final int STATUS_ACCOUNT_EXIST_ERROR = 5;        // 用户已注册
    public static final int STATUS_NOT_SAME_ERROR = 6;         // 密码不一致
    public static final int STATUS_NOT_LOGIN_ERROR = 7;         // 未登录
    public static final int STATUS_REGISTER_SUCCESS = 8;       // 已注册

    // 签到情况
    public static final int SIGN_STATUS_SUCCESS = 0;            // 签到成功
    public static final int SIGN_STATUS_FAILED = 1;             // 签到失败
    public static final int SIGN_STATUS_DUPLICATED = 2;         // 重复签到；重复刷脸

    // 病例状态
    public static final int CASE_STATUS_NO_PAY = 0;             // 未支付
    public static final int CASE_STATUS_PUBLISHED = 1;          // 已发布
    public static final int CASE_STATUS_COMPLETE = 2;           // 已完成
    public static final int CASE_STATUS_NO_EVALUATED = 3;       // 待评价
    public static final int CASE_STATUS_DISCUSS = 4;            // 讨论中
    public static final int CASE_STATUS_DELETE = -1;            // 订单删除

    // 支付类型
    public static final int ALIPAY_TO_PAY = 1;                 // 支付宝支付
    public static final int WECHAT_PAYMENT = 2;                 // 微信支付
    public static final int UNIONPAY_PAYMENT = 3;               // 银联支付
    public static final int BALANCE_PAYMENT = 4;                // 余额支付

    public static final int SILENT_SHI_ID = 2;                  // 静默状态；标志位

    // 标签页索引
    public static final int COMMON_TAB_HOME = 0;
    public static final int COMMON_TAB_SICK_CASE_LIST = 1;
    public static final int COMMON_TAB_PERSON_CENTER = 2;

    public static final int DOCTOR_TAB_HOME = 3;
    public static final int DOCTOR_TAB_CASE = 4;
    public static final int DOCTOR_TAB_VOICE = 5;
    public static final int DOCTOR_TAB_CASE_ROOM = 6;
    public static final int DOCTOR_TAB_PERSON_CENTER = 7;

    /**
     * The value sent is field1, not the constant's name.
     */
    public static final String DEFAULT_DOC_USER_ID = "field1";

    public static final int FRAGEMENT_ZERO = 0;
    public static final int FRAGEMENT_ONE = 1;

    public static final int TYPE_NORMAL_CASE = 1;               // 常规病例类型
    public static final int TYPE_DESIGNATED_CASE = 2;           // 指定医生病例类型

    /**
     * Action codes for collecting, 1, and cancelling, 2; the state codes below reuse 1 for
     * collected and use 0 for not collected.
     */
    public static final int COLLECTED_DOCTOR = 1;                // 收藏医生
    public static final int CANCEL_COLLECTED_DOCTOR = 2;         // 取消收藏医生
    public static final int IS_COLLECTED_DOCTOR = 1;             // 已收藏医生
    public static final int NOT_COLLECTED_DOCTOR = 0;            // 未收藏医生 或 没有收藏过

    /**
     * Request code for cropping, 3003, apart from the result codes above.
     */
    public static final int CROP_PICTURE_RESULT_OK = 3003;      // 剪切图片 requestCode
    public static final int DEFAULT_CURRENT_PAGE = 1;           // 初始当前页
}
