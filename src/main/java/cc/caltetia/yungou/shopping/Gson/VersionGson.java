/*
 * Gson target for the version check; version, downloadUrl and isForce are all text, so comparing
 * versions and reading the force flag happen outside this class, and each is null when the reply
 * leaves it out.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * common/getVersion: the newest app version, where to download it, and isForce "01-1" when
 * the update may not be skipped.
 */
public class VersionGson {

    private int code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String version;
        private String downloadUrl;
        private String isForce;

        public String getVersion() {
            return version;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getIsForce() {
            return isForce;
        }
    }
}
