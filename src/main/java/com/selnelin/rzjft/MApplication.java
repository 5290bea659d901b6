package com.selnelin.rzjft;

import channel.ChannelApplication;

/**
 * 应用入口Application，继承channel.ChannelApplication
 *
 */
public class MApplication extends ChannelApplication {
}
