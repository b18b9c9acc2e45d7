/*
 * Shapes a gift can take, each paired with an integer code.
 */
package com.privolor.waveradio.dto.config

enum class GiftShape(val value: Int) {
    Circle(0),

    Rectangle(1),

    Polygon(2);
}
