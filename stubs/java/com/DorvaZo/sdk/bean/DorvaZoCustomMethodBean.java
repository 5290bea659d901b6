/* Stand-in for the engine's Java shell: DorvaZoCustomMethodBean is a data holder the engine hands to a platform binding. */
package com.DorvaZo.sdk.bean;

public class DorvaZoCustomMethodBean {
}
