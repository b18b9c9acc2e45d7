package com.privolor.waveradio.util.adapter

import app.adapter.items.ItemDiffer

/** The name some items give to a change payload that rebinds one part of a row. */
typealias DiffPayload<T, R> = ItemDiffer<T, R>
