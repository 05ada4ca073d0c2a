/*
 * Checked exception carrying only a message, so code that throws it must catch it or declare it.
 */
package com.android.bjrc.exception;

public class BjrcException extends Exception{
	
	private static final long serialVersionUID = 1L;
	
	public BjrcException(String msg){
		super(msg);
	}

}
