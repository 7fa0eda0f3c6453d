/*
 * Central list of ARouter path strings, each built from the private "/hnlf" prefix plus a section
 * segment, so pages and services register and navigate by the same constant. ARouter takes a
 * path's first segment as its default group, so every route here falls in the single "hnlf" group.
 * Paths are matched as exact, case-sensitive strings, so the mixed casing of the segments must be
 * kept as is wherever a page's @Route uses one of them.
 */
package com.cy.yaoyue.yuan.business.router;

public class RouterUrl {
    // 一级页面
    /**
     * 默认跳转页面
     */
    private static final String SCHEME = "/hnlf";
    public static final String MAIN = SCHEME + "/main";
    /**
     * Route path of DegradeServiceImpl, which ARouter finds by its DegradeService interface rather
     * than by this string.
     */
    public static final String DEGRADE = SCHEME + "/degrade";
    /**
     * Path of PathReplaceServiceImpl, looked up the same way through PathReplaceService.
     */
    public static final String PATH_REPLACE = SCHEME + "/pathReplace";
    /**
     * Path of JsonServiceImpl, which ARouter uses as its SerializationService when objects are
     * passed as route parameters.
     */
    public static final String SERIALIZATION = SCHEME + "/serialization";

    /**
     * 公用
     */
    public static final String MY_WEB_VIEW = SCHEME + "/common/myWebView";
    /**
     * A separate route from MY_WEB_VIEW; the two paths differ only in their last segment.
     */
    public static final String WEB_VIEW = SCHEME + "/common/webView";
    public static final String PDF_VIEWER = SCHEME + "/common/pdfViewer";
    public static final String CONTENT_PREVIEW = SCHEME + "/common/contentPreview";

    /**
     * 用户
     */
    public static final String USER_ABOUT_US = SCHEME + "/user/about_us";
    /**
     * Like several paths here, its segment starts with a capital letter, while others use lower
     * camel case or underscores such as about_us.
     */
    public static final String USER_ADDITION_GIFT = SCHEME + "/user/AdditionalGift"; //追加礼物
    public static final String USER_BIND_PHONE = SCHEME + "/user/bindPhone";
    public static final String USER_BLIND = SCHEME + "/user/blind";
    public static final String USER_BUY_GOLD = SCHEME + "/user/buyGold";
    public static final String USER_BUY_VIP = SCHEME + "/user/buyVip";
    public static final String USER_CONFIRMED = SCHEME + "/user/confirmed";
    public static final String USER_DETAILE_ADDRESS = SCHEME + "/user/detailedAddress";
    public static final String USER_DETAILS_DYNAMIC = SCHEME + "/user/DetailsDynamic"; //动态详情
    public static final String USER_DETAILS_DYNAMIC_SECOND = SCHEME + "/user/DetailsDynamicSecond"; //二级评论
    public static final String USER_FEED_BACK = SCHEME + "/user/feed_back";
    public static final String USER_HOME_SCREENING = SCHEME + "/user/homeScreening";
    public static final String USER_INFERMATION = SCHEME + "/user/information";
    public static final String USER_INVITED_RECORD = SCHEME + "/user/invitedRecord";
    public static final String USER_ISSUED_INVITATION = SCHEME + "/user/issuedInvitation"; //发布邀约
    /**
     * Its last segment joins two words with an underscore rather than camel case, so it must be
     * copied exactly.
     */
    public static final String USER_ISSUED_SELECT_DESTINATION = SCHEME + "/user/issuedInvitation_selectdestination"; //发布邀约选择目的地
    public static final String USER_LABEL = SCHEME + "/user/label";
    /**
     * Target that LoginInterceptor opens when a route marked EXTRA_LOGIN is requested without a
     * logged-in user.
     */
    public static final String USER_LOGIN = SCHEME + "/user/login";
    public static final String USER_MOVIE_LIST = SCHEME + "/user/movieList";
    public static final String USER_MULTI_SELECT = SCHEME + "/user/multiSelect";
    public static final String USER_MY_COMMENTS = SCHEME + "/user/MyComments";
    public static final String USER_MY_DYNAMIC = SCHEME + "/user/myDynamic"; //我的动态
    public static final String USER_MY_EARNINGS = SCHEME + "/user/myEarnings";
    public static final String USER_MY_FRIEND = SCHEME + "/user/MyFriend"; //我的好友
    public static final String USER_MY_GIFT = SCHEME + "/user/MyGift";
    public static final String USER_MY_VOICE_RECORD = SCHEME + "/user/MyVoiceRecord";
    public static final String USER_MY_VOICE_VIDEO_CHAT_SETTING = SCHEME + "/user/MyVoiceVideoChatSetting";
    public static final String USER_MY_WALLET = SCHEME + "/user/MyWallet";
    public static final String USER_PAY_RESULT = SCHEME + "/user/PayResult";
    public static final String USER_PERFECT_INFERMATION = SCHEME + "/user/perfectInformation";
    public static final String USER_PERFECT_INFERMATION_GENDER = SCHEME + "/user/perfectInformationGender";
    public static final String USER_PHOTO_ALBUM = SCHEME + "/user/PhotoAlbum";
    public static final String USER_PREVIEW_PICTURE = SCHEME + "/user/PreviewPicture";
    public static final String USER_RELEASE_DYNAMIC = SCHEME + "/user/ReleaseDynamic"; //发布动态
    public static final String USER_SEARCH_LIST = SCHEME + "/user/searchList";
    /**
     * Lies under the /user section although the constant lacks the USER_ prefix; the same holds
     * for SELECT_PROJECT.
     */
    public static final String SELECT_CALENDAR = SCHEME + "/user/selectcalendar";
    public static final String SELECT_PROJECT = SCHEME + "/user/selectProject";
    public static final String USER_SETTING = SCHEME + "/user/setting";
    public static final String USER_SHARE = SCHEME + "/user/share";
    public static final String USER_SIGN_UP_BLIND = SCHEME + "/user/SignUpBlind";
    public static final String USER_SUPER_PLAYER = SCHEME + "/user/superPlayer";
    public static final String USER_SYSTEM_INFORMS = SCHEME + "/user/SystemInforms"; //系统通知
    public static final String USER_TO_SIGN_UP = SCHEME + "/user/toSignUp"; //报名
    public static final String USER_UP_LOAD_PICTURES = SCHEME + "/user/UploadPictures";
    /**
     * UserDetail and UserDetails on the next line are two distinct paths differing only by a
     * trailing "s".
     */
    public static final String USER_USER_DETAIL = SCHEME + "/user/UserDetail";
    public static final String USER_USER_DETAILS = SCHEME + "/user/UserDetails";
    public static final String USER_VIDEO_AUTHENTICATION = SCHEME + "/user/VideoAuthentication";
    public static final String USER_VIDEO_PLAYER_READBURN = SCHEME + "/user/videoPlayerReadBurn";
    public static final String USER_VISIT_RECORD = SCHEME + "/user/visitRecordActivity";
    public static final String USER_WITHDRAEAL = SCHEME + "/user/Withdrawal";
    public static final String USER_WITHDRAEAL_RECORD = SCHEME + "/user/WithdrawalRecord";
    public static final String USER_WX_PAY_ENTRY = SCHEME + "/user/WXPayEntry";




}
