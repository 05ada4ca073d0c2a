/*
 * A news-type choice. Its id, name and equality come from Filter.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

public class NewsType extends Filter implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;
}
