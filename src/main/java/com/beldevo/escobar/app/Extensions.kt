/*
 * Extension helpers shared by the app's screens. They parse a fixed-position QR string, load
 * images with Glide (circular ones can get a drawn border ring), hash text to MD5 hex and show
 * blocking dialogs. They also watch EditText changes, register broadcast receivers, validate input
 * and read app info. toast, getVersionApp and the close-session dialog depend on EscobarApp, so
 * they need its onCreate to have run first.
 */
package com.beldevo.escobar.app

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.beldevo.escobar.R
import com.beldevo.escobar.ui.login.Login

import java.math.BigInteger
import java.security.MessageDigest
import java.util.UUID

import org.jetbrains.anko.startActivity

// Takes characters 48..57 and strips leading zeros, keeping at least one digit
fun String.getCedula(): String {
    // subSequence takes indexes 48 to 57 inclusive, so a string shorter than 58 characters throws
    // IndexOutOfBoundsException.
    val cedula = this.subSequence(48, 58)
    // The lookahead (?!$) stops before the last character, so "0000012345" becomes "12345" and
    // "0000000000" becomes "0".
    return "^0+(?!$)".toRegex().replaceFirst(cedula, "")
}

/**
 * Only the length decides: under 150 characters is true and anything longer is false, whatever the
 * content.
 */
fun String.isStringQR(): Boolean {
    return length < 150
}

/**
 * Asks Glide for a 1000x1400 pixel result, shows the colorGrisSuave colour while loading and
 * cross-fades the image in.
 */
fun ImageView.loadImage(url: String?) {
    Glide.with(this)
        .load(url)
        .override(1000, 1400)
        .apply(RequestOptions.placeholderOf(R.color.colorGrisSuave))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}

fun Activity.setWindowFullScreen() {
    // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen decorations, and it is set
    // only on API 19 and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }
}

fun String.md5(): String {
    val md = MessageDigest.getInstance("MD5")
    // Signum 1 makes the 16-byte digest positive, and toString(16) drops leading zero digits, so
    // padStart restores the full 32 hex characters.
    return BigInteger(1, md.digest(toByteArray())).toString(16).padStart(32, '0')
}

fun AppCompatActivity.initAppBar() {
    // The layout must contain a Toolbar with the id R.id.toolbar.
    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    setSupportActionBar(toolbar)
    // The !! throws if no support action bar exists, and the empty title hides the screen name on
    // the toolbar.
    supportActionBar!!.setTitle("")
}

fun Context.showDialog(message: String?) {
    MaterialDialog(this).show {
        icon(R.drawable.image_dialog)
        title(text = message)
        // Back and outside taps can't close the dialog; only Aceptar closes it, and it does
        // nothing else.
        cancelable(false)
        positiveButton(text = "Aceptar") {}
    }
}

/**
 * Aceptar wipes all stored preferences, opens Login and finishes the given activity, while
 * Cancelar only closes the dialog.
 */
fun Context.showDialogCloseSession(message: String?, activity: Activity) {
    MaterialDialog(this).show {
        icon(R.drawable.image_dialog)
        title(text = message)
        positiveButton(text = "Aceptar") {
            EscobarApp.clearSharedPreferences()
            startActivity<Login>()
            activity.finish()
        }
        negativeButton(text = "Cancelar") {}
    }
}

fun toast(message: String?) {
    // Uses the application context, so no activity is needed.
    Toast.makeText(EscobarApp.appContext, message, Toast.LENGTH_LONG).show()
}

/**
 * Glide crops the bitmap to a circle, then setResource adds a border ring when borderSize is above
 * 0 and wraps the result in a circular RoundedBitmapDrawable. A null resource sets a null
 * drawable.
 */
