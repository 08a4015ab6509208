/*
 * Orders SortModel items by sortLetters, which must not be null, and breaks ties with the pinyin
 * of the names. For example, letters B, #, A sort as A, B, #.
 */
package com.example.courier.express;

import java.util.Comparator;

/**
 * 按首字母排序，"#"排在最后，同一字母内按拼音排序
 */
public class PinyinComparator implements Comparator<SortModel> {

	private CharacterParser characterParser = CharacterParser.getInstance();

	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return characterParser.getSelling(o1.getName()).compareTo(characterParser.getSelling(o2.getName()));
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else if (o2.getSortLetters().equals("#")) {
			return -1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
