/*
 * Builds the app's server endpoint addresses by appending paths to one base URL, and exposes
 * static methods that each send one OkGo request to one of those addresses. Most methods take a
 * tag object, a map of string parameters and a typed callback: they set the tag, copy the map into
 * the request and call execute. The request then runs asynchronously, and its result or error
 * reaches the caller only through the callback. No state is kept between calls apart from the
 * static address strings, which each method reads at the moment it runs. Several addresses are
 * shared by methods with different result types, so the caller's parameters decide what the server
 * returns, and the callback must decode it into the declared type.
 */
package com.miririo.mmgg.com.mmgg_android.request;

import com.miririo.mmgg.com.mmgg_android.bean.AddressBean;
import com.miririo.mmgg.com.mmgg_android.bean.AddressList;
import com.miririo.mmgg.com.mmgg_android.bean.AliPayBean;
import com.miririo.mmgg.com.mmgg_android.bean.AppUpdateBean;
import com.miririo.mmgg.com.mmgg_android.bean.AutoAddressBean;
import com.miririo.mmgg.com.mmgg_android.bean.BuchijaBean;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.DaifaBean;
import com.miririo.mmgg.com.mmgg_android.bean.DifferPayBean;
import com.miririo.mmgg.com.mmgg_android.bean.FollowNewBean;
import com.miririo.mmgg.com.mmgg_android.bean.FootListBean;
import com.miririo.mmgg.com.mmgg_android.bean.GiftList;
import com.miririo.mmgg.com.mmgg_android.bean.GoodCartBean;
import com.miririo.mmgg.com.mmgg_android.bean.GoodDetialBean;
import com.miririo.mmgg.com.mmgg_android.bean.GoodResourceBean;
import com.miririo.mmgg.com.mmgg_android.bean.HomeBean;
import com.miririo.mmgg.com.mmgg_android.bean.HomeMsgBean;
import com.miririo.mmgg.com.mmgg_android.bean.HomeSellerBean;
import com.miririo.mmgg.com.mmgg_android.bean.HotKey;
import com.miririo.mmgg.com.mmgg_android.bean.ImageResult;
import com.miririo.mmgg.com.mmgg_android.bean.InitBean;
import com.miririo.mmgg.com.mmgg_android.bean.KuaidiBean;
import com.miririo.mmgg.com.mmgg_android.bean.LoginBean;
import com.miririo.mmgg.com.mmgg_android.bean.LogsticsBean;
import com.miririo.mmgg.com.mmgg_android.bean.MaxPriceBean;
import com.miririo.mmgg.com.mmgg_android.bean.MsgCode;
import com.miririo.mmgg.com.mmgg_android.bean.NoticeBean;
import com.miririo.mmgg.com.mmgg_android.bean.OderDetialBean;
import com.miririo.mmgg.com.mmgg_android.bean.OrderBean;
import com.miririo.mmgg.com.mmgg_android.bean.OrderListBean;
import com.miririo.mmgg.com.mmgg_android.bean.OrderPayBean;
import com.miririo.mmgg.com.mmgg_android.bean.OrderResult;
import com.miririo.mmgg.com.mmgg_android.bean.PayOrderBean;
import com.miririo.mmgg.com.mmgg_android.bean.PayYzmBean;
import com.miririo.mmgg.com.mmgg_android.bean.PersonLoveBean;
import com.miririo.mmgg.com.mmgg_android.bean.ProBean;
import com.miririo.mmgg.com.mmgg_android.bean.PublishBean;
import com.miririo.mmgg.com.mmgg_android.bean.ReportBean;
import com.miririo.mmgg.com.mmgg_android.bean.SearchInSellerBean;
import com.miririo.mmgg.com.mmgg_android.bean.SearchResultBean;
import com.miririo.mmgg.com.mmgg_android.bean.SelectBean;
import com.miririo.mmgg.com.mmgg_android.bean.SellerBean;
import com.miririo.mmgg.com.mmgg_android.bean.ShootDetialBean;
import com.miririo.mmgg.com.mmgg_android.bean.ShootShopBean;
import com.miririo.mmgg.com.mmgg_android.bean.ShopBean;
import com.miririo.mmgg.com.mmgg_android.bean.ShoreClassBean;
import com.miririo.mmgg.com.mmgg_android.bean.ShortToken;
import com.miririo.mmgg.com.mmgg_android.bean.TuiKuanCommitBean;
import com.miririo.mmgg.com.mmgg_android.bean.TuikuanBean;
import com.miririo.mmgg.com.mmgg_android.bean.WxPayBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;

