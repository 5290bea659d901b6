/* Stand-in for Tencent's MSDK, which can't be had here: a WeChat game-centre message. */
package com.tencent.msdk.weixin;

public abstract class MsgBase {
}
