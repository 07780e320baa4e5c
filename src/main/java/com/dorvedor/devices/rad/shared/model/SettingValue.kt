/*
 * Pairs a Setting with a Serializable value so that pairs can be compared, hashed and sorted.
 */
package com.dorvedor.devices.rad.shared.model

import V9.c_2

import com.dorvedor.devices.rad.shared.rpc.enums.Setting

import java.io.Serializable
import java.util.Objects

class SettingValue(@c_2("setting") val setting: Setting, @c_2("value") val value: Serializable) :
        Serializable, Comparable<SettingValue> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || SettingValue::class.java != other.javaClass) return false
        val that = other as SettingValue
        // The settings must be the same instance and the values must be equal; hashCode hashes the
        // same two fields, so it stays consistent with this method.
        return setting === that.setting && value == that.value
    }

    override fun hashCode(): Int {
        return Objects.hash(setting, value)
    }

    override fun toString(): String {
        return "SettingValue(setting=$setting, value=$value)"
    }

    /**
     * With the same setting, the values compare by their text, so 10 sorts before 9; with
     * different settings, Setting.SettingComparator decides and the values are ignored.
     */
    override fun compareTo(other: SettingValue): Int {
        return if (setting == other.setting) {
            value.toString().compareTo(other.value.toString())
        } else Setting.SettingComparator().compare(setting, other.setting)
    }
}
