/*
 * Activity whose onCreate only calls the platform implementation and sets no content view.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class Modify_passwordActivity extends android.app.Activity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
