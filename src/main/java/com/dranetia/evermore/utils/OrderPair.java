/*
 * Plain holder for one validity type and book type pair.
 */
package com.dranetia.evermore.utils;

public class OrderPair {
	public String ValidityType;
	public String BookType;
	
	public OrderPair() {
	}
}
