package liveroom.admin.option

import com.privolor.waveradio.live.admin.liveroom.option.Option

/** Where the option is listed in the admin menu. */
val Option.order get() = index

/** The i18n key of the option's label. */
val Option.labelKey get() = title
