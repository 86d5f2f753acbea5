/*
 * Holds a response made of msg and code strings plus one ResultBean, which carries totalPage,
 * totalRecord, an orderBy string and a list of PageDataBean items. Every level only stores and
 * returns values through plain getters and setters with no checks. Nothing is validated or
 * defaulted beyond Java's own defaults: null for strings and the list, 0 for ints and 0.0 for the
 * float. All three classes implement Serializable, so a filled instance can be written out whole
 * by Java serialization, as long as the list it holds is itself a serializable implementation.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field in any of the three classes changes that value, and bytes written under the old
 * shape then fail to read back.
 */
public class HomeGoodsGson implements Serializable {

    /**
     * Stays null until setResult is called, so a caller reading getResult().getPageData() must
     * check for null at both levels.
     */
    private ResultBean result;
    private String msg;
    /**
     * code is a String, not a number, so any status check against it must compare by value with
     * equals; == compares references.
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
     * This is a static nested class, so it can be created without an outer instance. It must stay
     * Serializable because the outer class holds it in a field, and serializing the outer object
     * would otherwise throw NotSerializableException.
     */
    public static class ResultBean implements Serializable{

        /**
         * totalPage and totalRecord are set independently. Nothing here derives one from the other
         * or from pageData.size(), so they can disagree with the list actually held.
         */
        private int totalPage;
        private String orderBy;
        private int totalRecord;
        /**
         * The field is typed as the List interface. The object passes Java serialization only if
         * the concrete list stored here is serializable, as ArrayList is.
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

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        /**
         * Stores the caller's list reference as is, without copying it, so later changes to that
         * list show through getPageData. null is accepted.
         */
        public void setPageData(List<PageDataBean> pageData) {
            this.pageData = pageData;
        }

        /**
         * Each item is a flat record. Flag-like fields such as isspecial, isrecommend,
         * iscompensatory and isbuy are Strings rather than booleans, so they are null when never
         * set and must be compared by string value.
         */
        public static class PageDataBean implements Serializable{

            /**
             * compensatoryprice, maxcompensatory and primecost are Strings here while price is an
             * int. The two compensatory fields are ints in OrderGson.ResultBean, so copying
             * between the two classes needs explicit parsing or formatting.
             */
            private String compensatoryprice;
            private String iscompensatory;
            private String goodstypename;
            private String title;
            private String isspecial;
            private String isrecommend;
            private String pcdetailsurl;
            /**
             * price, quantity, surplus, count and the other int fields default to 0 when never
             * set, so a real 0 cannot be told apart from an absent value.
             */
            private int price;
            private String squareimgurl;
            private  String isbuy;
            private int quantity;
            private int surplus;
            private int count;
            /**
             * The four numbered square image strings, squareimgurl and rectangleimgurl are
             * separate fields rather than a list. Code that wants all of them must call each
             * getter in turn.
             */
            private String squareimgurl1;
            private String squareimgurl2;
            private String rectangleimgurl;
            private String squareimgurl3;
            private String videoid;
            private String squareimgurl4;
            private String maxcompensatory;
            private String shortname;
            private String primecost;
            /**
             * outawaytime and lastopentime are kept as raw Strings with no parsing or format
             * check, so any date handling is up to the caller.
             */
            private String outawaytime;
            private String goodszone;
            /**
             * buynow is a float here but a double in OrderGson.ResultBean. A float keeps only
             * about seven significant digits, so a value held in this class can lose precision
             * compared with the same value held there.
             */
            private float buynow;
            private int nowcount;
            private String goodsuid;
            private String subtitle;
            private int drewnum;
            private int progress;
            private int pageview;
            private String goodszonename;
            private String goodstype;
            private String lastopentime;

            /**
             * maxCount is the only camel-case field in this class. Its accessors store and return
             * it exactly like the other fields.
             */
            private int maxCount;

            public void setMaxCount(int maxCount) {
                this.maxCount = maxCount;
            }

            public int getMaxCount() {
                return maxCount;
            }

            public String getCompensatoryprice() {
                return compensatoryprice;
            }

