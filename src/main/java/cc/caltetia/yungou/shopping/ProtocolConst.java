/*
 * Server API paths, each a relative "module/action" string with no leading slash. They cover the
 * RSA key fetch, SMS verification, registration and login, passwords, profile, addresses, area
 * data, accounts and withdrawals, goods, cart, orders, payment and recharge, and team and alliance
 * functions. The first segment names the server module and the last names the action. The same
 * action name under different modules therefore means different endpoints.
 */
package cc.caltetia.yungou.shopping;

public class ProtocolConst {

    /**
     * 获取rsa密钥
     */
    public static final String GET_RSA = "common/getRSAKey";
    /**
     * 获取手机请求验证码 /validateCode/sendValidateCode/{regist,resetPassword,applyWithdrawal}
     */
    public static final String SET_CODE = "validateCode/sendValidateCode/regist";
    /**
     * Verification-code paths share the prefix "validateCode/sendValidateCode/" and differ only in
     * the last segment. That segment picks the purpose: regist, allianceJoin,
     * allianceJoinForOther, resetPassword, applyWithdrawal, resetPayPassword or transferAccounts.
     */
    public static final String SET_UPCODE = "validateCode/sendValidateCode/allianceJoin";
    public static final String SET_TAUPCODE = "validateCode/sendValidateCode/allianceJoinForOther";//为他人升级
    public static final String SET_CZCODE = "validateCode/sendValidateCode/resetPassword";
    public static final String SET_JDCODE = "validateCode/sendValidateCode/applyWithdrawal";
    public static final String SET_PAYUPCODE = "validateCode/sendValidateCode/resetPayPassword";
    public static final String SET_ZSTAUPCODE="validateCode/sendValidateCode/transferAccounts";

    /**
     * 获取注册信息手机是否被注册/user/uniqueVerify/noUser
     */
    public static final String GET_YZTEL = "user/uniqueVerify/noUser";
    /**
     * 注册 user/registerCheck
     */
    public static final String GET_ZHUCE = "user/registerCheck";
    /**
     * 登录 user/loginCheck
     */
    public static final String GET_LOGIN = "user/loginCheck";
    //购买支付
    public static final String GET_CSBUYPAY="buy/buyToPay";
    /**
     * Difference and compensatory purchases each have their own check path under buy/, next to the
     * general buyToPay.
     */
    public static final String GET_BCJPAY="buy/differenceBuyCheck";
    public static final String GET_DKJPAY="buy/compensatoryBuyCheck";
    //修改基本密码 user/resetPasswordByMobileCheck
    public static final String GET_OASSWIRD = "user/resetPasswordByMobileCheck";
    //购物车直接购买
    public static final String GET_BUYPAY="buy/directBuyByCartCheck";
    //修改支付密码
    public static final String GET_EDITPAYPASSWORD = "user/setPayPasswordCheck";
    //修改基本支付密码
    public static final String GET_BASICPAYPASSWORD = "user/resetPayPasswordCheck";
    //获取基本手机号数据(修改支付密码)
    public static final String GET_BASICUSER = "user/getBasicData";
    //获取用户信息
    public static final String GET_USER = "user/getLoginUser";
    //退出登录
    public static final String GET_OUTLOGIN = "user/logout";
    //获取版本信息
    public static final String GET_VERSION = "common/getVersion";
    //用户上传头像
    public static final String GET_HEADIMG = "user/setHeadPortraitCheck";
    //用户实名认证
    public static final String GET_RENZHENG = "user/setBasicDataCheck";
    //用户地址上方地址（定位）
    public static final String GET_LOCATION = "common/getAreaByLocation";

    //轮播列表获取
    public static final String GET_CAROUSEL = "announcement/getByJson";
    //收货地址列表/编辑地址  deliveryAddress
    public static final String GET_ADD = "deliveryAddress/getListByJson";
    /**
     * Address editing, deletion and default selection share the deliveryAddress module with the
     * list path above.
     */
    public static final String GET_EDITADD = "deliveryAddress/editCheck";
    public static final String GET_DELETE = "deliveryAddress/delete";
    public static final String SET_ADD = "deliveryAddress/setDefault";

    //获取省市区数据  common
    public static final String GET_CITY = "common/getAreaDataByJson";
    //账户信息货币信息
    public static final String GET_ACCOUNT = "account/accountInformationByJson";
    //提现记录
    public static final String GET_TXJL = "account/searchApplyWithdrawalByJson";
    /**
     * Withdrawal application path. The history path above and the withdrawal config path near the
     * end use the same account module.
     */
    public static final String GET_TX = "account/applyWithdrawalCheck";
    //商品列表
    public static final String GET_GOODS = "goods/searchByJson";
    /**
     * Goods detail, current joins, draws and compensatory data all live under goods/ and end in
     * ByJson, like the list search.
     */
    public static final String GET_GOODSXQ="goods/breowseGoodsDetailByJson";
    public static final String GET_GOODSDQ="goods/nowJoinByJson";
    public static final String GET_GOODSKJ="goods/goodsDrewByJson";
    public static final String GET_GOODSDK="goods/getCompensatoryByJson";

    //获取加入购物车的数据
    public static final String GET_SHOPPING = "shoppingCart/getCartByJson";
    /**
     * Path for the count of goods in the cart, separate from the path that fetches the cart's
     * contents.
     */
    public static final String GET_GOODSSIZE = "shoppingCart/countGoodsInCart";

