/* Stand-in for Tencent's MSDK, which can't be had here: the players a query found; flag 0 is success. */
package com.tencent.msdk.remote.api;

import java.util.Vector;

public class RelationRet {
	public int flag;
	public String desc;
	public Vector<PersonInfo> persons = new Vector<PersonInfo>();
}