            public void setCompensatoryprice(String compensatoryprice) {
                this.compensatoryprice = compensatoryprice;
            }

            public String getIscompensatory() {
                return iscompensatory;
            }

            public void setIscompensatory(String iscompensatory) {
                this.iscompensatory = iscompensatory;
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

            public String getIsspecial() {
                return isspecial;
            }

            public void setIsspecial(String isspecial) {
                this.isspecial = isspecial;
            }

            public String getIsrecommend() {
                return isrecommend;
            }

            public void setIsrecommend(String isrecommend) {
                this.isrecommend = isrecommend;
            }

            public String getPcdetailsurl() {
                return pcdetailsurl;
            }

            public void setPcdetailsurl(String pcdetailsurl) {
                this.pcdetailsurl = pcdetailsurl;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getSquareimgurl() {
                return squareimgurl;
            }

            public void setSquareimgurl(String squareimgurl) {
                this.squareimgurl = squareimgurl;
            }

            public String getIsbuy() {
                return isbuy;
            }

            public void setIsbuy(String isbuy) {
                this.isbuy = isbuy;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public int getSurplus() {
                return surplus;
            }

            public void setSurplus(int surplus) {
                this.surplus = surplus;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getSquareimgurl1() {
                return squareimgurl1;
            }

            public void setSquareimgurl1(String squareimgurl1) {
                this.squareimgurl1 = squareimgurl1;
            }

            public String getSquareimgurl2() {
                return squareimgurl2;
            }

            public void setSquareimgurl2(String squareimgurl2) {
                this.squareimgurl2 = squareimgurl2;
            }

            public String getRectangleimgurl() {
                return rectangleimgurl;
            }

            public void setRectangleimgurl(String rectangleimgurl) {
                this.rectangleimgurl = rectangleimgurl;
            }

            public String getSquareimgurl3() {
                return squareimgurl3;
            }

            public void setSquareimgurl3(String squareimgurl3) {
                this.squareimgurl3 = squareimgurl3;
            }

            public String getVideoid() {
                return videoid;
            }

            public void setVideoid(String videoid) {
                this.videoid = videoid;
            }

            public String getSquareimgurl4() {
                return squareimgurl4;
            }

            public void setSquareimgurl4(String squareimgurl4) {
                this.squareimgurl4 = squareimgurl4;
            }

            public String getMaxcompensatory() {
                return maxcompensatory;
            }

            public void setMaxcompensatory(String maxcompensatory) {
                this.maxcompensatory = maxcompensatory;
            }

            public String getShortname() {
                return shortname;
            }

            public void setShortname(String shortname) {
                this.shortname = shortname;
            }

            public String getPrimecost() {
                return primecost;
            }

            public void setPrimecost(String primecost) {
                this.primecost = primecost;
            }

            public String getOutawaytime() {
                return outawaytime;
            }

            public void setOutawaytime(String outawaytime) {
                this.outawaytime = outawaytime;
            }

            public String getGoodszone() {
                return goodszone;
            }

            public void setGoodszone(String goodszone) {
                this.goodszone = goodszone;
            }

            public float getBuynow() {
                return buynow;
            }

            public void setBuynow(float buynow) {
                this.buynow = buynow;
            }

            public int getNowcount() {
                return nowcount;
            }

            public void setNowcount(int nowcount) {
                this.nowcount = nowcount;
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

            public int getProgress() {
                return progress;
            }

            public void setProgress(int progress) {
                this.progress = progress;
            }

            public int getPageview() {
                return pageview;
            }

            public void setPageview(int pageview) {
                this.pageview = pageview;
            }

            public String getGoodszonename() {
                return goodszonename;
            }

            public void setGoodszonename(String goodszonename) {
                this.goodszonename = goodszonename;
            }

            public String getGoodstype() {
                return goodstype;
            }

            public void setGoodstype(String goodstype) {
                this.goodstype = goodstype;
            }

            public String getLastopentime() {
                return lastopentime;
            }

            public void setLastopentime(String lastopentime) {
                this.lastopentime = lastopentime;
            }
        }
    }
}
