/*
 * Glide listener for one fine photo. On a successful load it switches the image to center-crop,
 * hides the fragment's photo loading panel and shows the photo title. A failed load changes
 * nothing on the screen.
 */
package app.ray.smartdriver.fines.fragment

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import ray.radardetector.R

class FinesPhotoLoadListener(
    private val ivFinesPhoto: ImageView,
    private val fragment: FinesDetailsFragment
    ) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false leaves the failure to Glide's normal handling for the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        ivFinesPhoto.scaleType = ImageView.ScaleType.CENTER_CROP
        fragment.binding.layoutLoadingPhotoFine.visibility = View.GONE
        fragment.binding.tvTitlePhoto.setText(R.string.finesPhotoTitle)
        fragment.binding.tvTitlePhoto.visibility = View.VISIBLE
        // Returning false lets Glide still set the drawable on the image view itself.
        return false
    }
}
