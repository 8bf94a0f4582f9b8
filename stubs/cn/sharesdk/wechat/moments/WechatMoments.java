/*
 * Stand-in for ShareSDK's WeChat moments target (a share service, not rebuilt): its name.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
