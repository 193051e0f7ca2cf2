/*
 * Converts between lists or SparseArrays and delimited strings in both directions, returning null
 * whenever the input or a separator is null.
 */
package com.selnolix.advert.utils;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

	public static String parseList(List<? extends Object> list, String separator) {
		if (list == null || separator == null) {
			return null;
		}
		if (list.size() == 0) {
			return "";
		}
		// String.valueOf and the concatenation below both turn a null element into the text
		// "null"; for [1, 2, 3] and "," the result is "1,2,3".
		String result = String.valueOf(list.get(0));
		if (list.size() == 1) {
			return result;
		}
		for (int i = 1; i < list.size(); i++) {
			result += separator + list.get(i);
		}
		return result;
	}

	public static String parseSparseArray(SparseArray<? extends Object> array, String separatorOfKeyAndValue,
			String separatorOfKeyValuePairs) {
		if (array == null || separatorOfKeyAndValue == null || separatorOfKeyValuePairs == null) {
			return null;
		}
		if (array.size() == 0) {
			return "";
		}
		// SparseArray keeps its keys in ascending order, so {2: "b", 1: "a"} with "=" and ";"
		// gives "1=a;2=b".
		String result = array.keyAt(0) + separatorOfKeyAndValue + array.valueAt(0);
		if (array.size() == 1) {
			return result;
		}
		for (int i = 1; i < array.size(); i++) {
			result += separatorOfKeyValuePairs + array.keyAt(i) + separatorOfKeyAndValue + array.valueAt(i);
		}
		return result;
	}

	public static List<String> toStringList(String str, String separator) {
		if (str == null || separator == null) {
			return null;
		}
		// split reads the separator as a regular expression, so characters such as "|" or "." need
		// escaping; trailing empty pieces are dropped, while an empty input yields one empty
		// string.
		String[] strArray = str.split(separator);
		List<String> result = new ArrayList<String>();
		for (String s : strArray) {
			result.add(s);
		}
		return result;
	}

	public static List<Integer> toIntList(String str, String separator) {
		if (str == null || separator == null) {
			return null;
		}
		String[] strArray = str.split(separator);
		List<Integer> result = new ArrayList<Integer>();
		for (String s : strArray) {
			try {
				// Pieces that don't parse are skipped, so "1, x,3" with "," gives [1, 3]; if none
				// parse, null is returned rather than an empty list.
				result.add(Integer.parseInt(s.trim()));
			} catch (NumberFormatException e) {}
		}
		return result.size() > 0 ? result : null;
	}

	public static SparseArray<String> toStringSparseArray(String str, String separatorOfKeyAndValue,
			String separatorOfKeyValuePairs) {
		if (str == null || separatorOfKeyAndValue == null || separatorOfKeyValuePairs == null) {
			return null;
		}
		String[] pairs = str.split(separatorOfKeyValuePairs);
		SparseArray<String> result = new SparseArray<String>();
		for (String pair : pairs) {
			String[] keyAndValue = pair.split(separatorOfKeyAndValue);
			// Only pairs that split into exactly two parts are kept; the key isn't trimmed, and a
			// repeated key keeps its last value.
			if (keyAndValue.length != 2) {
				continue;
			}
			try {
				result.put(Integer.parseInt(keyAndValue[0]), keyAndValue[1]);
			} catch (NumberFormatException e) {}
		}
		return result.size() > 0 ? result : null;
	}
}
