/* Stand-in for the engine's Java shell: DorvaZoRoleInfoBean is a data holder the engine hands to a platform binding. */
package com.DorvaZo.sdk.bean;

public class DorvaZoRoleInfoBean {
}
