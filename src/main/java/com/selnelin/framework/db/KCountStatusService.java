package com.selnelin.framework.db;

import java.util.List;
import java.util.Map;

/**
 * Parameters are positional arrays in the same order as the SQL that implements them.
 */
public interface KCountStatusService {
	/**
	 * 添加订单
	 * @param objects
	 * @return 是否添加成功
	 */
	public boolean addPerson(Object[] objects);

	/**
	 * 根据订单id查询
	 * @param strings
	 * @return 订单对象
	 */
	public Map<String, String> viewPerson(String[] strings);

	/**
	 * 查询全部订单
	 * @param strings
	 * @return 订单对象组
	 */
	public List<Map<String, String>> listPersonMaps(String[] strings);
	/**
	 * 更新订单
	 * @param objects
	 * @return 是否更新成功
	 */
	public boolean updatePerson(Object[] objects);
	/**
	 * 删除订单
	 * @param objects
	 * @return 是否删除成功
	 */
	public boolean deletePerson(Object[] objects);

}
