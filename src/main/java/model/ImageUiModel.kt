package model

/** A picture of a screen: its drawable and what it shows, for accessibility. */
data class ImageUiModel(val comment: String, val deviceTagImage: Int)
