/*
 * Code tables shared with the server. They hold string codes for enumerated values such as yes/no,
 * sex, rights, withdrawal and goods types, order and transaction states, agent levels and buy
 * types. They also hold integer response codes, where 0 means success and 101 to 105 mark login,
 * permission, incomplete-profile and business failures. Each item code is its table's type number,
 * a dash and a suffix, so one value names both its table and its entry.
 */
package cc.caltetia.yungou.shopping;

public class ErrorCodeConst {

    /*代码表类型*/
    public static final String CODETYPE_YESORNO = "01";                    //是否类型
    /**
     * Example of the layout: the sex table is "02", so its entries further down are "02-1" for
     * male and "02-2" for female.
     */
    public static final String CODETYPE_SEX = "02";                        //性别类型
    public static final String CODETYPE_RIGHT = "03";                      //权限类型
    public static final String CODETYPE_WITHDRAWALTYPE = "04";             //提现类型
    public static final String CODETYPE_GOODSZONE = "05";                  //商品专区类型
    public static final String CODETYPE_ORDERSTATE = "06";                  //订单状态类型
    public static final String CODETYPE_SHOWTYPE = "07";                   //首页栏目滚动播放类型
    public static final String CODETYPE_ANNOUNCEMENTTYPE = "08";                   //公告类型
    public static final String CODETYPE_OPERATIONTYPE = "09";                   //操作类型
    public static final String CODETYPE_BILLLOGTYPE = "10";                   //账单明细类型
    public static final String CODETYPE_GOODSTYPE = "12";                   //商品类型
    public static final String CODETYPE_LOTTERYTYPE = "14";                   //开奖类型
    public static final String CODETYPE_TRANSACTIONSTATE = "13";                   //成交商品状态
    public static final String CODETYPE_EXPRESSCOM = "15";                   //快递公司名
    /**
     * The role table uses a word instead of a number, and no item code below begins with it.
     */
    public static final String CODETYPE_ROLE = "role";                   //用户角色id
    /**
     * These extend the order-state number "06" with a tag. "06drew" and "06exchange" both begin
     * with "06" yet differ from it and from each other, so only an exact string match keeps the
     * three apart.
     */
    public static final String CODETYPE_ORDERSTATE_DREW = "06drew";//订单状态(分享订单获取)
    public static final String CODETYPE_ORDERSTATE_EXCHANGE="06exchange";//订单状态(直冲中心获取)
    public static final String CODETYPE_ORDERTYPE ="16";               //订单类型
    public static final String CODETYPE_BILLLOGTYPE_ADDEDVALUE="10v";   //增值福利账单类型
    /**
     * Bills follow the same scheme: "10v" and "10a" extend "10". "10a" is itself the start of
     * "10aA", so a prefix test on "10a" would also accept the agency bill type.
     */
    public static final String CODETYPE_BILLLOGTYPE_ALLIANCE="10a";//联盟账单类型
    public static final String CODETYPE_LOGINTYPE ="11";               //登录方式已选号操作方式
    public static final String CODETYPE_APPLYSTATE="17";               //成为联盟申请状态
    public static final String CODETYPE_CLASSTYPE="18";               //联盟等级
    public static final String CODETYPE_BUYTYPE="19";               //购买类型
    public static final String CODETYPE_BILLLOGTYPE_ALLIANCE_AGENCY="10aA";//正代账单明细

    /**
     * 数据请求成功
     */
    public static final int ResponseSucceed = 0;

    /**
     * 身份验证不通过  /未登陆
     */
    public static final int NOLOGIN = 101;

    /**
     * 非法请求
     */
    public static final int FORBIDDEN = 102;

    /**
     * 个人信息未完善
     */
    public static final int NOT_COMPLETE_PERSON = 103;


    /**
     * 企业信息未完善
     */
    public static final int NOT_COMPLETE_COMPANY = 104;

    /**
     * 业务失败(返回错误信息)
     */
    public static final int BEYOND_LIMIT = 105;