import java.io.File;
import java.util.Map;

/**
 * Has only static members, so callers use it without an instance. Every request method returns
 * void, so success or failure can be observed only inside the supplied callback.
 */
public class RequestCenter {

    public static final int SUCCESS = 1;


    /**
     * Base address ending in a slash, so each path below is appended without a leading slash of
     * its own. All endpoint strings in this class are concatenated from it once, during class
     * initialization, so editing it moves every endpoint together.
     */
    private static final String URL = "https://app.shop.example/";

    /**
     * The public endpoint fields are not final. Reassigning one at runtime redirects every method
     * that reads it, because each method looks the field up when it is called, not when the class
     * loads. Here that means both getInit and getSellerInit.
     */
    public static String GET_INIT = URL +"daifa/sys/get_init";//获取系统设置

    /**
     * Read by get_init, not by getInit. The two similarly named methods post to different paths
     * and expect different result types.
     */
    public static String GET_HOME_INIT = URL +"daifa/index/get_init";//获取首页数据

    public static String GET_HOME_MSG = URL +"daifa/index/get_home_msg";//获取消息

    public static String GET_HOME_SELLER = URL +"daifa/index/get_home_seller";//获取主页的商家列表

    public static String LOGIN = URL +"daifa/login/mobileLogin";//登录

    public static String TOKEN_SHORT = URL +"daifa/login/getUserMcode";

    /**
     * Ends with an open query parameter, so the full address is formed by appending the value to
     * this string. Concatenation does not URL-encode, so the appended value must already be safe
     * for a URL.
     */
    public static String GET_IMG_CODE = URL +"daifa/login/get_sms_code?tokenCode=";

    /**
     * Requested with GET by getMsgCode, so the map entries travel in the query string rather than
     * in a form body. The same holds for the forget variant below.
     */
    public static String GET_MSG_CODE = URL +"daifa/login/get_yzm";//获取短信验证码

    public static String GET_MSG_CODE_FORGET = URL +"daifa/login/get_forget_yzm";//获取短信验证码

    public static String REGISTER = URL +"daifa/login/signup";//注册

    public static String FORGET_PASSWORD = URL +"daifa/login/forget_mm";//修改密码


    public static String GOOD_DETIAL = URL +"daifa/index/get_item";//商品详情

    public static String MY_PRODUCTS = URL +"daifa/seller/getSellerShow";//我的别人家店铺产品


    public static String GET_GOODCART = URL +"daifa/DaifaCart/index";//获取购物车数据

    public static String DEL_CART = URL +"daifa/DaifaCart/del";//删除购物车

    public static String UPDATE_COLOR = URL +"daifa/DaifaCart/update_color";//修改分类

    public static String UPDATE_COUNT = URL +"daifa/DaifaCart/update_count";//修改数量



    /**
     * saveCart expects an OrderResult from this path, while the delete and update paths in this
     * group are read as ComMessage.
     */
    public static String SAVE_CART = URL +"daifa/DaifaCart/save_cart";//保存购物车

    public static String GIFT_LIST = URL +"daifa/order/getLiping";//获取礼品列表

    public static String POST_BALANCE = URL +"daifa/order/balance";//获取结算信息

    public static String ADDRESS_LIST = URL +"daifa/user/address";//获取地址列表

    public static String ADD_ADDRESS = URL +"daifa/user/address_add";//添加收货地址

    public static String EDIT_ADDRESS = URL +"daifa/user/address_edit";//修改收货地址

    public static String DELETE_ADDRESS = URL +"daifa/user/address_del";//删除收货地址

    /**
     * Fetched with GET by getAddress, unlike ADDRESS_LIST, which is fetched with POST and parsed
     * as a different type.
     */
    public static String GET_ADDRESS = URL +"daifa/user/get_address";//获取全部地址

    public static String GET_KUAIDI = URL +"daifa/order/getKuadi";

    public static String SUBMIT_ORDER = URL +"daifa/order/order_submit";

