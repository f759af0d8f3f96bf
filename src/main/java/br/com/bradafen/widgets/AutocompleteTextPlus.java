/*
 * Autocomplete field that reads a font name from the ErrorReporter.fontAttrs attribute at index 0
 * and passes it to ErrorReporter.applyFont, but only when the name is present and non-empty.
 */
package br.com.bradafen.widgets;

import common.ErrorReporter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AutocompleteTextPlus extends AutoCompleteTextView
{
	public AutocompleteTextPlus(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ErrorReporter.fontAttrs, 0, 0);
		try
		{
			String fontName = a.getString(0);
			if ((fontName != null) && (!"".equals(fontName)))
				ErrorReporter.applyFont(this, fontName);
		}
		finally
		{
			// Recycled in finally so the TypedArray is released even when applyFont throws.
			a.recycle();
		}
	}
}
