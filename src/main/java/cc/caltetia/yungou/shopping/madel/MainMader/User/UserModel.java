package cc.caltetia.yungou.shopping.madel.MainMader.User;

import com.mykar.framework.commonlogic.model.BaseSingleModel;

/**
 * Model for the user requests; its callers report through UserDelegate.
 */
public class UserModel extends BaseSingleModel {
}
