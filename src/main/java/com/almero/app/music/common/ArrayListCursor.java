package com.almero.app.music.common;

import android.database.AbstractCursor;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A cursor over rows held in memory: one list of values per row, in the order of the column names.
 */
public class ArrayListCursor extends AbstractCursor {

	private String[] mColumnNames;
	private ArrayList<ArrayList<Object>> mRows;

	public ArrayListCursor(String[] columnNames, ArrayList<ArrayList<Object>> rows) {
		mColumnNames = columnNames;
		mRows = rows;
	}

	/**
	 * A new cursor over copies of the rows, at the start position.
	 */
	@Override
	public ArrayListCursor clone() {
		ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
		for (ArrayList<Object> row : mRows) {
			rows.add(new ArrayList<Object>(row));
		}
		return new ArrayListCursor(mColumnNames.clone(), rows);
	}

	@Override
	public int getCount() {
		return mRows.size();
	}

	@Override
	public String[] getColumnNames() {
		return mColumnNames;
	}

	private Object get(int column) {
		checkPosition();
		return mRows.get(getPosition()).get(column);
	}

	@Override
	public String getString(int column) {
		Object value = get(column);
		return value == null ? null : value.toString();
	}

	@Override
	public short getShort(int column) {
		return (short) getLong(column);
	}

	@Override
	public int getInt(int column) {
		return (int) getLong(column);
	}

	/**
	 * Numbers as they are; text, such as a copied string column, read as a number; null as 0.
	 */
	private Number number(int column) {
		Object value = get(column);
		if (value == null) {
			return 0;
		}
		return value instanceof Number ? (Number) value : new BigDecimal(value.toString());
	}

	@Override
	public long getLong(int column) {
		return number(column).longValue();
	}

	@Override
	public float getFloat(int column) {
		return number(column).floatValue();
	}

	@Override
	public double getDouble(int column) {
		return number(column).doubleValue();
	}

	@Override
	public boolean isNull(int column) {
		return get(column) == null;
	}
}
