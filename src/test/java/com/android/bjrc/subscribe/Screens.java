package com.android.bjrc.subscribe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/** Reading lists, shared by the subscription and news tests. */
public final class Screens {
	private Screens() {
	}

	/** The texts of the list's rows, one line a row. */
	public static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			out.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return out.toString();
	}

	/** The texts of the view's visible text views, each followed by a space. */
	public static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
