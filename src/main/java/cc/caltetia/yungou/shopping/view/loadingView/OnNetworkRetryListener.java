/*
 * Single-method callback interface; implementers decide what networkRetry does when it is invoked.
 */
package cc.caltetia.yungou.shopping.view.loadingView;

public interface OnNetworkRetryListener {

    void networkRetry();

}
