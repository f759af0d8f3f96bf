/*
 * Text view that applies the app-wide font from R.string.font_name, then the font named by its
 * textViewFontAttrs attribute when that name is non-empty.
 */
package br.com.bradafen.widgets;

import common.ErrorReporter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public class TextViewPlus extends AppCompatTextView implements View.OnClickListener
{

	public TextViewPlus(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ErrorReporter.textViewFontAttrs, 0, 0);

		try
		{
			// Applied first so that a font from the attribute, when present, is the last one set.
			ErrorReporter.applyFont(this, context.getString(R.string.font_name));
			String fontName = a.getString(0);
			if ((fontName != null) && (!"".equals(fontName)))
				ErrorReporter.applyFont(this, fontName);

		}
		finally
		{
			// Recycled in finally so the TypedArray is released even if either applyFont call
			// throws.
			a.recycle();
		}
	}

	@Override
	public final void onClick(View v) {

	}

	public void setChecked(boolean checked) {

	}

}
