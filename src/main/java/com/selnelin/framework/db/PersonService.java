/*
 * Declares the person-record store: add, delete and update return booleans, view and
 * listPersonMaps return rows as column-name-to-string maps, and list and list1 return strings.
 */
package com.selnelin.framework.db;

import java.util.List;
import java.util.Map;

   /**
    * Same method shape as KNetworkService, for person records.
    */
   public interface PersonService {
	
	public boolean addPerson(Object[] bindargs);
	
	public boolean deletePerson(Object[] bindargs);
	
	public boolean updatePerson(Object[] bindargs);
	
	public Map<String, String> viewPerson(String[] bindargs);
	
	public List<Map<String,String>> listPersonMaps(String[] bindargs);
	
	public String list(String[] bindargs);
	
	public String list1(String[] bindargs);

}