    public static String GET_SHOP = URL +"daifa/index/shop";//获取商家信息

    public static String SEARCH_PRO_IN_SELLER = URL +"daifa/index/shop_pro_search";//店内搜索

    public static String GET_HOT_KEY = URL +"daifa/index/search_hot";//获取热词

    public static String SEARCH_SHOP = URL +"daifa/index/search_shop";//搜索商家

    public static String SEARCH_PRO = URL +"daifa/index/search_pro";//搜索产品

    public static String GET_DOWN = URL +"daifa/user/dowm";

    /**
     * Shared by getAttentionPro, getAttentionSeller and getFoot. The parameters each caller sends
     * must select which of the three payloads comes back.
     */
    public static String GET_ATTENTION = URL +"daifa/user/zuji";//我的关注商家关注产品

    public static String DEL_LOVE_PRO = URL +"daifa/user/pro_love_del";//产品取消关注


    public static String FOOT_MARK = URL +"daifa/user/footmark";//足迹添加

    public static String CLEAR_FOOT = URL +"daifa/user/footmark_more_del";

    public static String SET_NICKNAME = URL +"daifa/user/setting_nickname";//设置昵称

    public static String SET_NAME = URL +"daifa/user/setting_name";//设置姓名

    /**
     * Private and final, unlike its neighbours, so post_avatar is the only way to reach this path
     * from outside the class.
     */
    private static final String POST_AVATAR = URL +"daifa/user/upImg";// 设置头像

    public static String SET_ADDRESS = URL +"daifa/user/setting_address";//设置地址

    public static String SET_PASSWORD = URL +"daifa/user/setting_password";//修改密码

    public static String SET_SELLER_PASSWORD = URL +"daifa/seller/setting_password";//修改商家密码

    public static String GET_YZM_PAY = URL +"daifa/user/send";//获取支付验证码

    public static String CHECK_PAY_YZM = URL +"daifa/user/yzm_check";//支付验证码验证

    public static String SET_ERPASSWORD = URL +"daifa/user/erpassword_set";//设置支付密码

    public static String CHECK_ERPASSWORD = URL +"daifa/user/erpassword_check";//支付密码验证

    public static String GET_PRO_CATE = URL +"daifa/index/seller_pro_cate";//获取产品分类

    public static String HOME_SELLER = URL +"daifa/index/get_seller";//获取商家列表

    /**
     * Shared by getSelect and getFactory, which differ only in the declared result type.
     */
    public static String GET_SELECT = URL +"daifa/Stype/index"; //国内可货
    /**
     * Shared by getShoot and getShootShop, which parse its response as ProBean and
     * SearchResultBean respectively.
     */
    public static String GET_SHOOT = URL +"daifa/index/shoot_index"; //拍店 拍摄商家列表
    public static String GET_SHOOT_SHOP = URL +"daifa/index/shoot_shop";
    public static String SHOOT_SHOP_PRO = URL +"daifa/index/shoot_shop_pro";
    public static String SHOOT_DETIAL = URL +"daifa/index/shoot_item";


    public static String GET_REPORT = URL+"daifa/user/report_list";//获取举报的产品

    public static String POST_REPORT = URL+"daifa/user/report_add";

    public static String GUESS_LIKE = URL+"daifa/user/guess_you_like";//获取猜你喜欢


    public static String SEND_PDD = URL+"daifa/FabuApi/send_pdd";//发布产品

    public static String ORDER_DETIAL = URL+"daifa/order/order_info";//订单详情

    public static String GET_LOGISTICS = URL+"daifa/order/get_wuliu";//物流

    public static String TUIKUAN_DETAIL = URL+"daifa/order/tui_info";//退款详情

    public static String DEL_ORDER = URL+"daifa/order/order_del";//删除订单

    public static String GET_PAY_INFO = URL+"daifa/order/get_pay_info";//获取支付宝或者微信信息

    /**
     * Posted to by both getPhonePay and getAliPay. The map decides which kind of payment data the
     * server returns, and the callback type must match that choice.
     */
    public static String GET_PHONE_PAY= URL+"daifa/order/phone_pay";//h5支付

    /**
     * Shared by getDifferPay and getDifferPayWx in the same way that GET_PHONE_PAY is shared by
     * the two order payment methods.
     */
    public static String GET_DIFFER_PAY= URL+"daifa/order/phone_differ_pay";//h5支付

