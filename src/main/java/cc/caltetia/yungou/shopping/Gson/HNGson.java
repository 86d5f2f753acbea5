/*
 * Gson fills this bean from the order numbers response. The numbers stay strings, so any leading
 * zeros survive.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.util.List;

/**
 * order/getNumbersByOrderid: the numbers an order holds.
 */
public class HNGson {

    private int code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Null when the key is missing.
         */
        private List<String> numbers;

        public List<String> getNumbers() {
            return numbers;
        }
    }
}
