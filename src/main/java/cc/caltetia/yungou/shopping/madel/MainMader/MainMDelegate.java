/*
 * Callbacks for the main model: AccountModel calls net4mainuccess after a successful key fetch,
 * and net4city takes three levels of the CityGson area tree as lists.
 */
package cc.caltetia.yungou.shopping.madel.MainMader;

import cc.caltetia.yungou.shopping.Gson.CityGson;

import com.mykar.framework.commonlogic.model.BaseDelegate;

import java.util.ArrayList;

public interface MainMDelegate extends BaseDelegate{
    void net4mainuccess();
    void net4city(ArrayList<CityGson.ResultBean.DataBean> data, ArrayList<CityGson.ResultBean.DataBean.ChildBeanX> area, ArrayList<CityGson.ResultBean.DataBean.ChildBeanX.ChildBean> city);


}
