/*
 * Rotates, mirrors and crops the camera activity's captured bitmap off the main thread and shows
 * the result in the picture review fragment. onPreExecute puts up a blocking spinner.
 * doInBackground reads the crop factors, orientation and camera facing from the fragment's
 * arguments and builds the new bitmap. onPostExecute closes the dialog and either shows the
 * picture or goes back. The fragment is held in an AtomicReference and checked for null and
 * attachment at each step.
 */
package de.zenvimex.logistics.habbl.work.cam

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.AsyncTask
import android.view.View
import android.widget.ImageView

import com.habbl.R

import de.zenvimex.logistics.habbl.work.R.id
import de.zenvimex.logistics.habbl.work.cam.fragments.FrgCamera
import de.zenvimex.logistics.habbl.work.cam.fragments.FrgPicOk
import de.zenvimex.logistics.habbl.work.helper.log.Logger

import java.util.concurrent.atomic.AtomicReference

internal class RotateBitmapTask(frgPicOk: FrgPicOk) : AsyncTask<Void?, Void?, Void?>() {
    private var progressDialog: ProgressDialog? = null
    private val fragmentRef: AtomicReference<FrgPicOk?> = AtomicReference<FrgPicOk?>(frgPicOk)
    /**
     * Written on the background thread and read in onPostExecute; null after any failure.
     */
    private var result: Bitmap? = null

    private fun dismissDialog() {
        if (progressDialog != null && progressDialog!!.isShowing()) {
            try {
                progressDialog!!.dismiss()
            } catch (e: Exception) {
                Logger.warningWithError(RotateBitmapTask::class.java, "Couldn't dismiss dialog", e)
            }
        }
    }

    override fun doInBackground(vararg voids: Void?): Void? {
        val fragment = fragmentRef.get()
        if (fragment != null) {
            val context = fragment.activity
            val args = fragment.arguments
            if (context != null && args != null) {
                try {
                    // The fragment's activity must be an ActCamera; any other type throws, is
                    // caught below, and leaves result null.
                    val cam : ActCamera? = fragment.activity as ActCamera?
                    result = cam?.capturedBitmap
                    if (result != null) {
                        val imageCropFactorH = args.getDouble("imageCropFactorH")
                        val imageCropFactorW = args.getDouble("imageCropFactorW")
                        val orientation = args.getInt("orientation")
                        val isFrontFacing = args.getBoolean("isFrontFacing")
                        val width = result!!.width.toDouble()
                        val height = result!!.height.toDouble()


                        val matrix = Matrix()
                        // Front-facing shots are mirrored around the centre first, then rotated by
                        // the orientation in degrees.
                        if (orientation > 0) {
                            if (isFrontFacing) {
                                matrix.postScale(-1f, 1f, (width / 2.0).toInt().toFloat(), (height / 2.0).toInt().toFloat())
                            }
                            matrix.postRotate(orientation.toFloat())
                        } else if (isFrontFacing) {
                            matrix.postScale(-1f, 1f, (width / 2.0).toInt().toFloat(), (height / 2.0).toInt().toFloat())
                        }

                        var newWidth = (width * imageCropFactorW).toInt()
                        var newHeight = (height * imageCropFactorH).toInt()

                        // For 90 and 270 degrees the crop factors swap axes. With a 4000x3000
                        // bitmap, factors W 0.5 and H 0.8 and orientation 90, newWidth = 4000*0.8
                        // = 3200 and newHeight = 3000*0.5 = 1500.
                        if (orientation == 90 || orientation == 270) {
                            newWidth = (width * imageCropFactorH).toInt()
                            newHeight = (height * imageCropFactorW).toInt()
                        }

                        // With FrgCamera.useATS, the whole bitmap is transformed first and then
                        // cropped from the top-left corner, with width and height taken the other
                        // way round for 90 and 270 degrees. Without it, the crop rectangle is
                        // taken from the source and then transformed.
                        if (FrgCamera.useATS) {
                            if (orientation != 90 && orientation != 270) {
                                result = Bitmap.createBitmap(result!!, 0, 0, width.toInt(), height.toInt(), matrix, true)
                                val mat = Matrix()
                                if (result != null) {
                                    result = Bitmap.createBitmap(result!!, 0, 0, newWidth, newHeight, mat, true)
                                }
                            } else {
                                result = Bitmap.createBitmap(result!!, 0, 0, width.toInt(), height.toInt(), matrix, true)
                                val mat = Matrix()
                                if (result != null) {
                                    result = Bitmap.createBitmap(result!!, 0, 0, newHeight, newWidth, mat, true)
                                }
                            }
                        } else
                            result = Bitmap.createBitmap(result!!, 0, 0, newWidth, newHeight, matrix, true)

                        if (result != null) {
                            // A side above 4096 pixels sends the bitmap through
                            // ImageHelper.scaleToMaxSide with 4000.
                            if (result!!.getHeight() > 4096 || result!!.getWidth() > 4096) {
                                result = ImageHelper.scaleToMaxSide(result!!, 4000)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure leaves result null, which onPostExecute treats as no picture.
                    Logger.info(RotateBitmapTask::class.java, "doInBackground")
                    result = null
                }
            }
        }
        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        val frgPicOk = fragmentRef.get()
        if (frgPicOk != null) {
            // The dialog is closed on every path; only an attached fragment receives the bitmap.
            if (frgPicOk.isAdded) {
                dismissDialog()
                frgPicOk.bitmapImage = result
                // With no picture view or no result, the activity goes back instead of showing
                // anything.
                if (frgPicOk.findCachedView(id.imgPicture) as ImageView? != null && result != null) {
                    val form = frgPicOk.findCachedView(id.imgPicture) as ImageView?
                    if (form != null) {
                        form.setImageBitmap(result)
                    }
                } else {
                    frgPicOk.activity?.onBackPressed()
                }
            } else {
                dismissDialog()
            }
        } else {
            dismissDialog()
        }
    }

    override fun onPreExecute() {
        val o = fragmentRef.get()
        val fragment = fragmentRef.get()
        var view: View? = null
        if (fragment != null) {
            view = fragment.view
        }
        // The dialog is only shown for a fragment that is attached and has a view; failures to
        // show it are printed and ignored.
        if (o != null && view != null) {
            if (o.isAdded) {
                try {
                    progressDialog = ProgressDialog(view.context)
                    if (o.context != null) {
                        progressDialog!!.setMessage(o.context!!.getString(R.string.processData))
                    }
                    progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                    progressDialog!!.setIndeterminate(true)
                    // Not cancelable, so the user waits until onPostExecute dismisses it.
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