    //////////////////////////////////////////////是否////////////////////////////////////////////
    public static final String YESORNO_NO ="01-0"; //否
    /**
     * Yes and no follow the 1/0 convention under table "01": "01-1" is yes and "01-0" is no.
     */
    public static final String YESORNO_YES ="01-1"; //是

    //////////////////////////////////////////////性别////////////////////////////////////////////
    public static final String SEX_MAN= "02-1"; //男
    public static final String SEX_FEMALE= "02-2"; //女

    //////////////////////////////////////////////权限////////////////////////////////////////////
    public static final String RIGHT_BASE = "03-10000";         //基本权限(注册用户)
    /**
     * In rights codes, the character after "03-" splits the list. 1 marks member rights such as
     * the basic right, inviting friends or delivery addresses. 2 marks management rights, which
     * begin with the administrator code "03-2r000".
     */
    public static final String RIGHT_ADDEDVALUE="03-1a001";     //增值代权限(增值福利代管理)
    public static final String RIGHT_USERUPGRADE="03-1t001";     //联盟示权限(正代升级的权限)
    public static final String RIGHT_BINDINGWEIXIN= "03-1m993";   //绑定微信权限（可绑定微信号）
    public static final String RIGHT_DELIVERYADDRESS="03-1m801";//收货管理权限(收货地址管理)
    public static final String RIGHT_ALLIANCE="03-1a002";//正代权限(正代管理)
    public static final String RIGHT_INVITE = "03-1m991";            //邀请好友
    public static final String RIGHT_ADMIN = "03-2r000";        //管理员权限
    public static final String RIGHT_DREWMANAGE = "03-2m101";   //出票管理
    public static final String RIGHT_LUCKDRAWMANAGE = "03-2m102"; //开奖中心
    public static final String RIGHT_BUYMANAGE = "03-2m104";        //购买管理
    public static final String RIGHT_EXCHANGEDMANAGE = "03-2m103";//兑换币管理
    public static final String RIGHT_DREWSHARECHECK = "03-2m301";    //出票分享审核
    public static final String RIGHT_WITHDRAWCHECK = "03-2m302";   //提现审核
    public static final String RIGHT_ROLEMANAGE = "03-2m901";     //角色管理
    public static final String RIGHT_USERMANAGE = "03-2m902";     //用户管理
    public static final String RIGHT_SYSCONFIG = "03-2m903";        //参数设置
    public static final String RIGHT_LOTTERYMANAGE = "03-2m201";    //彩种管理
    public static final String RIGHT_GOODSMANAGE = "03-2m202";        //商品管理
    public static final String RIGHT_EXCHANGEGOODSMANAGE = "03-2m203";    //兑换商品管理
    public static final String RIGHT_LUCKDRAWCONFIG = "03-2m204";//开奖参数管理
    public static final String RIGHT_ANNOUNCEMENTMANAGE = "03-2m801";//公告管理
    public static final String RIGHT_POSTAGECONFIG ="03-2m803";//运费配置
    public static final String RIGHT_SUPPLIERMANAGE ="03-2m211";//供应商管理
    public static final String RIGHT_PERMISSIONSDELIVERYADDRESS="03-2f001";//发货地址管理
    public static final String RIGHT_STATISTIC="03-2m802";//交易数据统计

    //////////////////////////////////////////////提现类型////////////////////////////////////////////
    public static final String WITHDRAWALTYPE_WEIXINPAY = "04-1";    //微信提现
    /**
     * Withdrawal suffixes 1 to 3 name the payout channel, while account payment jumps to suffix 6.
     */
    public static final String WITHDRAWALTYPE_ALIPAY = "04-2";        //支付宝提现
    public static final String WITHDRAWALTYPE_BANKCARD = "04-3";    //银行卡提现
    public static final String WITHDRAWALTYPE_ACCOUNTPAY = "04-6";  //账户支付

    //////////////////////////////////////////////商品专区类型////////////////////////////////////////////
    public static final String GOODSZONE_ONEYUAN = "05-1";        //1元专区
    public static final String GOODSZONE_TENYUAN = "05-2";        //多专区
    public static final String GOODSZONE_HUNDREDYUAN = "05-3";        //百元专区

