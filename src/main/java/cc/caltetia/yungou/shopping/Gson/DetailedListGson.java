/*
 * Holds a goods list response: the message and code wrap a ResultBean whose list carries ListBean
 * items, each with goods details plus a checkBox flag and a buyQuantity. ListBean declares a
 * five-argument constructor and no no-argument one, so code building items by hand must pass the
 * image link, title, buy-now text, buy quantity and goods id. Every other field starts at its Java
 * default. Getters return fields as stored, including list references, and nothing checks or
 * derives values.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.io.Serializable;
import java.util.List;

public class DetailedListGson implements Serializable{

    private String msg;
    private String code;
    /**
     * Null until setResult is called, so callers must check it before calling getList.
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
         * Null until setList runs. getList returns this same list object, so edits made through it
         * change the bean.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * A single goods entry. Several number-like values here (maxcompensatory,
         * compensatoryprice, primecost, buynow) are strings, while price, quantity and the
         * counters are ints. Arithmetic on the string ones needs parsing first, for example
         * Double.parseDouble("9.9") giving 9.9, and a null or non-numeric text makes that call
         * throw.
         */
        public static class ListBean implements Serializable{

            private String subtitle;
            private String isrecommend;
            private String goodszone;
            private String title;
            private String goodstype;
            private String maxcompensatory;
            private String pcdetailsurl;
            private String goodsuid;
            private String squareimgurl;
            /**
             * price is an int and reads 0 when never set, which includes every bean made through
             * the constructor below.
             */
            private int price;
            private String squareimgurl1;
            private String isbuy;
            private String squareimgurl2;
            /**
             * quantity is separate from buyQuantity: the constructor fills only buyQuantity, so
             * quantity stays 0 on beans built that way unless setQuantity is called.
             */
            private int quantity;
            private String squareimgurl3;
            private String compensatoryprice;
            private String primecost;
            private String squareimgurl4;
            private String rectangleimgurl;
            private String iscompensatory;
            private String videoid;
            private int surplus;
            private String shortname;
            private String goodszonename;
            private int nowcount;
            private String goodstypename;
            private int maxCount;
            /**
             * buynow is kept as text exactly as passed to the constructor or setter, whereas
             * DK_Gson stores the same field as a double.
             */
            private String buynow;
            private String outawaytime;
            private int count;
            /**
             * checkBox defaults to false and is read through getCheckBox rather than an
             * is-prefixed getter. Nothing else in this class reads or changes it.
             */
            private boolean checkBox;

            /**
             * numbers stays null unless setNumbers is called. The constructor does not create it,
             * so callers must check for null before iterating.
             */
            private List<String> numbers;
            private String isspecial;
            private int drewnum;
            private int progress;
            private int pageview;
            private String lastopentime;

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

            /**
             * Returns the buyQuantity field declared just below these accessors; Java lets methods
             * use a field declared later in the class.
             */
            public int getBuyQuantity() {
                return buyQuantity;
            }

            public void setBuyQuantity(int buyQuantity) {
                this.buyQuantity = buyQuantity;
            }

            /**
             * Set from the constructor's fourth argument, named buyquantity there. It is copied
             * unchanged with no range check, so zero or negative counts are kept as given.
             */
            private int buyQuantity;

            /**
             * Fills only five fields. For example, new ListBean(img, "T", "2.5", 3, "g1") gives
             * getBuyQuantity 3 and getBuynow "2.5", while getPrice and getQuantity read 0,
             * getNumbers reads null and getCheckBox reads false. Because no no-argument
             * constructor is declared, building an empty item in code still requires all five
             * values.
             */
            public ListBean(String squareimgurl, String title, String buynow, int buyquantity, String goodsuid) {
                this.squareimgurl = squareimgurl;
                this.title = title;
                this.buynow = buynow;
                this.buyQuantity = buyquantity;
                this.goodsuid = goodsuid;
            }

            public boolean getCheckBox() {
                return checkBox;
            }

            public void setCheckBox(boolean checkBox) {
                this.checkBox = checkBox;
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

            /**
             * maxcompensatory is a string here, so it can be null or non-numeric text, whereas
             * DK_Gson stores the same name as an int.
             */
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

            /**
             * primecost appears only in this item class among these beans and is stored as text,
             * so the caller must parse it for any numeric use.
             */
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

            public String getBuynow() {
                return buynow;
            }

            public void setBuynow(String buynow) {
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

            /**
             * Returns the stored list itself, or null if setNumbers was never called. The strings
             * are kept as given, with no ordering or duplicate check.
             */
            public List<String> getNumbers() {
                return numbers;
            }

            public void setNumbers(List<String> numbers) {
                this.numbers = numbers;
            }
        }
    }
}
