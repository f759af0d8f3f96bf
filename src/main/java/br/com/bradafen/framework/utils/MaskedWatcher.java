/*
 * Reformats edited text against a fixed mask after each change and writes the result back into the
 * Editable. mResult holds the last written value, so the change event raised by that write returns
 * early. A character the formatter rejects is removed at its error offset and the shortened text
 * is written back, which starts another pass.
 */
package br.com.bradafen.framework.utils;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.ParseException;

public class MaskedWatcher implements TextWatcher {

	private String mMask;
	public String mResult = "";

	/*
	 * ### ### ### ####
	 */
	private MaskedWatcher(String mask) {
		mMask = mask;
	}

	public static MaskedWatcher getNewInstance(String mask) {
		MaskedWatcher simplemask = new MaskedWatcher(mask);
		return simplemask;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String digits = mMask;
		String text = s.toString();

		if (text.equals(mResult)) {
			return;
		}

		MaskedFormatter formatter;
		String result;
		try {
			formatter = new MaskedFormatter(digits);
			formatter.setValueContainsLiteralCharacters(false);
			// Unfilled mask positions come out as (char) 1, so the cut below can stop at the first
			// one; if none exists, the substring call throws and the full result is kept.
			formatter.setPlaceholderCharacter((char) 1);

			result = (String) formatter.valueToString(text);
		} catch (ParseException e) {
			text = removeCharAt(text, e.getErrorOffset());

			s.replace(0, s.length(), text);
			return;
		}

		// Corta no primeiro espaço vazio e remove o literal final da máscara
		try {
			result = result.substring(0, result.indexOf((char) 1));

			// Drops a trailing mask literal: with mask "### ###" and input "123", the cut gives
			// "123 ", whose last char matches mask index 3, leaving "123".
			if (result.charAt(result.length() - 1) == digits
					.charAt(result.length() - 1)) {
				result = result.substring(0, result.length() - 1);
			}
		} catch (Exception e) {
		}

		mResult = result;

		s.replace(0, s.length(), result);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public static String removeCharAt(String str, int offset) {
		StringBuffer sb = new StringBuffer(str.length() - 1);

		sb.append(str.substring(0, offset)).append(str.substring(offset + 1));
		return sb.toString();
	}
}
