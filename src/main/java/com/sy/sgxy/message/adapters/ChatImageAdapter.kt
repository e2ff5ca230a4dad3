/*
 * Shows a list of image URLs as fixed-size thumbnails and opens a full-screen preview when one is
 * tapped. Each bind loads its URL through Glide and then attaches a click listener that starts
 * PicturePreviewKtActivity with a shared-element transition from the tapped view. The item count
 * is the list size, so each position maps to one entry of imageList.
 */
package com.sy.sgxy.message.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sy.sgxy.R
import com.sy.sgxy.user.activity.PicturePreviewKtActivity
import e7.c
import h1.j_2
import o1.i_2

class ChatImageAdapter(
    val context: Context,
    private val imageList: List<String> // 图片URL列表
) : RecyclerView.Adapter<ChatImageAdapter.ViewHolder>() {
    /**
     * Converts dp to pixels for the current screen and truncates toward zero. For example, 4 dp at
     * density 2.625 gives 10.5, which becomes 10.
     */
    private val dpConverter=  { dp: Float ->
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val url = imageList[position]
        val options = RequestOptions().sizeMultiplier(0.5f).g(j_2.a).centerCrop()
        // The override asks for 120×160 dp in pixels, so on a density 3.0 screen the target is
        // 360×480 px whatever the source size.
        Glide.with(context)
            .j()
            .load(url)
            .apply(options)
            .override(dpConverter(120f), dpConverter(160f))
            .transform(i_2(), c(dpConverter(4f), 0))
            .into(holder.image)

        holder.image.setOnClickListener {
            val intent = Intent(context, PicturePreviewKtActivity::class.java).apply {
                putExtra("isFromDiary", false)
                putExtra("url", url)
            }
            // The cast requires the adapter to be built with an Activity context. The tapped
            // ImageView is paired with the transition name sharedImage.
            val transition = ActivityOptionsCompat.makeSceneTransitionAnimation(
                context as Activity,
                holder.image,  // 共享元素
                "sharedImage"
            )
            context.startActivity(intent, transition.toBundle())
        }

    }

    override fun getItemCount(): Int {
        return imageList.size
    }
}
