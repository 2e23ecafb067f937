// Stand-in for BlurView (eightbitlab.com.blurview): the library is not served by any registry
// here. A FrameLayout that draws its children over a translucent white background (when the
// layout gives it no background of its own); nothing is blurred, so the blur settings the app
// chains after setupWith() are accepted and ignored.
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        if (background == null) background = ColorDrawable(0xCCFFFFFF.toInt())
    }

    /** [rootView] is the view the real library would blur; here it is not used. */
    @Suppress("UNUSED_PARAMETER")
    fun setupWith(rootView: ViewGroup): BlurView = this

    @Suppress("UNUSED_PARAMETER")
    fun setFrameClearDrawable(drawable: Drawable?): BlurView = this

    @Suppress("UNUSED_PARAMETER")
    fun setBlurRadius(radius: Float): BlurView = this
}
