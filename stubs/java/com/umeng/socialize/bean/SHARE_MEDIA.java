// Stand-in for the share SDK's platform list (outside code that no registry serves).
package com.umeng.socialize.bean;

/**
 * The platforms a share can go to.
 */
public enum SHARE_MEDIA {
    /**
     * Umeng's own SHARE_MEDIA lists many more platforms, such as SINA; this one has only these
     * four.
     */
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
