// Stand-in for the account server's data: the patients' accounts, seeded from accounts.json
// beside this file and kept in memory, so that writes change what later reads return.
package com.dorvedor.backend

import com.google.gson.Gson

class Account(
    val email: String,
    var password: String,
    var frozen: Boolean,
    /** Where a second-factor passcode is sent; null when the account has no second factor. */
    val mfaDestination: String?
)

object Accounts {
    private class Seed(val accounts: List<Account>)

    val all: MutableList<Account> = load()

    fun find(email: String): Account? = all.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    /** Forgets every change: the accounts are as seeded again. */
    fun reset() {
        all.clear()
        all.addAll(load())
    }

    private fun load(): MutableList<Account> {
        val json = Accounts::class.java.getResourceAsStream("accounts.json")!!.reader().use { it.readText() }
        return Gson().fromJson(json, Seed::class.java).accounts.toMutableList()
    }
}
