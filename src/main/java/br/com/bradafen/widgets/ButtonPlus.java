/*
 * Button that first applies the app-wide font from R.string.font_name. It then applies the font
 * named by its own buttonFontAttrs attribute when that name is non-empty.
 */
package br.com.bradafen.widgets;

import common.ErrorReporter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public class ButtonPlus extends Button
{

	public ButtonPlus(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ErrorReporter.buttonFontAttrs, 0, 0);
		
		try
		{
			// Applied before the attribute is read, so a per-view font, when given, is the last
			// one applied.
			ErrorReporter.applyFont(this, context.getString(R.string.font_name));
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
