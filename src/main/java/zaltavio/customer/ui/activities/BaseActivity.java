/*
 * Gives every screen of the app a shared base activity. It creates one non-cancelable progress
 * dialog in onCreate, which subclasses show and dismiss around their network calls. It also routes
 * the Back key through a fragment hook and fragment back-stack popping. It offers helpers to
 * return to the options screen, load a camera image turned upright, and turn a bitmap into PNG
 * bytes.
 */
package zaltavio.customer.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import zaltavio.customer.Config;
import zaltavio.customer.R;
import zaltavio.customer.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class BaseActivity extends AppCompatActivity {
    public static final int CAMERA_IMAGE_CAPTURE = 0;
    public static final int CAMERA_PIC_REQUEST = 1337;
    /**
     * Exists only after onCreate has run, so subclasses must call super.onCreate before using it.
     */
    public ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pd = createProgressDialog(this);
    }

    public static ProgressDialog createProgressDialog(Context mContext){
        ProgressDialog progressDialog = new ProgressDialog(mContext, R.style.progress_bar_style);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    @Override
    public void onBackPressed() {
        moveFragmentToBack();
        // When the support fragment manager has back-stack entries, closeFragment pops one.
        // Otherwise Back is passed on only when this activity is not the task root, so on the root
        // activity Back does nothing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            closeFragment();
        } else {

            boolean isMain = isTaskRoot();
            if (isMain == false) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Empty hook that subclasses may override; it runs first on every Back press.
     */
    public void moveFragmentToBack() {

    }
    public void closeFragment(){
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * CLEAR_TOP finishes the activities above an existing OptionsActivity. The stored type is
     * passed along so that screen can rebuild for the current mode.
     */
    public void backToRoot(){
        Intent i = new Intent(this, OptionsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("type", Config.shared(this).getType());
        startActivity(i);
    }

    // Decodes the image file and rotates it upright according to its EXIF orientation
     public Bitmap getCapturedImage(Uri path) {
        File imgFile = new  File(path.getPath());

        Bitmap myBitmap = null;

        try {

            ExifInterface exif = new ExifInterface(path.getPath());
            // A missing orientation tag reads as 1, the normal orientation, which falls to the
            // default case below.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            InputStream in = new FileInputStream(imgFile);
             Bitmap b = BitmapFactory.decodeStream(in);
            in.close();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    myBitmap = Utilities.rotateImage(b, 270);

                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    myBitmap = Utilities.rotateImage(b, 180);

                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    myBitmap = Utilities.rotateImage(b, 90);
                    break;
                default:
                    myBitmap = Utilities.rotateImage(b, 0);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return myBitmap;
    }

    public byte[] getByteArray(Bitmap bitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG,100,stream);
        return stream.toByteArray();
    }
}
