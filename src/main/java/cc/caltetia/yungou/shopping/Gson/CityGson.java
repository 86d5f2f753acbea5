/*
 * Three nested levels mirror the area tree: DataBean is a province, ChildBeanX is one of its
 * cities, and ChildBean is one of a city's districts, so a picker walks data, then child, then
 * child again. Gson matches fields to JSON keys by name, so the repeated names code, name,
 * postcode and child must keep their spelling. A missing child key leaves the list null, not
 * empty.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.util.List;

/**
 * common/getAreaDataByJson: provinces, their cities (isnode "1" when a city has no districts) and
 * districts, each with its area code and postcode.
 */
public class CityGson {

    /**
     * A String here, unlike the int code of most responses, so compare it as text.
     */
    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The province list, which is the outermost level of the tree.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String code;
            private String name;
            private String postcode;
            /**
             * Cities of this province, or null when the key is missing.
             */
            private List<ChildBeanX> child;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getPostcode() {
                return postcode;
            }

            public List<ChildBeanX> getChild() {
                return child;
            }

            public static class ChildBeanX {
                private String code;
                private String name;
                private String postcode;
                /**
                 * A String flag, not a boolean, so compare its text with equals.
                 */
                private String isnode;
                /**
                 * Districts of this city. When isnode marks a city with no districts, this list
                 * may be empty or null, so check it before reading.
                 */
                private List<ChildBean> child;

                public String getCode() {
                    return code;
                }

                public String getName() {
                    return name;
                }

                public String getPostcode() {
                    return postcode;
                }

                public String getIsnode() {
                    return isnode;
                }

                public List<ChildBean> getChild() {
                    return child;
                }

                /**
                 * The deepest level, so it has no child list.
                 */
                public static class ChildBean {
                    private String code;
                    private String name;
                    private String postcode;

                    public String getCode() {
                        return code;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getPostcode() {
                        return postcode;
                    }
                }
            }
        }
    }
}
