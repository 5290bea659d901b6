package com.selnelin.framework.db;

import java.util.List;
import java.util.Map;

/**
 * Every Object[] or String[] parameter binds by position to the SQL in the implementation.
 */
public interface KHealthService {

	/**
	 * 添加健康参数,添加到Khealth表中
	 * @param object (dsend,dfail,gsend,gfail,asend,afail,await,alost,csend,cfail,nsend,nfail,nwait,nlost,ctimestart,ctimeend)
	 * @return 是否添加成功
	 */
	public boolean addHealth(Object[] object);

	/**
	 * 删除数据库数据
	 * @param object [id]
	 * @return 是否删除成功
	 */
	public boolean deleteHealth(Object[] object);

	/**
	 * 更新数据
	 * @param object [dsend,id]
	 * @return 更新是否成功
	 */
	public boolean updateHealth(Object[] object);

	/**
	 * 根据id查找到数据库的数据
	 * @param selectionArgs [id]
	 * @return map<String.String>列名与值
	 * 
	 */
	public Map<String,String> viewHealth(String[] selectionArgs);

	/**
	 * 查找数据库信息,返回全部数据
	 * @param selectionArgs 查询参数
	 * @return List<Map<String, String>>数据组
	 */
	public List<Map<String, String>> listHealthMaps(String[] selectionArgs);

	/**
	 * 更新dsend字段
	 * @param object[] dsend,id
	 * @return 是否更新成功
	 */
	public boolean updateDsend(Object[] object);

	/**
	 * 更新dfail字段
	 * @param object[] dfail,id
	 * @return 是否更新成功
	 */
	boolean updateDfail(Object[] object);

	/**
	 * 更新gsend字段
	 * @param object[] gsend,id
	 * @return 是否更新成功
	 */
	boolean updateGsend(Object[] object);

	/**
	 * 更新gfail字段
	 * @param object[] gfail,id
	 * @return 是否更新成功
	 */
	boolean updateGfail(Object[] object);

	/**
	 * 更新asend字段
	 * @param object[] asend,id
	 * @return 是否更新成功
	 */
	boolean updateAsend(Object[] object);

	/**
	 * 更新afail字段
	 * @param object[] afail,id
	 * @return 是否更新成功
	 */
	boolean updateAfail(Object[] object);

	/**
	 * 更新await字段
	 * @param object[] await,id
	 * @return 是否更新成功
	 */
	boolean updateAwait(Object[] object);

	/**
	 * 更新alost字段
	 * @param object[] alost,id
	 * @return 是否更新成功
	 */
	boolean updateAlost(Object[] object);

	/**
	 * 更新csend字段
	 * @param object[] csend,id
	 * @return 是否更新成功
	 */
	
	boolean updateCsend(Object[] object);

	/**
	 * 更新cfail字段
	 * @param object[] cfail,id
	 * @return 是否更新成功
	 */
	boolean updateCfail(Object[] object);

	/**
	 * 更新nsend字段
	 * @param object[] nsend,id
	 * @return 是否更新成功
	 */
	
	boolean updateNsend(Object[] object);

	/**
	 * 更新nfail字段
	 * @param object[] nfail,id
	 * @return 是否更新成功
	 */
	boolean updateNfail(Object[] object);

	/**
	 * 更新nwait字段
	 * @param param[] nwait,id
	 * @return 是否更新成功
	 */
	boolean updateNwait(Object[] param);

	/**
	 * 更新nlost字段
	 * @param param[] nlost,id
	 * @return 是否更新成功
	 */
	boolean updateNlost(Object[] param);

	/**
	 * 更新ctimestart字段
	 * @param param[] ctimestart,id
	 * @return 是否更新成功
	 */
	boolean updateCtimestart(Object[] param);

	/**
	 * 更新ctimeend字段
	 * @param param[] ctimeend,id
	 * @return 是否更新成功
	 */
	boolean updateCtimeend(Object[] param);

}
