/*
 * Editable text field that applies a font only when its fontAttrs attribute names one. With no
 * default font applied here, it keeps its inherited typeface otherwise.
 */
package br.com.bradafen.widgets;

import common.ErrorReporter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextPlus extends AppCompatEditText
{
	public EditTextPlus(Context context, AttributeSet attrs)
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
			a.recycle();
		}
	}

}
