/*
 * Filter subtype for work-year options: one constructor relies on Filter's no-argument
 * constructor, the other forwards years and name to Filter's two-argument one.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

public class WorkYear extends Filter implements BaseEntity, Serializable{
	
	private static final long serialVersionUID = 15473575485L;
	
	public WorkYear(){
		
	}

	public WorkYear(String years, String name){
		super(years, name);
	}
}
