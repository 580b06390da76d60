// Stand-in for Umeng social's SHARE_MEDIA (com.umeng.socialize), which no registry serves.
package com.umeng.socialize.bean;

/**
 * The social platforms the app shares to or signs in with.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
