/*
 * Builds a vertical linear gradient sized to the drawable each time its bounds change. It keeps
 * one RGB color and lowers its alpha from the bottom edge up to the top.
 */
package com.privolor.waveradio.playlist

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable

class GradientShaderFactory : ShapeDrawable.ShaderFactory() {
  override fun resize(width: Int, height: Int): Shader {
    val centerX: Float = width * 0.5f
    // Stops are fractions measured from the bottom. For height 100 the line runs from y=101 to
    // y=0, so the middle color sits near y=77.8.
    return LinearGradient(
      centerX,
      height + 1.toFloat(),
      centerX,
      0.0f,
      intArrayOf(
        Color.parseColor("#0f1b25"),
        Color.parseColor("#ef0f1b25"),
        Color.parseColor("#4c0f1b25"),
      ),
      floatArrayOf(0.0f, 0.23f, 1.0f),
      Shader.TileMode.REPEAT,
    )
  }
}
