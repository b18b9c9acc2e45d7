package profile

import app.profile.ProfileViewModel

/** The profile page's view model for another user's page and for my own: both are the profile view model. */
typealias OtherProfileViewModel = ProfileViewModel

typealias SelfProfileViewModel = ProfileViewModel