    //////////////////////////////////////////////商品类型////////////////////////////////////////////
    public static final String GOODS_AUTO_AREA="12-12";                //碰碰车专区
    /**
     * Zone goods sit under goods table "12" with two-digit suffixes from 11 to 18, declared here
     * out of numeric order.
     */
    public static final String GOODS_LUXURY_AREA="12-11";                //奢侈品专区
    public static final String GOODS_ARTICLES="12-18";                   //电影票专区
    public static final String GOODS_MOBILE_DIGITAL="12-13";                  //手机数码专区
    public static final String GOODS_HOUSEHOLE_ELECTRIC="12-14";           //家电专区
    public static final String GOODS_JEWELLERY="12-15";                //珠宝专区
    public static final String GOODS_CLOTHING_DEPARTMENT="12-16";       //服装专区
    public static final String GOODS_DRINKS="12-17";                   //酒水专区

    //////////////////////////////////////////////登录类型////////////////////////////////////////////
    public static final String LOGINTYPE_PC ="11-1"; //PC登录
    public static final String LOGINTYPE_WEIXIN ="11-2";//微信登陆

    //////////////////////////////////////////////账单明细类型////////////////////////////////////////////
    public static final String BILLLOGTYPE_WITHDRAWALS= "10-001";                  //提现(活跃度不够)
    /**
     * Bill suffixes have three digits. Those starting with 0 cover withdrawal, consumption and
     * exchange. Those starting with 1 cover recharge, credited amounts, rewards and the other
     * entries below.
     */
    public static final String BILLLOGTYPE_CONSUMPTION = "10-002";               //消费
    public static final String BILLLOGTYPE_EXCHANGE= "10-004";             //兑换
    public static final String BILLLOGTYPE_RECHARGE= "10-101";      //充值(无需账单管理)
    public static final String BILLLOGTYPE_DISTRIBUTION="10-103";       //分销商入账(无需账单管理)
    public static final String BILLLOGTYPE_VALUEADDED= "10-104";            //增值福利入账
    public static final String BILLLOGTYPE_RETURN="10-105";               //退回入账(未使用完的枣,商品回购成枣返回)
    public static final String BILLLOGTYPE_REGISTERREWARD="10-111";          //注册奖励
    public static final String BILLLOGTYPE_INVITATIONREWARD="10-112";        //邀请奖励
    public static final String BILLLOGTYPE_EXPOSEREWARD= "10-113";           //晒单奖励
    public static final String BILLLOGTYPE_AGENCYWARD="10-114";            //提货
    public static final String BILLLOGTYPE_THANKFUL= "10-115";           //感恩抽奖
    public static final String BILLLOGTYPE_GROWUP= "10-116";           //升级下线人数,股东福利
    /////////////////////////////////////////////操作类型////////////////////////////////////////////
    public static final String OPERATIONTYPE_REFUSED="09-0";
    public static final String OPERATIONTYPE_LOGIN = "09-1";
    public static final String OPERATIONTYPE_LOGOUT = "09-2";

    /////////////////////////////////////////////商品类型////////////////////////////////////////////
    public static final String  GOODS_VIRTUAL="12-01";               //手机直冲
    public static final String GOODS_TRAVEL="12-19";              //出行专区
    public static final String GOODS_ORHER="12-19";               //其他类商品(分销商)
    /**
     * A start value rather than a full code. "12-01" for phone top-up begins with "12-0", while
     * the zone codes "12-11" to "12-19" do not, so a startsWith test on this string separates
     * virtual goods from the rest.
     */
    public static final String GOODSTYPE_VIRTUAL_START="12-0";     //虚拟物品


    /////////////////////////////////////////////展示类型////////////////////////////////////////////
    public static final String SHOWTYPE_OUTURL ="07-1"; //外链
    /**
     * Show-type suffixes 1 to 3 cover external link, internal link and edit, with picture set
     * apart at 9.
     */
    public static final String SHOWTYPE_INNERURL = "07-2";  //内链
    public static final String SHOWTYPE_EDIT="07-3";//编辑
    public static final String SHOWTYPE_PICTURE = "07-9";   //图片

