package com.selnelin.framework.db;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The person table: orders whose status check found them unpaid (corder) and how often they were
 * checked (number).
 */
public class PersonDao implements PersonService {

	private DBOpenHelper helper = null;

	public PersonDao(Context context) {
		helper = new DBOpenHelper(context);
	}

	/**
	 * @param bindargs [corder, number]
	 */
	@Override
	public boolean addPerson(Object[] bindargs) {
		return KCountStatusDAO.execute(helper, "insert into person(corder,number) values(?,?)", bindargs);
	}

	/**
	 * @param bindargs [corder]
	 */
	@Override
	public boolean deletePerson(Object[] bindargs) {
		// Removes every row with this corder, not just one.
		return KCountStatusDAO.execute(helper, "delete from person where corder = ?", bindargs);
	}

	/**
	 * @param bindargs [corder, number, id]
	 */
	@Override
	public boolean updatePerson(Object[] bindargs) {
		// Keyed by id, unlike delete and view, which match on corder.
		return KCountStatusDAO.execute(helper, "update person set corder = ?, number = ? where id = ?", bindargs);
	}

	/**
	 * @param bindargs [corder]
	 */
	@Override
	public Map<String, String> viewPerson(String[] bindargs) {
		List<Map<String, String>> rows = KCountStatusDAO.query(helper, "select * from person where corder = ?", bindargs);
		// Only the first row comes back when corder repeats.
		return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
	}

	@Override
	public List<Map<String, String>> listPersonMaps(String[] bindargs) {
		return KCountStatusDAO.query(helper, "select * from person", bindargs);
	}

	/**
	 * The number of orders checked at most five times.
	 */
	@Override
	public String list(String[] bindargs) {
		// count(*) always yields one row, with n as text, e.g. "3". If the query fails the list is
		// empty and get(0) throws IndexOutOfBoundsException.
		return KCountStatusDAO.query(helper, "select count(*) as n from person where number <= 5", bindargs).get(0).get("n");
	}

	/**
	 * The number of orders checked more than five times.
	 */
	@Override
	public String list1(String[] bindargs) {
		// Together with list it splits the rows at 5. Rows with a NULL number fall in neither.
		return KCountStatusDAO.query(helper, "select count(*) as n from person where number > 5", bindargs).get(0).get("n");
	}
}
