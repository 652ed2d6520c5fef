package com.jp.comp.grid.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The filter of a grid: its conditions, in order, and whether all of them or any of them must hold.
 */
public class Filter {

	protected List conditions = new ArrayList();

	protected boolean matchAll = true;

	public Collection getConditions() {
		return conditions;
	}

	/**
	 * Keeps the given list itself, not a copy, and getConditions hands out that same list.
	 */
	public void setConditions(List conditions) {
		this.conditions = conditions;
	}

	public boolean isMatchAll() {
		return matchAll;
	}

	public void setMatchAll(boolean matchAll) {
		this.matchAll = matchAll;
	}
}
