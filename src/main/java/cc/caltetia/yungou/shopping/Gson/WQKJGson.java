/*
 * Holds a response envelope of result, msg and code whose ResultBean carries a type code, its
 * display name and a list of ListBean entries. The classes only store and return values through
 * getters and setters, with no checks or derived data. Unlike QRDDGson, SearchGson and ZjGson,
 * none of the three levels implements Serializable.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.util.List;

/**
 * Not Serializable, so passing an instance to ObjectOutputStream throws NotSerializableException;
 * adding the interface here would also require it on ResultBean and ListBean, since serialization
 * walks into both.
 */
public class WQKJGson {

    /**
     * Null until set, so getResult() must be checked before reading the list.
     */
    private ResultBean result;
    private String msg;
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

    public static class ResultBean {

        private String lotterytype;
        private String lotterytypename;
        /**
         * Returned as is, not copied, and it may be null, so callers check it before iterating.
         */
        private List<ListBean> list;

        public String getLotterytypename() {
            return lotterytypename;
        }

        public void setLotterytypename(String lotterytypename) {
            this.lotterytypename = lotterytypename;
        }

        public String getLotterytype() {
            return lotterytype;
        }

        public void setLotterytype(String lotterytype) {
            this.lotterytype = lotterytype;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested, so entries can be built without any outer instance.
         */
        public static class ListBean {

            /**
             * number, lotterynum and lotteryperiod are Strings, so leading zeros are kept ("0012"
             * stays "0012"); drewnum and countorder are ints and read 0 when unset.
             */
            private String number;
            private int drewnum;
            private String goodsuid;
            private int countorder;
            private String showstate;
            private String ordertime;
            private String drewtime;
            private String lotterynum;
            private String createtime;
            private String lotteryperiod;
            private String drewurl;

            /**
             * useruid, headimgurl and nickname are plain Strings with no format check, so a null
             * or empty value reaches callers unchanged.
             */
            private String useruid;
            private String headimgurl;
            private String nickname;

            /**
             * A String, not a boolean; callers compare its text with equals() and should treat
             * null as unset.
             */
            private String isopen;

            public String getIsopen() {
                return isopen;
            }

            public void setIsopen(String isopen) {
                this.isopen = isopen;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getLotterynum() {
                return lotterynum;
            }

            public void setLotterynum(String lotterynum) {
                this.lotterynum = lotterynum;
            }

            public String getOrdertime() {
                return ordertime;
            }

            public void setOrdertime(String ordertime) {
                this.ordertime = ordertime;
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

            /**
             * Primitive int, so an unset count reads 0 and cannot be told apart from an actual
             * zero.
             */
            public int getCountorder() {
                return countorder;
            }

            public void setCountorder(int countorder) {
                this.countorder = countorder;
            }

            public String getShowstate() {
                return showstate;
            }

            public void setShowstate(String showstate) {
                this.showstate = showstate;
            }

            public String getDrewtime() {
                return drewtime;
            }

            public void setDrewtime(String drewtime) {
                this.drewtime = drewtime;
            }

            public String getGoodsuid() {
                return goodsuid;
            }

            public void setGoodsuid(String goodsuid) {
                this.goodsuid = goodsuid;
            }

            public int getDrewnum() {
                return drewnum;
            }

            public void setDrewnum(int drewnum) {
                this.drewnum = drewnum;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public void setHeadimgurl(String headimgurl) {
                this.headimgurl = headimgurl;
            }

            public String getLotteryperiod() {
                return lotteryperiod;
            }

            public void setLotteryperiod(String lotteryperiod) {
                this.lotteryperiod = lotteryperiod;
            }

            public String getUseruid() {
                return useruid;
            }

            public void setUseruid(String useruid) {
                this.useruid = useruid;
            }
        }
    }
}
