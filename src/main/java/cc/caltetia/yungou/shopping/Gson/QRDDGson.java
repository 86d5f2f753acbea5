/*
 * Holds a three-level response: an envelope with a result, a msg and a code; a ResultBean with
 * three double amounts, two string flags, a message and a list; and ListBean entries inside that
 * list. Nothing here computes or validates: values go in through setters and come out of getters
 * unchanged. All three levels implement Serializable, so a filled instance can be written as one
 * object graph, provided every value reachable from it is serializable too. Getters hand back the
 * stored references themselves, so callers share state with this object.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from this class's layout; adding,
 * removing or retyping a field changes that id, and copies serialized before the change then fail
 * to load with an InvalidClassException.
 */
public class QRDDGson implements Serializable {

    /**
     * Stays null unless set, so code reading getResult().getList() must check for null at both
     * steps.
     */
    private ResultBean result;
    private String msg;
    /**
     * Kept as a String rather than a number, so comparisons need equals(); "0" and "00", for
     * example, are different values here.
     */
    private String code;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing QRDDGson; it
     * implements Serializable itself because serializing the envelope walks into this field and
     * would otherwise throw NotSerializableException.
     */
    public static class ResultBean implements Serializable{

        /**
         * The three amounts are primitive doubles: an unset one reads 0.0, which looks the same as
         * a real zero, and binary doubles cannot hold most decimal fractions exactly (0.1 + 0.2
         * yields 0.30000000000000004), so round before displaying or comparing.
         */
        private double account;
        private double buynowAll;
        private double diffMoney;
        private String message;
        /**
         * The declared type is the List interface, which is not itself Serializable; serialization
         * succeeds only if the concrete list stored here is, as java.util.ArrayList is.
         */
        private List<ListBean> list;
        /**
         * These two flags are Strings, not booleans, and nothing here parses them, so callers
         * decide which text means yes; null means the value was never set.
         */
        private String needPayPassword;
        private String needRecharge;

        public double getBuynowAll() {
            return buynowAll;
        }

        public void setBuynowAll(double buynowAll) {
            this.buynowAll = buynowAll;
        }

        public double getDiffMoney() {
            return diffMoney;
        }

        public void setDiffMoney(double diffMoney) {
            this.diffMoney = diffMoney;
        }

        public String getNeedPayPassword() {
            return needPayPassword;
        }

        public void setNeedPayPassword(String needPayPassword) {
            this.needPayPassword = needPayPassword;
        }

        public String getNeedRecharge() {
            return needRecharge;
        }

