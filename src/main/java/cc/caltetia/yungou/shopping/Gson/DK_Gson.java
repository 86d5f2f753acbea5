/*
 * Holds a paged list of goods: the outer message and code wrap a ResultBean carrying page counts,
 * the sort order text and a list of PageDataBean entries, one per goods item on the page. Each
 * level is a plain bean with a getter and setter per field, and all three levels implement
 * Serializable. Nothing here computes, checks or links values: the counts are stored as set,
 * independent of the list's size, and unset fields keep Java defaults. To reach an item a caller
 * goes through getResult, then getPageData, then the item's getters, and the first two can return
 * null.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.io.Serializable;
import java.util.List;

public class DK_Gson implements Serializable{

    private String msg;
    private String code;
    /**
     * Null until setResult is called, so getResult can return null to a caller walking down to the
     * page data.
     */
    private ResultBean result;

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

    public static class ResultBean implements Serializable {

        /**
         * totalPage and totalRecord are stored exactly as set and are never derived from pageData,
         * so a page holding 10 items may sit beside a totalRecord of 45. Code that pages through
         * results must rely on these values rather than count the list.
         */
        private int totalPage;
        /**
         * orderBy is kept as free text, and nothing here checks it against a fixed set of sort
         * keys.
         */
        private String orderBy;
        private int totalRecord;
        /**
         * Null until setPageData runs, and it may be empty. The getter hands back the same list
         * object, so a caller that adds or removes items changes this bean's contents.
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

        public void setPageData(List<PageDataBean> pageData) {
            this.pageData = pageData;
        }

        /**
         * One goods item in the page. Every field has a getter and setter, and no field is derived
         * from another.
         */
        public static class PageDataBean implements Serializable {

            private String subtitle;

            /**
             * goodsuid is kept as text, the same type DetailedListGson's ListBean uses for its
             * goodsuid, so the two can be compared with String.equals without conversion.
             */
            private String goodsuid;
            private String goodszone;
            /**
             * Counts such as pageview are ints and read 0 when never set, so a missing count looks
             * the same as a real zero.
             */
            private int pageview;
            private String title;
            private String goodstype;
            private String goodstypename;
            private String goodszonename;
            /**
             * lastopentime and outawaytime are kept as strings with no parsing, so their format is
             * whatever the setter was given.
             */
            private String lastopentime;
            private int maxcompensatory;
            private String pcdetailsurl;
            private String squareimgurl;
            /**
             * price is an int, so it holds whole units only, while buynow below is a double. In
             * DetailedListGson the same buynow is a String, so moving a value across needs an
             * explicit conversion: String.valueOf(2.5) gives "2.5".
             */
            private int price;
            /**
             * The four numbered square image fields and rectangleimgurl are separate slots, not a
             * list. An item therefore has at most these five image links besides squareimgurl, and
             * any unset slot reads null.
             */
            private String squareimgurl1;

            /**
             * compensatoryIntegral, maxcompensatory and compensatoryprice are three separate ints
             * here. DetailedListGson keeps maxcompensatory and compensatoryprice as strings, so
             * they cannot be assigned across without parsing: Integer.parseInt("5") gives 5.
             */
            private int compensatoryIntegral;
            private int quantity;
            private String squareimgurl2;
            private String squareimgurl3;
            private String squareimgurl4;
            private String rectangleimgurl;
            /**
             * iscompensatory and the other is-prefixed fields are raw strings, not booleans, so
             * callers test the text and must allow for null.
             */
            private String iscompensatory;
            private String videoid;

            /**
             * maxCount, count and quantity are distinct ints, and no rule in this class ties them
             * together.
             */
            private int maxCount;
            private double buynow;
            private String outawaytime;
            private String exchangeable;
            private int count;
            private String isspecial;
            private String isrecommend;
            private String isbuy;
            /**
             * drewnum, progress, difference, surplus, need and nowcount are plain stored ints, and
             * none is computed from another here. For example, difference is not recalculated when
             * need or nowcount changes.
             */
            private int drewnum;
            private int progress;
            private int difference;
            private int surplus;
            private int need;
            private int nowcount;
            private String isoverseas;
            private int compensatoryprice;

            public String getExchangeable() {
                return exchangeable;
            }

            public void setExchangeable(String exchangeable) {
                this.exchangeable = exchangeable;
            }

            public int getCompensatoryprice() {
                return compensatoryprice;
            }

            public void setCompensatoryprice(int compensatoryprice) {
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

            public int getMaxCount() {
                return maxCount;
            }

            public void setMaxCount(int maxCount) {
                this.maxCount = maxCount;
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

            public int getCompensatoryIntegral() {
                return compensatoryIntegral;
            }

            public void setCompensatoryIntegral(int compensatoryIntegral) {
                this.compensatoryIntegral = compensatoryIntegral;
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

            public int getNeed() {
                return need;
            }

            public void setNeed(int need) {
                this.need = need;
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

            public int getMaxcompensatory() {
                return maxcompensatory;
            }

            public void setMaxcompensatory(int maxcompensatory) {
                this.maxcompensatory = maxcompensatory;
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

            public double getBuynow() {
                return buynow;
            }

            public void setBuynow(double buynow) {
                this.buynow = buynow;
            }

            public int getNowcount() {
                return nowcount;
            }

            public void setNowcount(int nowcount) {
                this.nowcount = nowcount;
            }

            public String getIsoverseas() {
                return isoverseas;
            }

            public void setIsoverseas(String isoverseas) {
                this.isoverseas = isoverseas;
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

            public int getDifference() {
                return difference;
            }

            public void setDifference(int difference) {
                this.difference = difference;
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
