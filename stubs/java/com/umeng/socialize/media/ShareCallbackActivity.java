// Stand-in for the share SDK's callback screen (outside code that no registry serves).
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Screen a share app returns to. With no share SDK behind it there is no result to pass on,
 * so it closes at once.
 */
public class ShareCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
