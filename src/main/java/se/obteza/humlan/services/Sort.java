/*
 * Sorts arrays, Vectors and OrderedTables in place in ascending order with bubble sort. Each pass
 * moves the largest remaining element to the end, and elements swap only when strictly greater, so
 * equal elements keep their order.
 */
package se.obteza.humlan.services;

import java.util.Vector;

import se.obteza.humlan.util.OrderedTable;

public class Sort {

	public static void bubbleSort(int[] arr) {

		int outer, inner;

		// The pre-decrement makes outer start at length-1: for length 3 the passes use 2, then 1,
		// then 0, and the last pass does nothing.
		for (outer = arr.length; --outer >= 0;) {
			for (inner = 0; inner < outer; inner++) {
				if (arr[inner] > arr[inner + 1]) {
					int tmp = arr[inner];
					arr[inner] = arr[inner + 1];
					arr[inner + 1] = tmp;
				}
			}
		}

	} // bubbleSort

	public static void bubbleSort(String[] arr) {

		int outer, inner;

		for (outer = arr.length; --outer >= 0;) {
			for (inner = 0; inner < outer; inner++) {
				if (arr[inner].compareTo(arr[inner + 1]) > 0) {
					String tmp = arr[inner];
					arr[inner] = arr[inner + 1];
					arr[inner + 1] = tmp;
				}
			}
		}

	}

	public static <E> void bubbleSort(Vector<E> vec, Compare compare) {

		int outer, inner;
		int arrsize = vec.size();

		for (outer = arrsize; --outer >= 0;) {
			for (inner = 0; inner < outer; inner++) {
				// Order comes entirely from compare.isGreater; elements it does not report as
				// greater stay where they are.
				if (compare.isGreater(vec.elementAt(inner), vec.elementAt(inner + 1))) {
					E tmp = vec.elementAt(inner);
					vec.setElementAt(vec.elementAt(inner + 1), inner);
					vec.setElementAt(tmp, inner + 1);
				}
			}
		}

	}

	/**
	 * Moves each key together with its value, so key-value pairs stay together while the table is
	 * reordered.
	 */
	public static <K, V> void bubbleSort(OrderedTable<K, V> ordTab, Compare compare) {

		int outer, inner;
		int arrsize = ordTab.size();

		for (outer = arrsize; --outer >= 0;) {
			for (inner = 0; inner < outer; inner++) {
				if (compare.isGreater(ordTab.getAt(inner), ordTab.getAt(inner + 1))) {
					V tmp = ordTab.getAt(inner);
					K tmpK = ordTab.getKeyAt(inner);
					ordTab.setAt(ordTab.getKeyAt(inner + 1), ordTab.getAt(inner + 1), inner);
					ordTab.setAt(tmpK, tmp, inner + 1);
				}
			}
		}

	}

	public static <K, V> void bubbleSort(OrderedTable<K, V> ordTab) {

		int outer, inner;
		int arrsize = ordTab.size();

		for (outer = arrsize; --outer >= 0;) {
			for (inner = 0; inner < outer; inner++) {
				// Values are cast to String, so a table holding any other value type throws
				// ClassCastException once two entries are compared.
				if (((String) ordTab.getAt(inner)).compareTo((String) ordTab.getAt(inner + 1)) > 0) {
					V tmp = ordTab.getAt(inner);
					K tmpK = ordTab.getKeyAt(inner);
					ordTab.setAt(ordTab.getKeyAt(inner + 1), ordTab.getAt(inner + 1), inner);
					ordTab.setAt(tmpK, tmp, inner + 1);
				}
			}
		}

	}

} // class
