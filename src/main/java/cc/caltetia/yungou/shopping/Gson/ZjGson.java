/*
 * Holds a paged response: an envelope of result, msg and code; a ResultBean with totalPage,
 * orderBy, totalRecord and a page of PageDataBean rows, each row a flat set of String and int
 * fields. The classes neither compute nor validate, and getters return the stored references
 * unchanged. Every level implements Serializable, so a filled instance can be written as one graph
 * as long as its list is a serializable implementation.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Describe: 中奖的gson
 */

public class ZjGson implements Serializable{

    /**
     * No serialVersionUID is declared at any level, so the JVM derives each one from the class
     * layout; adding, removing or retyping a field changes it, and copies serialized before the
     * change fail to load.
     */
    private ResultBean result;
    private String msg;
    /**
     * A String, so compare it with equals(); "0" and "00" are distinct values.
     */
    private String code;

    /**
     * Returns null until set, so readers must check it before calling getPageData().
     */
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
     * Static nested and Serializable itself, which serializing the envelope requires because
     * result is written along with it.
     */
    public static class ResultBean implements Serializable{

        /**
         * The paging counts are primitive ints that read 0 when unset; nothing here recomputes
         * totalPage from totalRecord or checks either against the size of pageData.
         */
        private int totalPage;
        private String orderBy;
        private int totalRecord;
        /**
         * List is an interface without Serializable, so the stored list object must itself be
         * serializable, as ArrayList is, or writing the envelope throws NotSerializableException.
         */
        private List<PageDataBean> pageData;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(String orderBy) {
            this.orderBy = orderBy;
        }

        public int getTotalRecord() {
            return totalRecord;
        }

        public void setTotalRecord(int totalRecord) {
            this.totalRecord = totalRecord;
        }

        /**
         * Hands back the same list object, not a copy, so changes made through it alter this
         * result; it may be null.
         */
        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<PageDataBean> pageData) {
            this.pageData = pageData;
        }

        /**
         * Unlike SearchGson's row, endtime is a String here too, and every field in this row is a
         * String or an int, so serializing a row cannot fail on a field's runtime type.
         */
        public static class PageDataBean implements Serializable{

            private String createtime;
            private String title;
            /**
             * number, lotterynum and lotteryperiod are Strings, which keeps leading zeros ("0031"
             * stays "0031"); arithmetic on them needs Integer.parseInt or similar, which throws
             * NumberFormatException on non-numeric text.
             */
            private String number;
            private String lotterynum;
            private String resultable;
            private String goodstypename;
            /**
             * Primitive int: it holds whole numbers only, so a value such as 9.5 cannot be stored,
             * and it reads 0 when unset.
             */
            private int price;
            private String lotterytypename;
            private String drewtime;
            private String trackingno;
            private String lotterytype;
            private String state;
            private String resultimgurl1;
            private String squareimgurl;
            private String endtime;
            private String expresscom;
            private String statename;
            private String ordertime;
            private int countorder;
            private String goodszone;
            private String goodsuid;
            private String subtitle;
            /**
             * drewnum and countorder are ints, unlike the String counters above, and read 0 when
             * unset.
             */
            private int drewnum;
            private String lotteryperiod;
            private String sendtime;
            private String goodszonename;
            /**
             * A String flag, not a boolean; compare it with equals() and treat null as unset.
             */
            private String needAddress;
            private String goodstype;

            /**
             * A String here, while QRDDGson's ListBean types a field of the same name as Object.
             */
            private String virtualvalue;

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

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

            public String getLotterytypename() {
                return lotterytypename;
            }

            public void setLotterytypename(String lotterytypename) {
                this.lotterytypename = lotterytypename;
            }

            public String getDrewtime() {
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

            /**
             * Returns the text as stored; nothing here parses it, so any format problem surfaces
             * only where callers parse it.
             */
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
