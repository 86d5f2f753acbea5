/*
 * Callback interface with two result hooks, one of which receives a parsed VersionGson.
 */
package cc.caltetia.yungou.shopping.madel.MainMader.User;

import cc.caltetia.yungou.shopping.Gson.VersionGson;

import com.mykar.framework.commonlogic.model.BaseDelegate;

public interface UserDelegate extends BaseDelegate {
    void net4cuccess();

    void net4mainuccess(VersionGson v);



}