        public void setNeedRecharge(String needRecharge) {
            this.needRecharge = needRecharge;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public double getAccount() {
            return account;
        }

        public void setAccount(double account) {
            this.account = account;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * result changes this object; it may be null.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Keeps the caller's reference as given, so later changes the caller makes to that list
         * show up here too.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static and Serializable like its parents, so an entry can be serialized alone or as part
         * of the envelope.
         */
        public static class ListBean implements Serializable{

            private String addressdetail;
            private String buyermessage;
            /**
             * Primitive double, so an unset value reads 0.0; the int quantity likewise reads 0
             * when unset.
             */
            private double buynow;
            private String createtime;
            /**
             * Typed as Object, as are sendtime, virtualvalue, trackingno and endtime, so any value
             * can be stored; readers must cast it, and serializing this bean throws
             * NotSerializableException if the object held in one of them is not Serializable.
             */
            private Object expresscom;
            private String fullname;
            private String goodsuid;
            private String id;
            private int quantity;
            private Object sendtime;
            private String state;
            private String statename;
            private String subtitle;
            private String title;
            private Object virtualvalue;
            private String xzqhcode;
            private String xzqhcodename;
            private String squareimgurl;
            private String mobile;
            private String goodstypename; //商品类别名称 GoodsTypeName
            private String needAddress; //是否需要送货地址 NeedAddress
            private String postcode;    //邮编 PostCode
            private Object trackingno; //订单物流追踪号 TrackingNo
            private String buytype; //购买方式 BuyType
            private String buytypename;//buyTypeName
            private Object endtime; //结束时间 EndTime
            private String goodszone; //商品专区 GoodsZone
            private String goodstype; //商品类别 GoodsType
            private String goodszonename; //商品专区名称 GoodsZoneName
            /**
             * Each accessor below reads or replaces one field with no checks, so null and empty
             * strings pass through untouched.
             */
            public Object getVirtualvalue() {
                return virtualvalue;
            }

            public void setVirtualvalue(Object virtualvalue) {
                this.virtualvalue = virtualvalue;
            }

            public String getXzqhcode() {
                return xzqhcode;
            }

            public void setXzqhcode(String xzqhcode) {
                this.xzqhcode = xzqhcode;
            }

            public String getGoodstypename() {
                return goodstypename;
            }

            public void setGoodstypename(String goodstypename) {
                this.goodstypename = goodstypename;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAddressdetail() {
                return addressdetail;
            }

            public void setAddressdetail(String addressdetail) {
                this.addressdetail = addressdetail;
            }

            /**
             * Returns Object, so callers cast before use, and a wrong cast fails at runtime with
             * ClassCastException rather than at compile time.
             */
            public Object getTrackingno() {
                return trackingno;
            }

            public void setTrackingno(Object trackingno) {
                this.trackingno = trackingno;
            }

            public String getBuyermessage() {
                return buyermessage;
            }

            public void setBuyermessage(String buyermessage) {
                this.buyermessage = buyermessage;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getXzqhcodename() {
                return xzqhcodename;
            }

            public void setXzqhcodename(String xzqhcodename) {
                this.xzqhcodename = xzqhcodename;
            }

            public String getSquareimgurl() {
                return squareimgurl;
            }

            public void setSquareimgurl(String squareimgurl) {
                this.squareimgurl = squareimgurl;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getPostcode() {
                return postcode;
            }

            public void setPostcode(String postcode) {
                this.postcode = postcode;
            }

            public String getBuytype() {
                return buytype;
            }

            public void setBuytype(String buytype) {
                this.buytype = buytype;
            }

            public Object getEndtime() {
                return endtime;
            }

            public void setEndtime(Object endtime) {
                this.endtime = endtime;
            }

            public Object getExpresscom() {
                return expresscom;
            }

            public void setExpresscom(Object expresscom) {
                this.expresscom = expresscom;
            }

            public String getStatename() {
                return statename;
            }

            public void setStatename(String statename) {
                this.statename = statename;
            }

            public String getGoodszone() {
                return goodszone;
            }

            public void setGoodszone(String goodszone) {
                this.goodszone = goodszone;
            }

            public double getBuynow() {
                return buynow;
            }

            public void setBuynow(double buynow) {
                this.buynow = buynow;
            }

            public String getGoodsuid() {
                return goodsuid;
            }

            public void setGoodsuid(String goodsuid) {
                this.goodsuid = goodsuid;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getBuytypename() {
                return buytypename;
            }

            public void setBuytypename(String buytypename) {
                this.buytypename = buytypename;
            }

            public String getFullname() {
                return fullname;
            }

            public void setFullname(String fullname) {
                this.fullname = fullname;
            }

            public Object getSendtime() {
                return sendtime;
            }

            public void setSendtime(Object sendtime) {
                this.sendtime = sendtime;
            }

            public String getGoodszonename() {
                return goodszonename;
            }

            public void setGoodszonename(String goodszonename) {
                this.goodszonename = goodszonename;
            }

            public String getNeedAddress() {
                return needAddress;
            }

            public void setNeedAddress(String needAddress) {
                this.needAddress = needAddress;
            }

            public String getGoodstype() {
                return goodstype;
            }

            public void setGoodstype(String goodstype) {
                this.goodstype = goodstype;
            }
        }
    }
}
