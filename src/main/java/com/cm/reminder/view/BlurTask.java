/*
 * Blurs a bitmap in the background with AsyncTask. onPreExecute allocates an output bitmap of the
 * same size, doInBackground convolves each pixel with a 7x7 binomial kernel, and onPostExecute
 * passes the result to the callback. Only ARGB_8888 sources are processed; for any other config
 * the output is left as newly created. A static helper separately renders a background resource at
 * screen size and sets it as a view's background.
 */
package com.cm.reminder.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;

import com.cm.reminder.R;

public class BlurTask extends AsyncTask<Void, Double, Void>  {

    private BlurCallback callback;
    private Bitmap sourceBitmap;
    private Bitmap blurredBitmap;

    public BlurTask(Bitmap sourceBitmap, BlurCallback callback) {
        this.sourceBitmap = sourceBitmap;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The output is created here, before doInBackground runs, with the source's width, height
        // and config so every setPixel coordinate in the blur loop is in range.
        this.blurredBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), sourceBitmap.getConfig());
    }

    @Override
    protected Void doInBackground(Void... args) {
        return runBlur(args);
    }

    protected Void runBlur(Void... args) {
        blurBitmap(sourceBitmap, blurredBitmap);
        return null;
    }

    @Override
    protected void onProgressUpdate(Double... values) {
        onProgress(values);
    }

    protected void onProgress(Double... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void args) {
        onBlurFinished(args);
    }

    protected void onBlurFinished(Void args) {
        super.onPostExecute(args);
        // The callback is optional; when it is null, the blurred bitmap is not handed anywhere.
        if (callback != null)
            callback.onBlurred(blurredBitmap);
    }


    /**
     * blur algorithm which uses 7x7 Binomial kernel matrix
     *
     * @param sourceBitmap source Bitmap to be blurred
     * @param blurredBitmap blurred Bitmap
     */
    private void blurBitmap(Bitmap sourceBitmap, Bitmap blurredBitmap) {
        int kernelWidth = 7, kernelHeight = 7;
        // Only ARGB_8888 sources are blurred; any other config leaves the output bitmap untouched.
        if (sourceBitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            KernelWeights kernelWeights = new BinomialKernel(kernelHeight, kernelWidth);
            // Each output pixel reads only the source bitmap, so earlier writes never feed later
            // pixels; each pixel costs 49 getPixel calls.
            for (int y = 0; y < sourceBitmap.getHeight(); y++) {
                for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                    blurredBitmap.setPixel(x, y,
                            computeKernelPixel(kernelWidth, kernelHeight, y, x, sourceBitmap, kernelWeights));
                }
            }
        }
    }

    /**
     * computes new pixel value which is determined as the weighted sum of its neighbour pixels
     *
     * @param kernelWeights kernel weights
     */
    private int computeKernelPixel(int kernelWidth, int kernelHeight, int y, int x,
                                   Bitmap sourceBitmap, KernelWeights kernelWeights) {
        // An even size has no centre cell, so the pixel becomes 0, which is transparent black.
        if (kernelWidth % 2 == 0 || kernelHeight % 2 == 0)
            return 0;
        int pixR = 0, pixG = 0, pixB = 0, pix = 0;
        int k = 0;
        // i and j walk source rows y-3..y+3 and columns x-3..x+3 for a 7x7 kernel, while k and l
        // count the matching kernel row and column from 0.
        for (int i = y - kernelHeight / 2; i <= y + kernelHeight / 2; i++) {
            int l = 0;
            for (int j = x - kernelWidth / 2; j <= x + kernelWidth / 2; j++) {
                if (i >= 0 && i < sourceBitmap.getHeight() && j >= 0 && j < sourceBitmap.getWidth()) {
                    pix = sourceBitmap.getPixel(j, i);
                } else {
                    // A neighbour outside the bitmap is replaced by the centre pixel, so edge
                    // pixels lean toward their own colour instead of darkening.
                    pix = sourceBitmap.getPixel(x, y);
                }
                pixR += ((pix & 0x00FF0000) >> 16) * kernelWeights.getWeight(k, l);
                pixG += ((pix & 0x0000FF00) >> 8) * kernelWeights.getWeight(k, l);
                pixB += (pix & 0x000000FF) * kernelWeights.getWeight(k, l);
                l++;
            }
            k++;
        }
        // Each channel sum is divided by the total weight and alpha is forced to 0xFF. For
        // example, a uniform red value of 200 gives 200*4096/4096 = 200.
        return (0xFF000000 | ((int) (pixR * 1.0 / kernelWeights.getTotalWeight()) << 16)
                | ((int) (pixG * 1.0 / kernelWeights.getTotalWeight()) << 8)
                | ((int) (pixB * 1.0 / kernelWeights.getTotalWeight())));
    }

    public static void applyBackgroundBlur(View view, int drawable) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        // A full-screen ARGB_8888 bitmap is drawn once from the background resource and wrapped as
        // a BitmapDrawable, so the view's background is a fixed-size image.
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getResources().getDrawable(R.drawable.shape_gauss_asr_bg);
        bgDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        bgDrawable.draw(canvas);
        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
    }
}
