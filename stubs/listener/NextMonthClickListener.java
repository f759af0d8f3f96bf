// Stand-in for Compose ui-text's Android text paint (inlined under a short name): the receiver of LocaleSpans.applyLocales.
package listener;

public interface NextMonthClickListener {
}