    /**
     * Read with GET by getOrderTui and with POST by commitOrderTui. The same path therefore serves
     * both fetching data and submitting it, depending on the HTTP method.
     */
    public static String GET_ORDER_TUI= URL+"daifa/order/order_tui";//申请退款

    public static String GET_MAX_TUI= URL+"daifa/order/tui_price";//申请退款获取最大金额

    public static String GET_BUCHIAJIA= URL+"daifa/order/differ_list";//补差价列表

    public static String DIFFER_APY= URL+"daifa/order/differ_pay";

    public static String SET_LOVE_SELLER= URL+"daifa/user/set_love_seller";//设置关注

    public static String SET_LOVE= URL+"daifa/user/set_love";//设置产品关注

    /**
     * Used by four methods with four result types: getShangxin, getTodayNews, getGoodResource and
     * getNotice.
     */
    public static String GET_SHANGXIN= URL+"daifa/index/get_find";

    public static String GET_TUIKUAN= URL+"daifa/order/tui_list";

    public static String SET_SEX= URL+"daifa/user/setting_sex";//设置性别

    public static String GET_ORDER_LIST= URL+"daifa/order/order";//获取订单列表

    public static String GET_PRO= URL+"daifa/index/get_pro";//获取产品信息

    public static String GET_PERSON_LOVE= URL+"daifa/index/get_person_love";//获取关注信息

    public static String GET_PAY_ORDER= URL+"daifa/order/get_pay_order";//订单列表里面去支付

    public static String PRO_SWITCH= URL+"daifa/user/proSwitch";//产品上下架

    public static String TUI_EXP= URL+"daifa/order/tui_exp";
    public static String DF_EXPLAIN= URL+"daifa/index/df_explain";//代发介绍

    /**
     * Reached through appCrash, the only method here that sets no tag on its request.
     */
    public static String APP_CRASH= URL+"daifa/sys/appErrorLog"; //异常上传

    public static String AUTO_ADDRESS= URL+"daifa/order/iAddress"; //识别地址

    public static String APP_UPDATE= URL+"daifa/sys/update_version";


