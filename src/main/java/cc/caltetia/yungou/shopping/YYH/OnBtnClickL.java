/*
 * A single-method callback that NormalDialog calls with no arguments when a button is tapped.
 */
package cc.caltetia.yungou.shopping.YYH;

/**
 * Click callback of a NormalDialog button.
 */
public interface OnBtnClickL {
    void onBtnClick();
}
