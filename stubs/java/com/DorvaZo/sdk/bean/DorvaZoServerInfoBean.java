/* Stand-in for the engine's Java shell: DorvaZoServerInfoBean is a data holder the engine hands to a platform binding. */
package com.DorvaZo.sdk.bean;

public class DorvaZoServerInfoBean {
}
