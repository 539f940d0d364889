/*
 * Holds an inflated story binding whose image shows the given bitmap, clipped to the view's
 * outline. Each instance gets a freshly generated view id.
 */
package app.ray.smartdriver.main

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import app.core.StoryBinding

@SuppressLint("ViewConstructor")
class Story(c: Context, bitmap: Bitmap) : RelativeLayout(c) {
    var binding : StoryBinding = StoryBinding.inflate(LayoutInflater.from(c))
    init {
        binding.image.setImageBitmap(bitmap)
        binding.image.clipToOutline = true
        this.id = View.generateViewId()
    }
}
