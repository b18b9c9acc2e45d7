package profile

import app.profile.PlayListViewModel
import app.profile.ProfileViewModel

/** The profile page's view models: another user's page follows and reports through PlayListViewModel, my own is ProfileViewModel. */
typealias OtherProfileViewModel = PlayListViewModel

typealias SelfProfileViewModel = ProfileViewModel
