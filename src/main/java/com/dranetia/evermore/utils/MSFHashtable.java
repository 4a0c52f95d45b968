/*
 * Keeps a Vector of keys beside the table entries, updated by put, remove and clear, so keys and
 * getElementAtIndex follow first-insertion order.
 */
package com.dranetia.evermore.utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Hashtable that remembers the order in which keys were inserted.
 */
@SuppressWarnings("hiding")
public class MSFHashtable extends Hashtable {

	protected Vector keysOrder;

	public MSFHashtable() {
		keysOrder = new Vector();
	}

	public MSFHashtable(int initialCapacity) {
		super(initialCapacity);
		keysOrder = new Vector(initialCapacity);
	}

	@Override
	public void clear() {
		super.clear();
		keysOrder.clear();
	}

	/**
	 * The index is a position in insertion order; one out of range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Object getElementAtIndex(int i) {
		return super.get(keysOrder.elementAt(i));
	}

	@Override
	public Enumeration keys() {
		return keysOrder.elements();
	}

	@Override
	public Object put(Object key, Object value) {

		// Replacing the value of an existing key keeps its original position.
		if (!keysOrder.contains(key)) {
			keysOrder.addElement(key);
		}
		return super.put(key, value);
	}

	@Override
	public Object remove(Object key) {
		if (keysOrder.indexOf(key) != -1) {
			keysOrder.removeElement(key);
		}
		return super.remove(key);
	}
}
