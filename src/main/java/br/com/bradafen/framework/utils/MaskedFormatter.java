package br.com.bradafen.framework.utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays a value out on an input mask, in the manner of javax.swing.text.MaskFormatter: '#' digit,
 * 'U' letter (upper-cased), 'L' letter (lower-cased), '?' letter, 'A' letter or digit, 'H' hex
 * digit, '*' anything, '\'' makes the next character literal; every other character is a literal.
 * A value character that does not fit its place fails with its offset in the value.
 */
public class MaskedFormatter {

	private final List<Character> maskChars = new ArrayList<>();
	private final List<Boolean> literal = new ArrayList<>();
	private boolean valueContainsLiteralCharacters = true;
	private char placeholderCharacter = ' ';

	public MaskedFormatter(String mask) throws ParseException {
		for (int i = 0; i < mask.length(); i++) {
			char c = mask.charAt(i);
			if (c == '\'') {
				if (i + 1 >= mask.length())
					throw new ParseException("Escape sem caractere", i);
				maskChars.add(mask.charAt(++i));
				literal.add(true);
			} else {
				maskChars.add(c);
				literal.add("#UL?AH*".indexOf(c) < 0);
			}
		}
	}

	public void setValueContainsLiteralCharacters(boolean containsLiteralChars) {
		this.valueContainsLiteralCharacters = containsLiteralChars;
	}

	public void setPlaceholderCharacter(char placeholder) {
		this.placeholderCharacter = placeholder;
	}

	public Object valueToString(Object value) throws ParseException {
		String text = value == null ? "" : value.toString();
		StringBuilder result = new StringBuilder();
		int index = 0;
		for (int i = 0; i < maskChars.size(); i++) {
			char m = maskChars.get(i);
			boolean inValue = index < text.length();
			if (literal.get(i)) {
				if (valueContainsLiteralCharacters && inValue && text.charAt(index) == m)
					index++;
				result.append(m);
			} else if (inValue) {
				char c = text.charAt(index);
				if (!fits(m, c))
					throw new ParseException("Caractere inválido: " + c, index);
				result.append(m == 'U' ? Character.toUpperCase(c) : m == 'L' ? Character.toLowerCase(c) : c);
				index++;
			} else {
				result.append(placeholderCharacter);
			}
		}
		return result.toString();
	}

	private static boolean fits(char mask, char c) {
		switch (mask) {
			case '#':
				return Character.isDigit(c);
			case 'U':
			case 'L':
			case '?':
				return Character.isLetter(c);
			case 'A':
				return Character.isLetterOrDigit(c);
			case 'H':
				return Character.digit(c, 16) >= 0;
			default:
				return true;
		}
	}
}
