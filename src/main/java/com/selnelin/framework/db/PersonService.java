package com.selnelin.framework.db;

import java.util.List;
import java.util.Map;

   /**
    * Same method shape as KNetworkService, for person records; addPersion keeps its spelling, so
    * implementers must match it exactly.
    */
   public interface PersonService {
	
	public boolean addPersion(Object[] bindargs);
	
	public boolean deletePerson(Object[] bindargs);
	
	public boolean updatePerson(Object[] bindargs);
	
	public Map<String, String> viewPerson(String[] bindargs);
	
	public List<Map<String,String>> listPersonMaps(String[] bindargs);
	
	public String list(String[] bindargs);
	
	public String list1(String[] bindargs);

}
