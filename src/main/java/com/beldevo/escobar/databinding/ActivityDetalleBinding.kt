/*
 * Looks up each view of the inflated activity_detalle layout once, so a screen reaches it through
 * a typed property. A view missing from the layout makes construction throw, because Kotlin checks
 * each platform-typed lookup against the non-null property type.
 */
package com.beldevo.escobar.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.beldevo.escobar.R

/**
 * Written by hand in place of the view binding that Android's build generates from activity_detalle.
 */
class ActivityDetalleBinding private constructor(val root: View) {
    val image: ImageView = root.findViewById(R.id.image)
    val cedula: TextView = root.findViewById(R.id.cedula)
    val name: TextView = root.findViewById(R.id.name)
    val telefono: TextView = root.findViewById(R.id.telefono)
    val oficio: TextView = root.findViewById(R.id.oficio)
    val contratista: TextView = root.findViewById(R.id.contratista)
    val typeingreso: TextView = root.findViewById(R.id.typeingreso)
    val escanear: Button = root.findViewById(R.id.escanear)

    companion object {
        // Inflates with no parent and without attaching, so root is not shown until the caller
        // sets it as the activity's content.
        fun inflate(inflater: LayoutInflater) =
            ActivityDetalleBinding(inflater.inflate(R.layout.activity_detalle, null, false))
    }
}
