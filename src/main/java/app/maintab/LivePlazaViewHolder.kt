/*
 * Plain holder for a PlazaView page that keeps no state of its own.
 */
package app.maintab

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LivePlazaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
