/*
 * Holds a response with msg and code strings and a single ResultBean that describes one goods item
 * in full, not a list. ResultBean stores mostly String and int fields plus one double, each
 * reached through a plain getter and setter with no validation, so unset fields keep Java
 * defaults: null, 0 or 0.0. None of these classes implements Serializable.
 */
package cc.caltetia.yungou.shopping.Gson;

public class OrderGson {

    /**
     * Only the implicit constructor exists, so getResult returns null until setResult has been
     * called; callers must check it before reading any item field.
     */
    private ResultBean result;
    private String msg;
    /**
     * code is a String, so checks against it need equals; == compares references.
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
     * Shares most field names with HomeGoodsGson.PageDataBean, but not always their types.
     * compensatoryprice and maxcompensatory are int here and String there, and buynow is double
     * here and float there; primecost and shortname exist only there. The two are unrelated
     * classes, so converting between them means copying each field and converting those whose
     * types differ.
     */
    public static class ResultBean {

        /**
         * Because compensatoryprice is an int, a missing value and a real zero both read as 0.
         */
        private int compensatoryprice;
        private String iscompensatory;
        private String goodstypename;
        private String title;
        private String isspecial;
        private String isrecommend;
        private String pcdetailsurl;
        private int price;
        private String squareimgurl;
        private String isbuy;
        private int quantity;
        private int surplus;
        private int count;
        /**
         * The four numbered square image fields, squareimgurl and rectangleimgurl are separate
         * Strings rather than a list, so code that wants every image must call each getter.
         */
        private String squareimgurl1;
        private String squareimgurl2;
        private String rectangleimgurl;
        private String squareimgurl3;
        private String videoid;
        private String squareimgurl4;
        private int maxcompensatory;
        private String outawaytime;
        private String goodszone;
        /**
         * A double keeps about 15 to 17 significant digits, against about 7 for the float in
         * HomeGoodsGson. The same value copied from here into that class can therefore round.
         */
        private double buynow;
        private int nowcount;
        private String goodsuid;
        private String subtitle;
        private int drewnum;
        /**
         * progress is a plain int that is stored as given. It is not computed from count, nowcount
         * or quantity in this class, so it can disagree with them.
         */
        private int progress;
        private int pageview;
        private String goodszonename;
        private String goodstype;
        /**
         * outawaytime and lastopentime are raw Strings that are not parsed here; any date handling
         * is up to the caller.
         */
        private String lastopentime;
        /**
         * compensatoryIntegral, need, difference, isoverseas and exchangeable have no counterpart
         * in HomeGoodsGson.PageDataBean. They exist only here and follow the same get/set pattern.
         */
        private int compensatoryIntegral;
        /**
         * need, difference, surplus, quantity and count are independent ints. Nothing here
         * computes one from another, so each holds whatever its setter last received, or 0 if it
         * was never set.
         */
        private int need;
        private int difference;
        /**
         * isoverseas and exchangeable are Strings, not booleans, so they are null until set and
         * must be compared with equals.
         */
        private String isoverseas;
        private String exchangeable;
        private int maxCount;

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

        /**
         * Accepts any double without checks, including negatives, NaN and infinities.
         */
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
