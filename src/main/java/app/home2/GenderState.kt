package app.home2

/** The gender first saved from the profile, and whether it was saved just now. */
data class GenderState(val gender: Int, val isSaved: Boolean)
