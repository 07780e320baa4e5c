/*
 * Serializable holder for a mobile device's IdentificationProfiles, kept in one read-only
 * property.
 */
package com.dorvedor.devices.rad.shared.model

import V9.c_2

import com.dorvedor.devices.rad.shared.rpc.model.IdentificationProfiles

import java.io.Serializable

class MobileDevice(@c_2("IdentificationProfiles") val identificationProfiles: IdentificationProfiles) :
        Serializable
