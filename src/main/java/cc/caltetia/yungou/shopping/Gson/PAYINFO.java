/*
 * Wraps a single payment string taken from the url key of a JSON object.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class PAYINFO implements Serializable {


    public String info;

    public static PAYINFO fromJson(JSONObject object){
        PAYINFO pay = new PAYINFO();
        // optString gives an empty string when the key is absent.
        pay.info = object.optString("url");
        return pay;
    }



}
