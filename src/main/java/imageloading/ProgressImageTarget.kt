package imageloading

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/** Loads an image into imageView; the progress bar shows until the image or its error image is there. */
class ProgressImageTarget(private val imageView: ImageView, private val progressBar: ProgressBar) : Target {
    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        progressBar.visibility = View.GONE
        imageView.setImageBitmap(bitmap)
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        progressBar.visibility = View.GONE
        imageView.setImageDrawable(errorDrawable)
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        progressBar.visibility = View.VISIBLE
    }
}