fun <T> ImageView.loadCircularImage(model: T, borderSize: Float = 12f, borderColor: Int = Color.MAGENTA) {
    Glide.with(context).asBitmap().load(model).placeholder(R.drawable.ic_hipster)
        .apply(RequestOptions.circleCropTransform())
        .into(object : BitmapImageViewTarget(this) {
            override fun setResource(resource: Bitmap?) {
                val bitmap = resource?.let {
                    if (borderSize > 0) resource.createBitmapWithBorder(
                        borderSize,
                        borderColor
                    ) else resource
                }
                setImageDrawable(resource?.let {
                    RoundedBitmapDrawableFactory.create(resources, bitmap).apply {
                        isCircular = true
                    }
                })
            }
        })
}

/**
 * Example: a 100x100 bitmap with borderSize 12 gives a 124x124 output, with the circle centre at
 * (62,62) and radius 50. The bitmap is drawn at offset 12, and a 12-pixel stroke centred on radius
 * 50 covers radii 44 to 56.
 */
fun Bitmap.createBitmapWithBorder(borderSize: Float, borderColor: Int = Color.WHITE): Bitmap {
    val diameter = ((2 * borderSize).toInt())
    val bitmapWidth = width / 2
    val bitmapHeight = height / 2
    val circleRadius = Math.min(bitmapWidth, bitmapHeight).toFloat()
    val xCenterBitmap = (bitmapWidth + borderSize)
    val yCenterBitmap = (bitmapHeight + borderSize)
    val outputImage = Bitmap.createBitmap(
        width + diameter,
        height + diameter,
        Bitmap.Config.ARGB_8888
    )
    val paint = Paint() //base paint
    val canvas = Canvas(outputImage)
    // Starts fully transparent so that pixels outside the circle stay clear after the SRC_IN step.
    canvas.drawARGB(0, 0, 0, 0)
    paint.isAntiAlias = true
    paint.style = Paint.Style.FILL
    canvas.drawCircle(
        xCenterBitmap,
        yCenterBitmap,
        circleRadius,
        paint
    )
    // SRC_IN keeps the bitmap's pixels only where the filled circle has already set alpha.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, borderSize, borderSize, paint)
    // Clearing the mode lets the border stroke paint normally on top of the image.
    paint.xfermode = null
    paint.style = Paint.Style.STROKE
    paint.color = borderColor
    paint.strokeWidth = borderSize
    canvas.drawCircle(
        xCenterBitmap,
        yCenterBitmap,
        circleRadius,
        paint
    )
    return outputImage
}

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    // Each call adds another watcher, so calling it twice fires both callbacks.
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // A null Editable turns into the text "null" here.
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    })
}

fun EditText.setEndPositionCursor() {
    // For the text "abc" this puts the caret at 3, after the last character.
    setSelection(this.text.length)
}

fun <T : View> View.find(id: Int): T = findViewById(id)

/**
 * Registers rather than sends: each matching broadcast passes its intent to onReceive. The
 * receiver is returned so the caller can unregister it, and on a null Context it is returned
 * without being registered.
 */
fun Context?.sendBroadcastReceiver(
    intentFilter: IntentFilter,
    onReceive: ((intent: Intent?) -> Unit)
): BroadcastReceiver {
    val onBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) = onReceive.invoke(intent)
    }
    this?.registerReceiver(onBroadcastReceiver, intentFilter)
    return onBroadcastReceiver
}

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    // With attachToRoot false, the parent only supplies layout params and the view comes back
    // unattached.
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

/**
 * True when the field holds at least one character, and whitespace counts.
 */
fun EditText.isValidTextField(): Boolean = text.isNotEmpty() && text != null

fun String.isValidEmail(): Boolean =
    !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()


fun String.isEmailValid(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * Flag 0 hides the keyboard without extra conditions, using the window token of the given view.
 */
fun Context.hideKeyboard(view: View) {
    val input = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    input.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Returns a random version 4 UUID as 36 characters with hyphens.
 */
fun getUUID() = UUID.randomUUID().toString()

/**
 * Reads versionName from the installed package's info, and that value can be null.
 */
@Throws(PackageManager.NameNotFoundException::class)
fun getVersionApp(): String? {
    return EscobarApp.appContext.packageManager
        .getPackageInfo(EscobarApp.appContext.packageName, 0).versionName
}
