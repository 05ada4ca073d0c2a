/*
 * Declares a distinct Filter subtype with no members of its own, so all its state and behaviour
 * come from Filter.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

public class WorkMode extends Filter implements BaseEntity, Serializable {
	
	private static final long serialVersionUID = 156745634L;

}
