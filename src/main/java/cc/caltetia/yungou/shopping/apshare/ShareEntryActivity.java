/*
 * Empty subclass that inherits all share-callback handling from Umeng's ShareCallbackActivity
 * unchanged.
 */
package cc.caltetia.yungou.shopping.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
