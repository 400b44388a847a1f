/*
 * Draws a state layer for ripple subclasses: w holds the alpha state and bounded flag, and f
 * paints a filled circle at w's current opacity. Subclasses supply d, which takes an interaction
 * and a coroutine scope, and g, which takes an interaction.
 */
package androidx.compose.material.ripple

import androidx.compose.foundation.u0
import androidx.compose.runtime.z0
import androidx.compose.ui.graphics.c0
import kotlinx.coroutines.b0

abstract class q(alphaState: z0, bounded: Boolean) : u0 {
	@JvmField
	val a_4: w = w(alphaState, bounded)

	fun f(drawScope: androidx.compose.ui.node.r, radius: Float, color: Long) {
		val stateLayer: w = this.a_4

		val isUnspecified: Boolean = java.lang.Float.isNaN(radius)
		val bounded: Boolean = stateLayer.a
		// A NaN radius means none was given, so l.a derives one from the size and the bounded
		// flag; otherwise d0 is applied to it.
		val targetRadius: Float = if (isUnspecified) {
			l.a(drawScope, bounded, drawScope.b())
		} else {
			drawScope.d0(radius)
		}

		val opacity: Float = (stateLayer.c_3.c() as Number).toFloat()
		// Nothing is drawn when the opacity is zero.
		if (opacity > 0.0f) {
			val modulatedColor: Long = c0.b(color, opacity)
			if (bounded) {
				val width: Float = androidx.compose.ui.geometry.f.d(drawScope.b())
				val height: Float = androidx.compose.ui.geometry.f.b(drawScope.b())
				val drawContext = drawScope.a_4.b_3
				// n and i bracket the clipped draw, and the recorded size is put back through c
				// afterwards, so the clip does not carry into later drawing.
				val previousSize: Long = drawContext.b()
				drawContext.a().n()
				// Clip the state layer to the component bounds while drawing.
				drawContext.a.b(0.0f, 0.0f, width, height, 1)
				androidx.compose.ui.graphics.drawscope.e.a.a(drawScope, modulatedColor, targetRadius, 0L, null, 124)
				drawContext.a().i()
				drawContext.c(previousSize)
			} else {
				androidx.compose.ui.graphics.drawscope.e.a.a(drawScope, modulatedColor, targetRadius, 0L, null, 124)
			}
		}
	}

	abstract fun d(interaction: androidx.compose.foundation.interaction.o, coroutineScope: b0)

	abstract fun g(interaction: androidx.compose.foundation.interaction.o)
}
