package com.privolor.waveradio.search

import app.analytics2.AnalyticEvent
import app.analytics2.FirebaseEventLogger
import app.login.UserRepository
import app.ui.binding.CollapsingListBinding

// The names the search screens give the views of the search layout.
internal val CollapsingListBinding.waveErrorView get() = errorView
internal val CollapsingListBinding.recommendationGroup get() = headerGroup
internal val CollapsingListBinding.backBtn get() = bannerImage
internal val CollapsingListBinding.recommendationHeaderTextView get() = titleText

// What the search screens ask of the session.
internal fun UserRepository.refresh() = refreshUser()
internal fun UserRepository.track(event: AnalyticEvent) = getKoin().get<FirebaseEventLogger>().logAnalyticEvent(event)
