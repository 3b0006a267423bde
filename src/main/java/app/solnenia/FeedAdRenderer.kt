/*
 * Fills a native ad layout with the ad's title, description and image, then registers the whole
 * parent as the ad's click area. The show callback fires only after the image bitmap arrives
 * through ImageLoadTarget. This renderer never calls notifyClick, so clicks are left to the ad
 * data's own registration.
 */
package app.solnenia

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.base.view.radius.RadiusTextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.coohua.adsdkgroup.model.CAdData
import com.cydenex.firtree.R
import app.common.ImageLoader
import java.util.ArrayList

class FeedAdRenderer : AdViewRenderer() {
   override fun render(data: CAdData<Any>?, activity: Activity, parent: ViewGroup) {
      // Null data or a destroyed activity leaves the parent untouched, including its visibility.
      if (data == null || activity.isDestroyed) {
         return
      }
      parent.visibility = View.VISIBLE
      val title = parent.findViewById<TextView>(R.id.title)
      val desc = parent.findViewById<TextView>(R.id.text)
      val imageView = parent.findViewById<ImageView>(R.id.iv)
      val placeImage = parent.findViewById<ImageView>(R.id.preview)
      val button = parent.findViewById<RadiusTextView>(R.id.tv_ad_download)
      // Missing text becomes an empty string, so earlier text in these views is always
      // overwritten.
      desc?.text = data.desc ?: ""
      title?.text = data.title ?: ""
      // The placeholder is set before the image load starts, so it shows whether or not the bitmap
      // arrives.
      placeImage?.setImageResource(R.drawable.place_ad_image)
      imageView?.apply {
         ImageLoader.loadBitmap(activity, data.imageUrl, ImageLoadTarget(this, this@FeedAdRenderer))
      }
      // Unlike the other lookups, this one is used without a null check, so the parent layout must
      // contain tv_ad_download.
      button.visibility = View.VISIBLE
      // The same one-item list, holding only the parent, is passed as both click-view arguments.
      val clickViews: MutableList<View> = ArrayList()
      clickViews.add(parent)
      data.registerClickView(activity, parent, clickViews, clickViews)
   }

   /**
    * Glide target that puts the loaded bitmap in the image view and only then reports the ad as
    * shown.
    */
   class ImageLoadTarget(private val imageView:ImageView,private val renderer: FeedAdRenderer): SimpleTarget<Bitmap>() {

      override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
         imageView.setImageBitmap(bitmap)
         renderer.notifyShow()
      }
   }
}