    /**
     * Posts the map as form fields. The tag lets the caller cancel the pending request through
     * OkGo's tag cancellation, for example when its screen closes; the callback then receives
     * nothing further.
     */
    public static void get_init(Object o,Map<String,String>map,Callback<HomeBean> callback){
        OkGo.<HomeBean>post(GET_HOME_INIT)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Posts the caller's map unchanged. This method adds no paging or identifier fields of its
     * own, so the map must already carry them.
     */
    public static void get_pro(Object o,Map<String,String>map,Callback<ProBean> callback){
        OkGo.<ProBean>post(GET_PRO)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Together with the three methods that follow, posts to the same endpoint and differs only in
     * the declared result type. The generic type does no parsing by itself: the callback's
     * converter must decode the body into the matching bean.
     */
    public static void getShangxin(Object o,Map<String,String>map,Callback<FollowNewBean> callback){
        OkGo.<FollowNewBean>post(GET_SHANGXIN)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    /**
     * Same request as getShangxin, but typed as ProBean. If the map asks for a different payload,
     * the mismatch appears as a conversion error inside the callback, not in this method.
     */
    public static void getTodayNews(Object o,Map<String,String>map,Callback<ProBean> callback){
        OkGo.<ProBean>post(GET_SHANGXIN)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    /**
     * Third reader of the shared endpoint, typed as GoodResourceBean.
     */
    public static void getGoodResource(Object o,Map<String,String>map,Callback<GoodResourceBean> callback){
        OkGo.<GoodResourceBean>post(GET_SHANGXIN)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    /**
     * Fourth reader of the shared endpoint, typed as NoticeBean.
     */
    public static void getNotice(Object o,Map<String,String>map,Callback<NoticeBean> callback){
        OkGo.<NoticeBean>post(GET_SHANGXIN)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getPersonLove(Object o,Map<String,String>map,Callback<PersonLoveBean> callback){
        OkGo.<PersonLoveBean>post(GET_PERSON_LOVE)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Adds nothing to the map, so any seller identifier and any follow or unfollow flag the server
     * expects must already be present in it.
     */
    public static void setloveSeller(Object o,Map<String,String>map,Callback<ComMessage> callback){
        OkGo.<ComMessage>post(SET_LOVE_SELLER)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Same pattern as setloveSeller but for products. It hits a separate path with the same
     * ComMessage result.
     */
    public static void setlove(Object o,Map<String,String>map,Callback<ComMessage> callback){
        OkGo.<ComMessage>post(SET_LOVE)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getGoodCart(Object o,Map<String,String>map,Callback<GoodCartBean> callback){
        OkGo.<GoodCartBean>post(GET_GOODCART)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * getInit and getSellerInit send identical requests to GET_INIT. Only the callback's target
     * type differs, so which one to call depends on which bean the caller wants filled.
     */
    public static void getInit(Object o,Map<String,String>map,Callback<InitBean> callback){
        OkGo.<InitBean>post(GET_INIT)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getSellerInit(Object o,Map<String,String>map,Callback<SellerBean> callback){
        OkGo.<SellerBean>post(GET_INIT)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * One request per call. Deleting several cart entries in one call depends on how the caller
     * encodes them in the map.
     */
    public static void delCart(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(DEL_CART)
                .tag(o)
                .params(map)
                .execute(callback);
    }





    public static void getGoodDetial(Object o,Map<String,String>map, Callback<GoodDetialBean> callback){
        OkGo.<GoodDetialBean>post(GOOD_DETIAL)
                .tag(o)
                .params(map)
                .execute(callback);
    }


    /**
     * The map is sent as a POST form body, so the credentials are not placed in the URL. Nothing
     * is stored here on success: keeping the LoginBean result is up to the callback.
     */
    public static void login(Object o,Map<String,String>map, Callback<LoginBean> callback){
        OkGo.<LoginBean>post(LOGIN)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Posts to TOKEN_SHORT and expects a ShortToken. The result is handed to the callback and is
     * not cached anywhere in this class.
     */
    public static void getShortToken(Object o,Map<String,String>map, Callback<ShortToken> callback){
        OkGo.<ShortToken>post(TOKEN_SHORT)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Uses GET, so OkGo appends each map entry to the URL as an encoded query parameter.
     */
    public static void getMsgCode(Object o,Map<String,String>map, Callback<MsgCode> callback){
        OkGo.<MsgCode>get(GET_MSG_CODE)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Same shape as getMsgCode but against the forget-password code path.
     */
    public static void getForgetMsgCode(Object o,Map<String,String>map, Callback<MsgCode> callback){
        OkGo.<MsgCode>get(GET_MSG_CODE_FORGET)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    public static void register(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(REGISTER)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void forgetPassword(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(FORGET_PASSWORD)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    /**
     * Unlike the other cart calls, the result is an OrderResult, so the callback gets more than a
     * plain message.
     */
    public static void saveCart(Object o,Map<String,String>map, Callback<OrderResult> callback){
        OkGo.<OrderResult>post(SAVE_CART)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    public static void getGiftList(Object o,Map<String,String>map, Callback<GiftList> callback){
        OkGo.<GiftList>post(GIFT_LIST)
                .tag(o)
                .params(map)
                .execute(callback);
    }


    /**
     * Posts the map and expects an OrderBean. The fields needed to price the order come entirely
     * from the caller.
     */
    public static void postBalance(Object o,Map<String,String>map, Callback<OrderBean> callback){
        OkGo.<OrderBean>post(POST_BALANCE)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getAddressList(Object o,Map<String,String>map, Callback<AddressList> callback){
        OkGo.<AddressList>post(ADDRESS_LIST)
                .tag(o)
                .params(map)
                .execute(callback);
    }


    public static void addAddress(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(ADD_ADDRESS)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void editAddress(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(EDIT_ADDRESS)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Uses GET although adding and editing use POST. The address identifier therefore goes in the
     * query string.
     */
    public static void deleteAddress(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>get(DELETE_ADDRESS)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getAddress(Object o,Map<String,String>map, Callback<AddressBean> callback){
        OkGo.<AddressBean>get(GET_ADDRESS)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Posts the map and expects a KuaidiBean. The method adds no parameters of its own.
     */
    public static void getKuaidi(Object o,Map<String,String>map, Callback<KuaidiBean> callback){
        OkGo.<KuaidiBean>post(GET_KUAIDI)
                .tag(o)
                .params(map)
                .execute(callback);
    }


    /**
     * Returns only a ComMessage, so any order data the caller needs afterwards must be fetched
     * with a separate request.
     */
    public static void submitOrder(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(SUBMIT_ORDER)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getShop(Object o,Map<String,String>map, Callback<ShopBean> callback){
        OkGo.<ShopBean>get(GET_SHOP)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * GET request, so search text in the map is URL-encoded by OkGo into the query string.
     */
    public static void serachInSeller(Object o,Map<String,String>map, Callback<SearchInSellerBean> callback){
        OkGo.<SearchInSellerBean>get(SEARCH_PRO_IN_SELLER)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getHotKey(Object o,Map<String,String>map, Callback<HotKey> callback){
        OkGo.<HotKey>get(GET_HOT_KEY)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Shares SearchResultBean with homeSeller, getAttentionSeller and getShootShop, so one
     * callback type can serve any of these lists.
     */
    public static void searchShop(Object o,Map<String,String>map, Callback<SearchResultBean> callback){
        OkGo.<SearchResultBean>get(SEARCH_SHOP)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void searchPro(Object o,Map<String,String>map, Callback<ProBean> callback){
        OkGo.<ProBean>get(SEARCH_PRO)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * GET to GET_DOWN, parsed as PublishBean.
     */
    public static void getDown(Object o,Map<String,String>map, Callback<PublishBean> callback){
        OkGo.<PublishBean>get(GET_DOWN)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    /**
     * First of three methods posting to GET_ATTENTION. This one reads the reply as a product list.
     */
    public static void getAttentionPro(Object o,Map<String,String>map, Callback<ProBean> callback){
        OkGo.<ProBean>post(GET_ATTENTION)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    /**
     * Same endpoint as getAttentionPro. Reading the reply as a seller list works only if the map
     * asks for seller data.
     */
    public static void getAttentionSeller(Object o,Map<String,String>map, Callback<SearchResultBean> callback){
        OkGo.<SearchResultBean>post(GET_ATTENTION)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Third reader of GET_ATTENTION, typed as FootListBean. Adding entries goes through footMark
     * instead.
     */
    public static void getFoot(Object o,Map<String,String>map, Callback<FootListBean> callback){
        OkGo.<FootListBean>post(GET_ATTENTION)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void delLovePro(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(DEL_LOVE_PRO)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getHomeMsg(Object o,Map<String,String>map, Callback<HomeMsgBean> callback){
        OkGo.<HomeMsgBean>post(GET_HOME_MSG)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getHomeSeller(Object o,Map<String,String>map, Callback<HomeSellerBean> callback){
        OkGo.<HomeSellerBean>post(GET_HOME_SELLER)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * getOrderList and getTuikuabOrder hit different paths but both yield OrderListBean, so the
     * same callback type can handle either list.
     */
    public static void getOrderList(Object o,Map<String,String>map, Callback<OrderListBean> callback){
        OkGo.<OrderListBean>get(GET_ORDER_LIST)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    public static void getTuikuabOrder(Object o,Map<String,String>map, Callback<OrderListBean> callback){
        OkGo.<OrderListBean>get(GET_TUIKUAN)
                .tag(o)
                .params(map)
                .execute(callback);
    }



    public static void footMark(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(FOOT_MARK)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    /**
     * Posts to a different path from footMark. Which entries are removed depends wholly on what
     * the map lists.
     */
    public static void clearFoot(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(CLEAR_FOOT)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void setNickname(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(SET_NICKNAME)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void setName(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(SET_NAME)
                .tag(o)
                .params(map)
                .execute(callback);
    }


    public static void setAddress(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(SET_ADDRESS)
                .tag(o)
                .params(map)
                .execute(callback);
    }


    /**
     * Forces a multipart/form-data body with two parts: a text part named code and a file part
     * named file. The file is read when the request body is written, after this method has
     * returned, so it must still exist at that point.
     */
    public static void post_avatar(Object o, String code, File file, Callback<ImageResult> callback){
        OkGo.<ImageResult>post(POST_AVATAR)
                .isMultipart(true)
                .tag(o)
                .params("code",code)
                .params("file",file)
                .execute(callback);
    }
    public static void setPassword(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(SET_PASSWORD)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void setSellerPassword(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(SET_SELLER_PASSWORD)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getPayYzm(Object o,Map<String,String>map, Callback<PayYzmBean> callback){
        OkGo.<PayYzmBean>post(GET_YZM_PAY)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Checks the code in its own request. This class keeps no record of whether getPayYzm ran
     * first, so any ordering between the two is left to the caller.
     */
    public static void checekPayYzm(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(CHECK_PAY_YZM)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void setErPassword(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(SET_ERPASSWORD)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Stateless like setErPassword: the outcome arrives only as a ComMessage in the callback, and
     * nothing is remembered here for later calls.
     */
    public static void checkErPassword(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(CHECK_ERPASSWORD)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getProCate(Object o,Map<String,String>map, Callback<ShoreClassBean> callback){
        OkGo.<ShoreClassBean>get(GET_PRO_CATE)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Each change is a separate asynchronous request. Two quick calls can run at the same time,
     * and their callbacks may arrive in either order.
     */
    public static void updateColor(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(UPDATE_COLOR)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Same concurrency as updateColor. A later count can complete before an earlier one, so the
     * caller must decide which reply to trust.
     */
    public static void updateCount(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(UPDATE_COUNT)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * GET to HOME_SELLER, parsed as SearchResultBean like the search results.
     */
    public static void homeSeller(Object o,Map<String,String>map, Callback<SearchResultBean> callback){
        OkGo.<SearchResultBean>get(HOME_SELLER)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    public static void getSelect(Object o,Map<String,String>map, Callback<SelectBean> callback){
        OkGo.<SelectBean>get(GET_SELECT)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    /**
     * Same GET request as getSelect. The map must select a payload that parses as ProBean.
     */
    public static void getFactory(Object o,Map<String,String>map, Callback<ProBean> callback){
        OkGo.<ProBean>get(GET_SELECT)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    public static void getShoot(Object o,Map<String,String>map, Callback<ProBean> callback){
        OkGo.<ProBean>get(GET_SHOOT)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    /**
     * Shares GET_SHOOT with getShoot and reads the reply as a seller list instead of products.
     */
    public static void getShootShop(Object o,Map<String,String>map, Callback<SearchResultBean> callback){
        OkGo.<SearchResultBean>get(GET_SHOOT)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getShootShopDetial(Object o,Map<String,String>map, Callback<ShootShopBean> callback){
        OkGo.<ShootShopBean>get(GET_SHOOT_SHOP)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getShootShopPro(Object o,Map<String,String>map, Callback<ProBean> callback){
        OkGo.<ProBean>get(SHOOT_SHOP_PRO)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    public static void getShootDetial(Object o,Map<String,String>map, Callback<ShootDetialBean> callback){
        OkGo.<ShootDetialBean>get(SHOOT_DETIAL)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getReport(Object o,Map<String,String>map, Callback<ReportBean> callback){
        OkGo.<ReportBean>get(GET_REPORT)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * POST while getReport uses GET. The report fields travel in the form body.
     */
    public static void postReport(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(POST_REPORT)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    public static void guessLike(Object o,Map<String,String>map, Callback<ProBean> callback){
        OkGo.<ProBean>get(GUESS_LIKE)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getMyProduct(Object o,Map<String,String>map, Callback<ProBean> callback){
        OkGo.<ProBean>get(MY_PRODUCTS)
                .tag(o)
                .params(map)
                .execute(callback);
    }


    /**
     * GET request. OkGo URL-encodes each map value when building the query string, so free text
     * such as a typed address can be passed as is.
     */
    public static void autoAddress(Object o,Map<String,String>map, Callback<AutoAddressBean> callback){
        OkGo.<AutoAddressBean>get(AUTO_ADDRESS)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void df_explain(Object o,Map<String,String>map, Callback<DaifaBean> callback){
        OkGo.<DaifaBean>get(DF_EXPLAIN)
                .tag(o)
                .params(map)
                .execute(callback);
    }


    /**
     * POST with ComMessage only. Refreshing the order list afterwards is left to the caller.
     */
    public static void delOrder(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(DEL_ORDER)
                .tag(o)
                .params(map)
                .execute(callback);
    }


    /**
     * The order detail, logistics and getTuikuanDetial calls all use GET, so their identifiers
     * travel in the query string.
     */
    public static void getOrderDetial(Object o,Map<String,String>map, Callback<OderDetialBean> callback){
        OkGo.<OderDetialBean>get(ORDER_DETIAL)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    public static void getLogistics(Object o,Map<String,String>map, Callback<LogsticsBean> callback){
        OkGo.<LogsticsBean>get(GET_LOGISTICS)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    public static void getTuikuanDetial(Object o,Map<String,String>map, Callback<TuikuanBean> callback){
        OkGo.<TuikuanBean>get(TUIKUAN_DETAIL)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * GET returning an OrderPayBean. The actual payment request goes through getPhonePay or
     * getAliPay.
     */
    public static void getPayInfo(Object o,Map<String,String>map, Callback<OrderPayBean> callback){
        OkGo.<OrderPayBean>get(GET_PAY_INFO)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * getPhonePay and getAliPay post to the same path. For a given map, the caller must pick the
     * method whose bean matches the payment type requested.
     */
    public static void getPhonePay(Object o,Map<String,String>map, Callback<WxPayBean> callback){
        OkGo.<WxPayBean>post(GET_PHONE_PAY)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getAliPay(Object o,Map<String,String>map, Callback<AliPayBean> callback){
        OkGo.<AliPayBean>post(GET_PHONE_PAY)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * getDifferPay and getDifferPayWx share GET_DIFFER_PAY, typed as AliPayBean and WxPayBean
     * respectively.
     */
    public static void getDifferPay(Object o,Map<String,String>map, Callback<AliPayBean> callback){
        OkGo.<AliPayBean>post(GET_DIFFER_PAY)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getDifferPayWx(Object o,Map<String,String>map, Callback<WxPayBean> callback){
        OkGo.<WxPayBean>post(GET_DIFFER_PAY)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Reads GET_ORDER_TUI with GET to obtain form data. commitOrderTui posts to the same path to
     * submit.
     */
    public static void getOrderTui(Object o,Map<String,String>map, Callback<TuiKuanCommitBean> callback){
        OkGo.<TuiKuanCommitBean>get(GET_ORDER_TUI)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Same path as getOrderTui, but POST with a ComMessage result, so the server tells the two
     * apart by HTTP method.
     */
    public static void commitOrderTui(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(GET_ORDER_TUI)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getMaxTui(Object o,Map<String,String>map, Callback<MaxPriceBean> callback){
        OkGo.<MaxPriceBean>post(GET_MAX_TUI)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void getDifferList(Object o,Map<String,String>map, Callback<BuchijaBean> callback){
        OkGo.<BuchijaBean>get(GET_BUCHIAJIA)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    /**
     * GET to DIFFER_APY returning DifferPayBean. Despite the similar purpose, this is not the path
     * used by getDifferPay.
     */
    public static void diffPay(Object o,Map<String,String>map, Callback<DifferPayBean> callback){
        OkGo.<DifferPayBean>get(DIFFER_APY)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void tuiexp(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(TUI_EXP)
                .tag(o)
                .params(map)
                .execute(callback);
    }
    public static void getPayOrder(Object o,Map<String,String>map, Callback<PayOrderBean> callback){
        OkGo.<PayOrderBean>post(GET_PAY_ORDER)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    public static void setSex(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(SET_SEX)
                .tag(o)
                .params(map)
                .execute(callback);
    }

    /**
     * Posts the map unchanged. Any product identifier and on or off state must already be in it.
     */
    public static void proSwitch(Object o,Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(PRO_SWITCH)
                .tag(o)
                .params(map)
                .execute(callback);
    }


    /**
     * Sets no tag, so OkGo's tag-based cancellation cannot stop this request. It also takes no tag
     * parameter, so callers cannot attach one.
     */
    public static void appCrash(Map<String,String>map, Callback<ComMessage> callback){
        OkGo.<ComMessage>post(APP_CRASH)
                .params(map)
                .execute(callback);
    }


    /**
     * Posts the map and expects an AppUpdateBean. Whether an update applies is left entirely to
     * the callback.
     */
    public  static void appUpdate(Object o,Map<String,String>map, Callback<AppUpdateBean> callback){
        OkGo.<AppUpdateBean>post(APP_UPDATE)
                .tag(o)
                .params(map)
                .execute(callback);
    }



}
