/*
 * Plain pair filled by setters. PinyinComparator reads sortLetters first and then the name's
 * pinyin, so both must be set before sorting.
 */
package com.example.courier.express;

/**
 * 排序用的名称和首字母
 */
public class SortModel {

	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
