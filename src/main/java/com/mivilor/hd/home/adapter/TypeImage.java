/*
 * Plain holder pairing a category id and name with a drawable resource id.
 */
package com.mivilor.hd.home.adapter;

public class TypeImage {
	public int urlId;
	public Long id;
	public String name;
}