    //预提下单array
    public static final String GET_ORDERYG="order/searchByJson";
    public static final String SET_ORDERCX="order/placeOrderCheck";
    public static final String GET_KEFU="common/contactUs";
    public static final String GET_UNPAIDORDERS = "common/getKey";//获取未配货+未开奖订单信息
    /**
     * Path for fetching the numbers tied to an order by its order id.
     */
    public static final String SET_ORDERHM = "order/getNumbersByOrderid";//获取订单号码

    //支付宝充值
    public static final String ALI_PAY = "alipay/getPayData";
    //微信充值
    public static final String WX_PAY = "weiXinPay/getPayData";
    /**
     * Recharge order placement sits under recharge/, apart from the Alipay and WeChat pay-data
     * paths just above.
     */
    public static final String CZ_PAY = "recharge/placeRechargeOrderCheck";


    //账单明细
    public static final String GET_MOIEYLIST= "account/searchBillLogByJson";

    //购买记录列表
    public static final String GET_ORDERLIST="buy/searchByJson";

    //获取交易数据返回/buy/buyToPayCheck
    public static final String GET_WCBUYPAY="buy/buyToPayCheck";
    /**
     * confirmReceive appears under buy/, exchanged/ and goodsDraw/, and only the module prefix
     * tells these receipt confirmations apart.
     */
    public static final String GET_ORDERYES="buy/confirmReceive";
    /**
     * buy/affirmAddressCheck and goodsDraw/affirmAddressCheck likewise share an action name under
     * different modules.
     */
    public static final String GET_ZYORDERYES="buy/affirmAddressCheck";

    //获取联盟管理联盟下级代会管理列表  team
    public static final String GET_LIANMENGLB="team/searchTeamByJson";
    /**
     * Team list, keyword search and team information are three separate paths under team/.
     */
    public static final String GET_LIANMENGLBLB="team/searchByKeyword";
    public static final String GET_LIANMENG="team/informationByJson";

    //增值福利->获取增值福利兑换商品
    public static final String GET_BCEXCHANGELIST="exchanged/exchangeGoodsCheck";
    //购物车商品添加/修改数量/删除/清空/减少
    public static final String ADD_GOODS = "shoppingCart/addGoodsToCart";
    /**
     * Each cart edit has its own path: add, set a quantity, delete one item, clear the cart and
     * decrease a count.
     */
    public static final String SET_ADDNUM = "shoppingCart/putNumbersToGoods";
    public static final String SET_DELET = "shoppingCart/deleteGoodsInCart";
    public static final String SET_DELETENUM = "shoppingCart/clearGoodsInCart";
    public static final String MINUS_GOODS = "shoppingCart/minusGoodsToCart";
    //积分抵扣获取数据/conversion/searchByJson
    public static final String GET_DHJFPD="conversion/searchByJson";
    //获取记录/exchanged/searchByJson
    public static final String GET_BCEXCHANGEJL="exchanged/searchByJson";
    //获取兑换币配置/conversion/getConversionValueaddedConfig
    public static final String GET_JIFENTOJIFEN="conversion/getConversionValueaddedConfig";
    //直冲中心积分兑换 /conversion/applyConversionValueaddedCheck
    public static final String GET_DHJF="conversion/applyConversionValueaddedCheck";

    //直冲中心兑换商品列表
    public static final String GET_EXCHANGELIST="exchangeGoods/searchByJson";
    //选择物流公司，确认收货/exchanged/confirmReceive
    public static final String GET_QUERENSHOUHUO="exchanged/confirmReceive";
    //提货部分
    //中奖物品列表/goodsDraw/searchWinByJson
    public static final String GET_WINLIST="goodsDraw/searchWinByJson";
    //确认收货地址/goodsDraw/affirmAddressCheck
    public static final String GET_ADDSHDZ="goodsDraw/affirmAddressCheck";
    //点击确定收货/goodsDraw/confirmReceive
    public static final String GET_YESSHOUHUO="goodsDraw/confirmReceive";

    //开奖结果/goodsDraw/announceByJson
    public static final String GET_JIEXIAO="goodsDraw/announceByJson";
    //名称，判断是联盟代理还是正代理，/account/getNickname
    public static final String GET_LMNAME="account/getNickname";
    //下级代理转让/转让页面    account/transferAccountsConfig
    public static final String GET_ZSTXJL="account/transferAccountsConfig";
    /**
     * Transfers use a pair of paths under account/: transferAccountsConfig and
     * transferAccountsCheck.
     */
    public static final String GET_ZSTXJLYES="account/transferAccountsCheck";
    //成为联盟时信息   alliance/joinConfig
    public static final String UP_CONFIG="alliance/joinConfig";
    /**
     * Alliance joining pairs joinConfig with joinCheck for oneself, and forOtherJoinConfig with
     * forOtherJoinCheck when upgrading another user.
     */
    public static final String UP_CONFIGS="alliance/joinCheck";
    public static final String UP_TAYCONFIGS="alliance/forOtherJoinConfig";
    public static final String UP_TAYSHENGJI="alliance/forOtherJoinCheck";

    //提现设置/account/applyWithdrawalConfig
    public static final String GET_WITHDRAWALS = "account/applyWithdrawalConfig";


}
