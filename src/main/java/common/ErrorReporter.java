package common;

import android.graphics.Typeface;
import android.widget.TextView;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom fonts of the *Plus widgets: the styleables that carry the customFont attribute and the
 * typefaces read from assets/fonts/NAME.ttf, loaded once each.
 */
public class ErrorReporter {

	public static final int[] textViewFontAttrs = R.styleable.TextViewPlus;
	public static final int[] buttonFontAttrs = R.styleable.ButtonPlus;
	public static final int[] switchFontAttrs = R.styleable.SwitchPlus;
	public static final int[] fontAttrs = R.styleable.EditTextPlus;

	private static final Map<String, Typeface> typefaces = new HashMap<>();

	/** Sets the font NAME on the view; a font missing from the assets leaves the view's own. */
	public static void applyFont(TextView view, String name) {
		Typeface typeface;
		synchronized (typefaces) {
			typeface = typefaces.get(name);
			if (typeface == null && !typefaces.containsKey(name)) {
				try {
					typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/" + name + ".ttf");
				} catch (Exception e) {
					typeface = null;
				}
				typefaces.put(name, typeface);
			}
		}
		if (typeface != null)
			view.setTypeface(typeface);
	}
}
