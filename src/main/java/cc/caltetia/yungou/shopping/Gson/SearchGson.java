/*
 * Holds a paged listing response: an envelope with result, code and msg; a ResultBean carrying two
 * paging counts, an ordering string and one page of PageDataBean rows. No method here derives
 * anything; each getter returns what was last stored. All three levels implement Serializable, so
 * an instance can travel as one serialized graph.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class layout; changing any
 * field alters it, and older serialized instances stop deserializing.
 */
public class SearchGson implements Serializable{

    /**
     * Null until assigned; nothing here supplies an empty default.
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

    /**
     * Static and Serializable on its own, so it can be serialized inside the envelope or by
     * itself.
     */
    public static class ResultBean implements Serializable{

        private String orderBy;
        /**
         * totalPage and totalRecord are separate ints with no link enforced here: setting one
         * never updates the other, and both read 0 when absent, so an empty result and a missing
         * one look alike.
         */
        private int totalPage;
        private int totalRecord;
        /**
         * Holds the rows of one page only; the List interface is not Serializable, so the stored
         * instance must be a serializable class such as ArrayList for the envelope to serialize.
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
         * Returns the live list, not a copy, and it may be null.
         */
        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<PageDataBean> pageData) {
            this.pageData = pageData;
        }

        /**
         * One row of the page; unlike QRDDGson.ResultBean.ListBean, most fields here are Strings,
         * including trackingno, expresscom and sendtime, so reading them needs no cast.
         */
        public static class PageDataBean implements Serializable{

            /**
             * Stored as float, which keeps only about seven significant decimal digits, so larger
             * or finely divided values are rounded when set (16777217 becomes 16777216); QRDDGson
             * keeps its buynow as double.
             */
            private float buynow;
            private String buytype;
            private String buytypename;
            private String goodsuid;
            private String id;
            /**
             * Held as a String, so leading zeros survive: "007" stays "007" where an int would
             * give 7, and arithmetic needs explicit parsing.
             */
            private String numbers;
            private String squareimgurl;
            private String state;
            private String statename;
            private String subtitle;
            private String title;
            private String trackingno;
            private String orderid;
            private String createtime;
            /**
             * Primitive int, so an absent value reads 0.
             */
            private int quantity; //数量

            private String goodszone; //商品专区 GoodsZone
            private String goodstype; //商品类别 GoodsType
            private String goodszonename; //商品专区名称 GoodsZoneName
            private String goodstypename; //商品类别名称 GoodsTypeName

            /**
             * A String rather than a boolean; compare it with equals() and treat null as never
             * set.
             */
            private String needAddress; //是否需要送货地址 NeedAddress
            private String expresscom; //快递公司 ExpressCom
            private String sendtime; //发货时间 SendTime

            private String virtualvalue;
            private String buyermessage;

            /**
             * endtime is the one Object field in this row, so callers must cast it, and
             * serializing the row fails if the stored value is not Serializable.
             */
            private Object endtime; //结束时间 EndTime
            public String getOrderid() {
                return orderid;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

            public String getNumbers() {
                return numbers;
            }

            public void setNumbers(String numbers) {
                this.numbers = numbers;
            }

            public String getVirtualvalue() {
                return virtualvalue;
            }

            public void setVirtualvalue(String virtualvalue) {
                this.virtualvalue = virtualvalue;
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

            public String getTrackingno() {
                return trackingno;
            }

            public void setTrackingno(String trackingno) {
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

            public String getGoodszone() {
                return goodszone;
            }

            public void setGoodszone(String goodszone) {
                this.goodszone = goodszone;
            }

            /**
             * Returns the float as stored; widening it to double later does not bring back digits
             * lost when it was set.
             */
            public float getBuynow() {
                return buynow;
            }

            public void setBuynow(float buynow) {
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
