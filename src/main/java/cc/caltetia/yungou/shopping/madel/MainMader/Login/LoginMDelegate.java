/*
 * Result hooks for login-related requests; of these, LoginModel calls only net4Login, after a
 * successful login, and net4city.
 */
package cc.caltetia.yungou.shopping.madel.MainMader.Login;

import cc.caltetia.yungou.shopping.Gson.CityGson;

import com.mykar.framework.commonlogic.model.BaseDelegate;

public interface LoginMDelegate extends BaseDelegate{
    void net4Login();
    void net4fail();
    void net4outlogin();
    void net4loginSuccess();
    void net4telSuccess();
    void net4edSuccess();
    void net4city(CityGson c);

}
