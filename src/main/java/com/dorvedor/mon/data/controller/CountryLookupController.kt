package com.dorvedor.mon.data.controller

import java.util.Locale

/** The user's country: the country of the device's locale. */
class CountryLookupController {
    fun getCountryCode(): String? = Locale.getDefault().country.ifEmpty { null }
}
