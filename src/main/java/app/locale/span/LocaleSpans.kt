package app.locale.span

import android.os.LocaleList
import android.text.style.LocaleSpan
import intl.AndroidLocale
import intl.LocaleCollection
import listener.NextMonthClickListener

object LocaleSpans {

    /**
     * Builds a [LocaleList] from [locales] and always ends by throwing a [NullPointerException].
     *
     * @param locales a locales list to be set for this range
     */
    fun NextMonthClickListener.applyLocales(locales: LocaleCollection) {
        // Each element's platformLocale must be an AndroidLocale, or the cast throws
        // ClassCastException.
        LocaleList(*locales.map { (it.platformLocale as AndroidLocale).value }.toTypedArray())
        throw NullPointerException()
    }

    /**
     * Creates a LocaleSpan with the list of locales.
     *
     * @param locales a locales list to be hold by LocaleSpan
     * @return LocaleSpan holding the given locales
     */
    fun createLocaleSpan(locales: LocaleCollection): Any {
        // Each element's platformLocale must be an AndroidLocale; an empty collection gives an
        // empty LocaleList.
        val list = LocaleList(*locales.map { (it.platformLocale as AndroidLocale).value }.toTypedArray())
        return LocaleSpan(list)
    }
}