    /////////////////////////////////////////////订单状态////////////////////////////////////////////
    public static final String ORDERSTATE_WAITPAY="06-1";          //提交待付款
    /**
     * Order states 1 to 4 follow the order from unpaid, through the draw and shipping, to receipt.
     */
    public static final String ORDERSTATE_WAITOPEN="06-2";         //付款待开奖
    public static final String ORDERSTATE_WAITGRANT="06-3";         //开奖待发货
    public static final String ORDERSTATE_WAITCONFIRM="06-4";         //发货待收货
    public static final String ORDERSTATE_FINISH="06-f";           //完成
    /**
     * "06-f" is the start of both "06-fn" and "06-fw". A prefix test on the finished code
     * therefore groups all three finished states, while equality picks out one.
     */
    public static final String ORDERSTATE_NOTWIN="06-fn";           //完成未获奖
    public static final String ORDERSTATE_WIN="06-fw";           //完成获奖(未配货)
    /**
     * A closed order uses "06-c", which a prefix test on "06-f" does not match.
     */
    public static final String ORDERSTATE_CLOSE="06-c";           //订单关闭
    /////////////////////////////////////////////开奖类型////////////////////////////////////////////

    //彩种类型
    public static final String LOTTERYTYPE_SHISHICAI = "14-ssc";   //时时彩
    /**
     * Lottery codes use letter suffixes under table "14" instead of digits.
     */
    public static final String LOTTERYTYPE_QIXINGCAI = "14-qxc"; //七星彩

    /////////////////////////////////////////////成交商品状态////////////////////////////////////////////
    public static final String TRANSACTIONSTATE_WAITCOMPLETE ="13-1";//待收货
    /**
     * Transaction suffixes do not follow workflow order: 1 is awaiting receipt and 2 is awaiting
     * shipment, while "13-f" marks completion.
     */
    public static final String TRANSACTIONSTATE_WAITSEND="13-2";//待发货
    public static final String TRANSACTIONSTATE_WAITCONFIRM="13-3";//待确认
    public static final String TRANSACTIONSTATE_FINISH="13-f";//已完成

    /////////////////////////////////////////////订单类型////////////////////////////////////////////
    public static final String ORDERTYPE_GENERAL="16-g";//普通订单
    /**
     * Order-type suffixes are letters: g for general and v for virtual.
     */
    public static final String ORDERTYPE_VIRTUAL="16-v";//虚拟订单(话费,流量)


    /////////////////////////////////////////////联盟升级申请////////////////////////////////////////////
    public static final String APPLYSTATE_WAITCHECK="17-1";            //等待审核
    /**
     * Application outcomes use y and n, while 1 is the waiting state.
     */
    public static final String APPLYSTATE_PASS="17-y";           //通过
    public static final String APPLYSTATE_NOPASS="17-n";           //未通过

    /////////////////////////////////////////////联盟类型////////////////////////////////////////////
    public static final String CLASSTYPE_VIP1="18-1";           //正代
    /**
     * Agent-level suffixes rise with rank, from full agent at 1 through junior, middle and senior
     * levels to top agent at 5.
     */
    public static final String CLASSTYPE_VIP2="18-2";           //初级代理
    public static final String CLASSTYPE_VIP3="18-3";          //中级代理
    public static final String CLASSTYPE_VIP4="18-4";           //高级代理
    public static final String CLASSTYPE_VIP5="18-5";           //顶级代理

    /////////////////////////////////////////////购买类型////////////////////////////////////////////
    public static final String BUYTYPE_DIRECT="19-1";           //直接购买
    /**
     * Buy-type suffixes 1 to 3 distinguish direct purchase, bean conversion and points deduction.
     */
    public static final String BUYTYPE_CONVERSION="19-2";           //堆豆转换
    public static final String BUYTYPE_ADVANCE="19-3";           //积分抵扣
}
