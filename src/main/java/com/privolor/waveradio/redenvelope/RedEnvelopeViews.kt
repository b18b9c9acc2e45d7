package com.privolor.waveradio.redenvelope

import app.bindingadapters.TempoClock
import app.ui.binding.GradientItemBinding

// The envelope badge's views, as the countdown names them
val GradientItemBinding.titleTextView get() = labelTv
val GradientItemBinding.titleText get() = nameTv
val GradientItemBinding.avatarImage get() = avatarIv
val GradientItemBinding.gradientContainerView get() = animImg

fun TempoClock.now() = getInstant()
