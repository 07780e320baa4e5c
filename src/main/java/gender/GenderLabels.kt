package gender

import com.dorvedor.mon.R
import com.dorvedor.remote.patient.model.GenderRemote

/** The label the screens show for a gender. */
fun GenderRemote.genderLabelRes(): Int = when (this) {
    GenderRemote.MALE -> R.string.gender_male
    GenderRemote.FEMALE -> R.string.gender_female
    GenderRemote.UNKNOWN -> R.string.gender_unknown
}
