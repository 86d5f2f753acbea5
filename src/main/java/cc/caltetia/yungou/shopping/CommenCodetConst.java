/*
 * Request codes for screens opened for a result. There is one int for each flow, such as camera,
 * album, cropping, renaming, purchase confirmation, checkout, and Alipay or WeChat payment.
 */
package cc.caltetia.yungou.shopping;

public class CommenCodetConst {

    /**
     * 请求流程的--requestCode
     */
    public static final int RQ_PAIZHAO = 1000;//拍照
    public static final int RQ_XIANGCE = 1001;//相册
    public static final int RQ_PAIZHAOYASUO = 1002;//压缩拍照
    public static final int CUT_IMAGE = 1003;  //截取图片
    public static final int MODIFY_NAME = 1004; //修改名字
    public static final int TAKE_PHOTO = 1005;  //获取拍照权限，进行拍照
    public static final int CHOOSE_PHOTO = 1006;  //获取相册权限，进行拍照
    public static final int CROP_PHOTO = 1007;  //进入裁剪界面
    public static final int FRAGMENT_IMG = 1008;  //作为fragment演示使用
    public static final int PICK_XUANHAO = 1009;  //从选号界面直接返回主页
    public static final int CONFIRM = 1010;//确认购买
    public static final int PAY_MONEY = 1011;//结算
    public static final int RQ_ALIPAY_PAY =1012;//支付宝支付
    public static final int RQ_WEIXIN_PAY = 1013;//微信支付
    /**
     * The codes run from 1000 to 1014 with no value repeated, so each returning result matches
     * exactly one flow.
     */
    public static final int PAY_MONEYS = 1014;//结算

}
