/*
 * Contract for the network-record store: writes report success as booleans, reads return rows as
 * string maps, and two methods return counts as text.
 */
package com.selnelin.framework.db;

import java.util.List;
import java.util.Map;

public interface KNetworkService {
	
	public boolean addNetwork(Object[] bindargs);
	
	public boolean deleteNetwork(Object[] bindargs);
	
	public boolean updateNetwork(Object[] bindargs);
	
	public Map<String, String> viewNetwork(String[] bindargs);
	
	public List<Map<String,String>> listNetworkMaps(String[] bindargs);
	
	public String list(String[] bindargs);
	
	public String list1(String[] bindargs);

}
