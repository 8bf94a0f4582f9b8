/*
 * Stand-in for ShareSDK's WeChat friends target (a share service, not rebuilt): its name.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
