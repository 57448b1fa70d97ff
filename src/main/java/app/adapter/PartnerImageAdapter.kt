/*
 * Shows a RecyclerView row of square partner images, one per network id, plus an optional trailing
 * "more" icon when showMore is true. getItemCount adds that extra slot. onBindViewHolder
 * recognises it by a position equal to the list size; every other position loads the banner URL
 * from CardHelper through Glide, with a placeholder and error image.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evberen.scope.R

import app.utils.CardHelper

class PartnerImageAdapter(private var mActivity: Activity, private var networkIds: List<Int>,private var showMore : Boolean) :
    RecyclerView.Adapter<PartnerImageAdapter.ImageViewHolder>() {

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {

        // params and paramsPartner are the same LayoutParams object seen through two types,
        // because a cast does not copy it, so the margins and size set below all land on the image
        // view's own params.
        val params = holder.getImageView().getLayoutParams()
        val paramsPartner = holder.getImageView().layoutParams as ViewGroup.MarginLayoutParams
        paramsPartner.rightMargin = mActivity.resources.getDimension(R.dimen._6swdp).toInt()
        paramsPartner.leftMargin = mActivity.resources.getDimension(R.dimen._6swdp).toInt()
        paramsPartner.topMargin = mActivity.resources.getDimension(R.dimen._13swdp).toInt()

        params.width = mActivity.resources.getDimension(R.dimen._40swdp).toInt()
        params.height = mActivity.resources.getDimension(R.dimen._40swdp).toInt()
         // With 3 ids and showMore true, positions 0–2 load banners and position 3 (equal to size)
         // shows ic_more. With showMore false, position never reaches size, so the else branch
         // handles every item.
         if (position==networkIds.size && showMore) {
             Glide.with(mActivity).load(R.drawable.ic_more).into(holder.getImageView())
         }
         else
             Glide.with(mActivity).load(CardHelper.getNetworkBannerUrl(networkIds[position])).placeholder(R.drawable.default_square_image).error(R.drawable.default_square_image).thumbnail(0.1f).into(holder.getImageView())

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.partner_image_view, parent, false)
        return ImageViewHolder(itemView)
    }

    /**
     * The extra item exists only when showMore is true, and must match the position check in
     * onBindViewHolder.
     */
    override fun getItemCount(): Int {
        if (showMore)
        return networkIds.size+1
        else
            return networkIds.size
    }

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageView: ImageView

        init {
            // The root of the partner_image_view layout must be an ImageView, or this cast throws
            // ClassCastException.
            this.imageView = view as ImageView
        }

        fun getImageView(): ImageView {
            return imageView
        }
    }

}
