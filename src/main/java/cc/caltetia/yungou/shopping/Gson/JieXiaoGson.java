/*
 * Holds a response with code and msg strings and one ResultBean, whose list of ListBean records
 * and totalPage count describe a set of entries. Each ListBean is a flat record of mostly String
 * fields with a few ints, stored and returned through plain getters and setters with no checks.
 * Unlike HomeGoodsGson, none of these classes implements Serializable, so serializing an instance
 * through Java serialization throws NotSerializableException.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.util.List;

/**
 * Only the implicit no-arg constructor exists, so every field starts at its Java default until a
 * setter runs.
 */
public class JieXiaoGson {

    /**
     * Stays null until setResult is called, so getResult().getList() can fail at either level and
     * callers must check both for null.
     */
    private ResultBean result;
    private String code;
    private String msg;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ResultBean {
        private List<ListBean> list;
        /**
         * totalPage has a getter but no setter, so code in this class cannot change it, and
         * getTotalPage returns 0 on a fresh instance.
         */
        private int totalPage;

        /**
         * Returns the stored reference itself, so a caller that modifies the returned list changes
         * this bean's contents.
         */
        public List<ListBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        /**
         * Stores the caller's list reference as is; no copy is made and null is accepted.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Shares several field names and types with HomeGoodsGson.PageDataBean: title, goodsuid,
         * goodszone, drewnum, price and squareimgurl. The two classes are unrelated, so moving
         * data between them means copying each field by hand.
         */
        public static class ListBean {

            /**
             * Most fields, including the time fields drewtime, createtime, endtime, ordertime and
             * sendtime, are raw Strings that are not parsed here. price, countorder and drewnum
             * are the only ints, and they default to 0.
             */
            private String lotterynum;
            private String resultable;
            private String goodstypename;
            private String number;
            private String drewurl;
            /**
             * Pairs such as lotterytype and lotterytypename, state and statename, goodstype and
             * goodstypename, and goodszone and goodszonename are separate Strings with separate
             * setters. Nothing here keeps a name in step with its value.
             */
            private String lotterytypename;
            private String title;
            private String drewtime;
            private String trackingno;
            private int price;
            private String lotterytype;
            private String state;
            private String resultimgurl1;
            private String squareimgurl;
            private String createtime;
            private String endtime;
            private String expresscom;
            private String statename;
            private String ordertime;
            private int countorder;
            private String goodszone;
            private String goodsuid;
            private String subtitle;
            private int drewnum;
            private String lotteryperiod;
            private String sendtime;
            private String goodszonename;
            private String goodstype;
            private String virtualvalue;
            /**
             * needAddress is the only camel-case field name. It is a String, not a boolean, so it
             * is null until set and must be compared with equals.
             */
            private String needAddress;

            public String getVirtualvalue() {
                return virtualvalue;
            }

            public void setVirtualvalue(String virtualvalue) {
                this.virtualvalue = virtualvalue;
            }

            public String getLotterynum() {
                return lotterynum;
            }

            public void setLotterynum(String lotterynum) {
                this.lotterynum = lotterynum;
            }

            public String getResultable() {
                return resultable;
            }

            public void setResultable(String resultable) {
                this.resultable = resultable;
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

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getDrewurl() {
                return drewurl;
            }

            public void setDrewurl(String drewurl) {
                this.drewurl = drewurl;
            }

            public String getLotterytypename() {
                return lotterytypename;
            }

            public void setLotterytypename(String lotterytypename) {
                this.lotterytypename = lotterytypename;
            }

            /**
             * Declared to return Object although the field and setter use String. Callers
             * therefore get the value typed as Object and must cast it or call toString, and
             * calling toString on a null value throws NullPointerException.
             */
            public Object getDrewtime() {
                return drewtime;
            }

            public void setDrewtime(String drewtime) {
                this.drewtime = drewtime;
            }

            public String getTrackingno() {
                return trackingno;
            }

            public void setTrackingno(String trackingno) {
                this.trackingno = trackingno;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getLotterytype() {
                return lotterytype;
            }

            public void setLotterytype(String lotterytype) {
                this.lotterytype = lotterytype;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getResultimgurl1() {
                return resultimgurl1;
            }

            public void setResultimgurl1(String resultimgurl1) {
                this.resultimgurl1 = resultimgurl1;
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

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public String getExpresscom() {
                return expresscom;
            }

            public void setExpresscom(String expresscom) {
                this.expresscom = expresscom;
            }

            public String getStatename() {
                return statename;
            }

            public void setStatename(String statename) {
                this.statename = statename;
            }

            public String getOrdertime() {
                return ordertime;
            }

            public void setOrdertime(String ordertime) {
                this.ordertime = ordertime;
            }

            public int getCountorder() {
                return countorder;
            }

            public void setCountorder(int countorder) {
                this.countorder = countorder;
            }

            public String getGoodszone() {
                return goodszone;
            }

            public void setGoodszone(String goodszone) {
                this.goodszone = goodszone;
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

            public int getDrewnum() {
                return drewnum;
            }

            public void setDrewnum(int drewnum) {
                this.drewnum = drewnum;
            }

            public String getLotteryperiod() {
                return lotteryperiod;
            }

            public void setLotteryperiod(String lotteryperiod) {
                this.lotteryperiod = lotteryperiod;
            }

            public String getSendtime() {
                return sendtime;
            }

            public void setSendtime(String sendtime) {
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
