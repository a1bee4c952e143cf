/*
 * Shows a list of issue rows for one step of a vehicle workflow and turns the list adapter's
 * callbacks into navigation, photo capture and server requests. The row set comes from whichever
 * enum arrives in the "type" extra. Form values build up in the application's shared parameter
 * store. Each "next damage" press snapshots the current parameters and images into Config's
 * multiple-items list, clears the store and opens a fresh copy of this screen with a higher "next"
 * count. finishDamage then uploads the queued snapshots one at a time, starting each request from
 * the previous one's success callback, and finally clears everything and returns to the root.
 */
package zaltavio.customer.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import zaltavio.customer.ZaltaVioApplication;
import zaltavio.customer.Config;
import zaltavio.customer.R;
import zaltavio.customer.Utilities;
import zaltavio.customer.enums.CarDetailsType;
import zaltavio.customer.enums.ControlType;
import zaltavio.customer.enums.IssueType;
import zaltavio.customer.enums.OptionsType;
import zaltavio.customer.events.AlertDialogListener;
import zaltavio.customer.model.Damages;
import zaltavio.customer.model.Part;
import zaltavio.customer.model.Plate;
import zaltavio.customer.model.Supplier;
import zaltavio.customer.network.Request;
import zaltavio.customer.ui.adapters.IssueAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kishan.askpermission.AskPermission;
import com.kishan.askpermission.ErrorCallback;
import com.kishan.askpermission.PermissionCallback;
import com.kishan.askpermission.PermissionInterface;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the adapter's callback and as both AskPermission callbacks, so every row action and
 * every permission outcome comes back to this one instance.
 */
public class IssueActivity extends BaseActivity implements IssueAdapter.IssueAdapterCallback, PermissionCallback, ErrorCallback {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.issueListView)
    ListView issueListView;

    /**
     * Set only when the "type" extra is an OptionsType. At most one of type, carType and issueType
     * is filled from that extra, and later checks test them in that order.
     */
    private OptionsType type;

    /**
     * Rebuilt from the integer "controlType" extra through fromId. It stays null when the extra is
     * absent, and then loadAdapter leaves the adapter's control type untouched.
     */
    private ControlType controlType;

    private CarDetailsType carType;

    /**
     * The rows the adapter renders. onCheckboxPressed replaces the list when the insurance
     * checkbox changes.
     */
    private ArrayList<IssueType> rows;

    private IssueAdapter issueAdapter;

    private IssueType issueType;

    /**
     * Bitmaps from the camera or gallery, capped at 5 by addPicture. The same list is handed to
     * every adapter built here, and addImages turns it into "images[i]" parameters.
     */
    private ArrayList<Bitmap> images;

    /**
     * Content URI from FileProvider, passed to the camera app as its output target and granted to
     * every app that can handle the capture intent.
     */
    private Uri fileUri;

    /**
     * Holds "file:" plus the temp file's absolute path, set by createImageFile. onActivityResult
     * parses it back because the camera writes to that file rather than returning the image.
     */
    private String mCurrentPhotoPath = "";

    /**
     * Option chosen in the "Upload Photo" dialog (0 camera, anything else gallery). It is kept in
     * a field because the choice is needed again only after the asynchronous permission request
     * returns.
     */
    private int currentIndex = 0;

    /**
     * Number of entries already queued before this screen, received through the "next" extra.
     * Starting at 0, screens get 1, 2 and 3, and the screen holding 3 refuses to queue further.
     */
    private int nextDamage = 0;

    /**
     * Carried from screen to screen and passed to the insurance and glass uploads. A value of 0
     * means none was supplied and is not forwarded.
     */
    private int customerId = 0;

    /**
     * Index in Config's multiple items of the upload in flight. It advances only from a success
     * callback.
     */
    private int uploadIndex = 0;

    /**
     * True once finish has queued this screen's entry, so a finish after a failed upload takes that
     * entry back before queuing it again.
     */
    private boolean queued = false;

    /**
     * Passed to every new adapter. onDamagePressed changes it and rebuilds the adapter.
     */
    private String deliveryDamageType = "";

    private ZaltaVioApplication application;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_issue);
        // Binding must follow setContentView so issueListView resolves before loadAdapter uses it.
        ButterKnife.bind(this);

        if (this.images == null)
            this.images = new ArrayList<Bitmap>();

        this.application = (ZaltaVioApplication) getApplicationContext();
        if (this.getIntent().getExtras() != null) {
            // The single "type" key may hold any of three enum classes. The instanceof chain
            // decides which field receives it.
            Object object = this.getIntent().getExtras().get("type");
            if (object instanceof OptionsType) {
                this.type = (OptionsType) this.getIntent().getExtras().get("type");
            } else if (object instanceof CarDetailsType) {
                this.carType = (CarDetailsType) this.getIntent().getExtras().get("type");
            } else if (object instanceof IssueType) {
                this.issueType = (IssueType) this.getIntent().getExtras().get("type");
            }

            // getInt returns 0 both for a missing key and for a stored 0, so both cases leave the
            // field at its default of 0.
            if (this.getIntent().getExtras().getInt("next") != 0) {
                this.nextDamage = this.getIntent().getExtras().getInt("next");
            }
            if (this.getIntent().getExtras().getInt("customer_id") != 0) {
                this.customerId = this.getIntent().getExtras().getInt("customer_id");
            }
            // get is checked for null first because getInt alone cannot tell an absent key from a
            // stored 0.
            if (this.getIntent().getExtras().get("controlType") != null)
                this.controlType = ControlType.fromId(this.getIntent().getExtras().getInt("controlType"));
        }

        // issueRows(false) starts with the unchecked insurance variant, which matches the
        // checkbox's initial state before onCheckboxPressed swaps it.
        if (this.type != null) {
            this.rows = this.type.issueRows(false);
        } else if (this.carType != null) {
            this.rows = carType.issueRows();
        } else {
            this.rows = this.issueType.issueRows(false);
        }

        this.loadAdapter();

        // Seeds glass defaults so a submission carries them even when the user never changes those
        // rows.
        if (this.type == OptionsType.glass) {
            this.application.setParam("damage_type", "Crushed");
            this.application.setParam("glass_type", "Windshield");
            this.application.setParam("is_insurance", 0);
        }

        // supplier_id is stored as the first supplier's name here. getSupplierId later swaps it
        // for the numeric id just before the parameters are snapshotted. If there are no
        // suppliers, the key is never set.
        if (this.issueType == IssueType.partsOrderList || this.issueType == IssueType.orderParts) {
            ArrayList<Supplier> suppliers = Config.shared(this).getSuppliers();
            Plate plate = Config.shared(this).getPlate();
            if (suppliers.size() != 0)
                this.application.setParam("supplier_id", suppliers.get(0).getName());
            this.application.setParam("car_id", (int) plate.getId());
            this.application.setParam("supervisor", 0);
        }
    }

    /**
     * Builds the first adapter. Only this path installs the touch listener.
     */
    private void loadAdapter() {
        this.issueAdapter = new IssueAdapter(this, this.rows, this.images, this, this.deliveryDamageType);
        if (this.controlType != null)
            this.issueAdapter.setControlType(this.controlType);
        this.issueListView.setAdapter(this.issueAdapter);
        this.issueListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utilities.hideKeyboard(IssueActivity.this);
                return false;
            }
        });
    }

    @Override
    public void onPlatePressed(Plate plate, IssueType type) {
        if (type == IssueType.controlList || type == IssueType.controlOutList || type == IssueType.pickupList || type == IssueType.deliverList)
            this.getProduction(plate, type);
        else if (type == IssueType.partsDeliveredList) {
            Config.shared(this).setCurrentPlate(plate);
            this.getDeliveredParts(type);
        } else {
            Config.shared(this).setCurrentPlate(plate);
            Intent i = new Intent(this, IssueActivity.class);
            i.putExtra("type", type);
            this.startActivity(i);
        }
    }

    @Override
    public void onDamagePressed(String damage) {
        this.deliveryDamageType = damage;
        this.reloadAdapter();
    }

    @Override
    public void onPartPressed(final Part part, final IssueType type) {
        String[] options = {"Ok", "Defect"};
        Utilities.createAlertDialog(this, "Pick condition of part", options, new AlertDialogListener() {
            @Override
            public void onIndex(Integer index) {
                Log.v("Index: ", String.valueOf(index));
                IssueActivity.this.application.setParam("defect", index);
                IssueActivity.this.condition(String.valueOf((int) part.getId()), type);
            }
        });
    }

    @Override
    public void onCheckboxPressed(boolean isChecked, IssueType t) {
        if (t == IssueType.insurance && type != null) {
            this.rows = this.type.issueRows(isChecked);
            this.reloadAdapter();
        } else if (t == IssueType.insurance && issueType != null) {
            this.rows = this.issueType.issueRows(isChecked);
            this.reloadAdapter();
        }

    }

    @Override
    public void onPlayStopPressed(IssueType type) {
        Intent i = new Intent(this, IssueActivity.class);
        i.putExtra("type", type);
        this.startActivity(i);
    }

    @Override
    public void onPausePressed() {
        this.setProduction();
    }

    @Override
    public void onSignPressed() {
        Intent i = new Intent(this, SignActivity.class);
        this.startActivity(i);
    }

    @Override
    public void onStartPressed() {
        this.finish();
    }

    @Override
    public void addPicture() {
        if (this.images.size() == 5) {
            Utilities.showToast(this.getResources().getString(R.string.issue_picture_limit), this);
        } else {
            String[] sources = {"Camera", "Photo Library"};
            Utilities.createAlertDialog(this, "Upload Photo", sources, new AlertDialogListener() {
                @Override
                public void onIndex(Integer index) {
                    IssueActivity.this.currentIndex = index;
                    new AskPermission.Builder(IssueActivity.this).setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).setCallback(IssueActivity.this).setErrorCallback(IssueActivity.this).request(1);
                }
            });
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        Log.v("Camera", "onPermissionsGranted");
        if (this.currentIndex == 0) {
            launchCamera();
        } else {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickPhoto, 1);
        }
    }

    @Override
    public void onShowRationalDialog(PermissionInterface permissionInterface, int requestCode) {

    }

    @Override
    public void onShowSettings(PermissionInterface permissionInterface, int requestCode) {

    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    /**
     * The file is created first so its path is already in mCurrentPhotoPath when the result comes
     * back. Read and write grants go to every app that can handle the capture intent, because the
     * chooser may pick any of them. Any failure, such as an IOException from createImageFile, is
     * printed and no camera opens.
     */
    public void launchCamera() {
        try {
            fileUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", createImageFile());

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

            // Starts the camera, with request code CAMERA_PIC_REQUEST, only when some activity can
            // handle the intent. Otherwise nothing happens.
            if (intent.resolveActivity(this.getApplicationContext().getPackageManager()) != null) {
                startActivityForResult(intent, CAMERA_PIC_REQUEST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    // A gallery pick returns a content URI in data. It is decoded and passed
                    // through rotateImage with 0 before being added. Decode or stream failures are
                    // printed and no image is added.
                    InputStream imageStream = this.getContentResolver().openInputStream(data.getData());
                    final Bitmap image = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    Bitmap bitmap = Utilities.rotateImage(image, 0);
                    addImage(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == CAMERA_PIC_REQUEST) {
                // The camera wrote to the file created earlier, so the path comes from
                // mCurrentPhotoPath rather than from data. Parsing "file:/a/b.jpeg" gives getPath
                // "/a/b.jpeg", which the media scanner then indexes so the photo shows in the
                // gallery.
                Uri imageUri = Uri.parse(this.mCurrentPhotoPath);
                Bitmap bitmap = this.getCapturedImage(imageUri);
                addImage(bitmap);
                MediaScannerConnection.scanFile(this, new String[]{imageUri.getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });

            }
        }
    }

    private File createImageFile() throws IOException {
        // Builds the prefix "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus "_". createTempFile adds
        // a unique part before ".jpeg", so two shots in the same second still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The mkdirs result is not checked. If the directory cannot be made, createTempFile throws
        // and launchCamera catches it.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(imageFileName, ".jpeg", storageDir);
        this.mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Appends the bitmap and rebuilds the adapter so the new thumbnail appears.
     */
    private void addImage(Bitmap bitmap) {
        this.images.add(bitmap);
        this.reloadAdapter();
    }

    @Override
    public void finishDamage() {
        if (this.queued) {
            Config.shared(this).getMultipleItems().remove(Config.shared(this).getMultipleItems().size() - 1);
            this.queued = false;
        }
        if (this.type == OptionsType.insurance) {
            this.insurance();
        } else if (this.type == OptionsType.glass) {
            this.glass();
        } else if (this.issueType == IssueType.partsOrderList || this.issueType == IssueType.orderParts) {
            this.parts();
        } else if (this.issueType == IssueType.addNewDamage) {
            this.addNewDamage();
        } else {
            this.backToRoot();
        }
    }

    /**
     * Converts supplier_id from a supplier name to its numeric id, matching case-insensitively. If
     * no name matches, the value stays as it was, and if the key is absent nothing changes.
     */
    private void getSupplierId() {
        ArrayList<Supplier> suppliers = Config.shared(this).getSuppliers();
        for (Supplier supplier : suppliers) {
            if (this.application.hasParam("supplier_id")) {
                // An id converted by an earlier finish is read as its text and matches no name.
                String supplierName = String.valueOf(this.application.getParam("supplier_id"));
                if (supplier.getName().equalsIgnoreCase(supplierName)) {
                    this.application.setParam("supplier_id", (int) supplier.getId());
                    break;
                }
            }
        }
    }

    @Override
    public void onFeedbackPressed() {
        this.pd.show();
        Request.getInstance(this).getNetworkManager().feedback(this.application.getJSONParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                IssueActivity.this.application.resetParams();
                IssueActivity.this.backToRoot();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                IssueActivity.this.pd.dismiss();
                Log.v("Errorr: ", String.valueOf(errorResponse));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.v("Error: ", String.valueOf(statusCode));
                IssueActivity.this.pd.dismiss();
            }
        });
    }

    @Override
    public void nextDamage() {
        if (this.nextDamage == 3) {
            Utilities.showToast("You can enter only 4 damages.", this);
        } else {
            Intent i = new Intent(this, IssueActivity.class);
            if (this.type != null) {
                i.putExtra("type", this.type);
            } else if (this.carType != null) {
                i.putExtra("type", this.carType);
            } else {
                i.putExtra("type", this.issueType);
            }
            if (this.customerId != 0)
                i.putExtra("customer_id", this.customerId);
            // Only insurance, glass, new damage and parts flows queue entries here. The order is:
            // convert the supplier, add images to the parameters, snapshot them into Config, then
            // reset so the next screen starts empty. The new screen also has its own empty images list.
            if (this.type == OptionsType.insurance || this.type == OptionsType.glass || this.issueType == IssueType.addNewDamage || this.issueType == IssueType.partsOrderList || this.issueType == IssueType.orderParts) {
                if (this.issueType == IssueType.partsOrderList || this.issueType == IssueType.orderParts) {
                    this.getSupplierId();
                }
                this.addImages();
                Config.shared(this).setMultipleItems(this.application.getRequestParams());
                this.application.resetParams();
            }
            // The counter on this screen also advances, so coming back and pressing again
            // continues from the higher value.
            this.nextDamage = this.nextDamage + 1;
            i.putExtra("next", this.nextDamage);
            this.startActivity(i);
        }

    }

    @Override
    public void onPdfPressed(String pdf) {
        Intent i = new Intent(this, BrowserActivity.class);
        i.putExtra("pdf", pdf);
        this.startActivity(i);
    }

    @Override
    public void typeClicked(IssueType type) {
        if (type == IssueType.finishNext) {
            Intent i = new Intent(this, OptionsActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(i);
        } else {
            Intent i = new Intent(this, IssueActivity.class);
            i.putExtra("type", type);
            this.startActivity(i);
        }
    }

    @Override
    public void reload() {
        this.reloadAdapter();
    }

    private void reloadAdapter() {
        // A new adapter is built instead of calling notifyDataSetChanged, because rows, images and
        // deliveryDamageType are taken only at construction.
        this.issueAdapter = new IssueAdapter(this, this.rows, this.images, this, this.deliveryDamageType);
        if (this.controlType != null)
            this.issueAdapter.setControlType(this.controlType);
        this.issueListView.setAdapter(this.issueAdapter);
    }

    /**
     * Each bitmap becomes a fresh byte stream under an indexed key, so two images give "images[0]"
     * and "images[1]". These must be added before getRequestParams is snapshotted.
     */
    private void addImages() {
        for (int i = 0; i < this.images.size(); i++) {
            final Bitmap bitmap = this.images.get(i);
            InputStream inputStream = new ByteArrayInputStream(Utilities.toByteArray(bitmap));
            this.application.setParam("images[" + i + "]", inputStream);
        }
    }

    /**
     * The current screen is queued only when a "location" parameter exists. Otherwise only entries
     * queued earlier by nextDamage are uploaded, and with none nothing is sent.
     */
    private void insurance() {
        if (this.application.getParam("location") != null) {
            this.addImages();
            Config.shared(this).setMultipleItems(this.application.getRequestParams());
            this.queued = true;
        }
        if (Config.shared(this).getMultipleItems().size() != 0) {
            this.pd.show();
            this.multipleInsurance();
        }
    }

    private void multipleInsurance() {
        // Sends the item at uploadIndex. Uploads are strictly sequential, because the next request
        // starts only inside the previous one's success callback.
        RequestParams params = Config.shared(this).getMultipleItems().get(this.uploadIndex);
        Request.getInstance(this).getNetworkManager().insuranceDamage(this.customerId, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // With 3 queued items the check runs 2 > 0, then 2 > 1, then 2 > 2, which is
                // false. Indices 0, 1 and 2 are sent, then the queue is cleared, the parameters
                // are reset and the screen returns to the root.
                if ((Config.shared(IssueActivity.this).getMultipleItems().size() - 1) > IssueActivity.this.uploadIndex) {
                    IssueActivity.this.uploadIndex++;
                    IssueActivity.this.multipleInsurance();
                } else {
                    IssueActivity.this.pd.dismiss();
                    Config.shared(IssueActivity.this).clearMultipleItems();
                    IssueActivity.this.application.resetParams();
                    IssueActivity.this.backToRoot();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                IssueActivity.this.pd.dismiss();
                Log.v("Errorr: ", String.valueOf(errorResponse));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.v("Error: ", String.valueOf(statusCode));
                IssueActivity.this.pd.dismiss();
            }
        });
    }

    /**
     * Same queuing rule as insurance: the current entry is added only when "location" is set.
     */
    private void addNewDamage() {
        if (this.application.getParam("location") != null) {
            this.addImages();
            Config.shared(this).setMultipleItems(this.application.getRequestParams());
            this.queued = true;
        }
        if (Config.shared(this).getMultipleItems().size() != 0) {
            this.pd.show();
            this.multipleNewDamages();
        }
    }

    /**
     * Same sequential chain as multipleInsurance, but the call takes no customer id.
     */
    private void multipleNewDamages() {
        RequestParams params = Config.shared(this).getMultipleItems().get(this.uploadIndex);
        Log.v("Req: ", params.toString());
        Request.getInstance(this).getNetworkManager().addNewDamage(params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if ((Config.shared(IssueActivity.this).getMultipleItems().size() - 1) > IssueActivity.this.uploadIndex) {
                    IssueActivity.this.uploadIndex++;
                    IssueActivity.this.multipleNewDamages();
                } else {
                    IssueActivity.this.pd.dismiss();
                    Config.shared(IssueActivity.this).clearMultipleItems();
                    IssueActivity.this.application.resetParams();
                    IssueActivity.this.backToRoot();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                IssueActivity.this.pd.dismiss();
                Log.v("Errorr: ", String.valueOf(errorResponse));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.v("Error: ", String.valueOf(statusCode));
                IssueActivity.this.pd.dismiss();
            }
        });
    }

    /**
     * The parts flow always queues the current entry. The supplier name is converted to an id
     * before the snapshot is taken.
     */
    private void parts() {
        this.getSupplierId();
        this.addImages();
        Config.shared(this).setMultipleItems(this.application.getRequestParams());
        this.queued = true;
        this.pd.show();
        this.multipleParts();
    }

    private void multipleParts() {
        RequestParams params = Config.shared(this).getMultipleItems().get(this.uploadIndex);
        Request.getInstance(this).getNetworkManager().orderParts(params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if ((Config.shared(IssueActivity.this).getMultipleItems().size() - 1) > IssueActivity.this.uploadIndex) {
                    IssueActivity.this.uploadIndex++;
                    IssueActivity.this.multipleParts();
                } else {
                    IssueActivity.this.pd.dismiss();
                    Config.shared(IssueActivity.this).clearMultipleItems();
                    IssueActivity.this.application.resetParams();
                    IssueActivity.this.backToRoot();
                }
            }

            // A JSONArray body is only logged. The chain advances only on a JSONObject success.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                Log.v("JSONArray: ", response.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                IssueActivity.this.pd.dismiss();
                Log.v("Errorr: ", String.valueOf(errorResponse));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.v("Error: ", String.valueOf(statusCode));
                IssueActivity.this.pd.dismiss();
            }
        });
    }

    /**
     * The glass flow always queues the current entry before uploading.
     */
    private void glass() {
        this.addImages();
        Config.shared(this).setMultipleItems(this.application.getRequestParams());
        this.queued = true;
        this.pd.show();
        this.multipleGlass();
    }

    /**
     * Same sequential chain, passing customerId with each glass upload.
     */
    private void multipleGlass() {
        RequestParams params = Config.shared(this).getMultipleItems().get(this.uploadIndex);
        Request.getInstance(this).getNetworkManager().glassDamage(this.customerId, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if ((Config.shared(IssueActivity.this).getMultipleItems().size() - 1) > IssueActivity.this.uploadIndex) {
                    IssueActivity.this.uploadIndex++;
                    IssueActivity.this.multipleGlass();
                } else {
                    IssueActivity.this.application.resetParams();
                    Config.shared(IssueActivity.this).clearMultipleItems();
                    IssueActivity.this.pd.dismiss();
                    IssueActivity.this.backToRoot();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                IssueActivity.this.pd.dismiss();
                Log.v("Errorr: ", String.valueOf(errorResponse));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.v("Error: ", String.valueOf(statusCode));
                IssueActivity.this.pd.dismiss();
            }
        });
    }

    /**
     * The plate id is cast to int before being turned into a string, so a whole-number id such as
     * 42.0 becomes "42". On success the damages are kept on the application and the plate is
     * stored as current before the next screen opens.
     */
    private void getProduction(final Plate plate, final IssueType type) {
        this.pd.show();
        Request.getInstance(this).getNetworkManager().getDamages(String.valueOf((int) plate.getId()), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                IssueActivity.this.pd.dismiss();
                IssueActivity.this.application.damages = new Damages(response);
                Config.shared(IssueActivity.this).setCurrentPlate(plate);
                Intent i = new Intent(IssueActivity.this, IssueActivity.class);
                i.putExtra("type", type);
                // controlType goes over as its integer value. onCreate turns it back into a
                // ControlType with fromId.
                i.putExtra("controlType", type.controlType().getValue());
                IssueActivity.this.startActivity(i);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                IssueActivity.this.pd.dismiss();
                Log.v("Errorr: ", String.valueOf(errorResponse));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.v("Error: ", String.valueOf(statusCode));
                IssueActivity.this.pd.dismiss();
            }
        });
    }

    /**
     * Marks production as paused. next_status is added only when the plate has at least one call
     * centre, and only the first one's status is used.
     */
    private void setProduction() {
        this.pd.show();
        this.application.setParam("activity", "pause");
        Plate plate = Config.shared(this).getPlate();
        if (plate.getCallCentres() != null && plate.getCallCentres().size() != 0) {
            this.application.setParam("next_status", plate.getCallCentres().get(0).getStatus());
        }
        // parseInt throws NumberFormatException if the stored user id is not numeric, and then no
        // request is sent.
        this.application.setParam("admin_id", Integer.parseInt(Utilities.getUserId(this)));
        Request.getInstance(this).getNetworkManager().setProduction(this.application.getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                IssueActivity.this.pd.dismiss();
                // Rebuilds the adapter after the server accepts the pause, so the play row reads the
                // stored status again; built rows are returned untouched on a refresh.
                IssueActivity.this.reloadAdapter();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                IssueActivity.this.pd.dismiss();
                Log.v("Errorr: ", String.valueOf(errorResponse));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.v("Error: ", String.valueOf(statusCode));
                IssueActivity.this.pd.dismiss();
            }
        });
    }

    /**
     * Fetches delivered parts. The parts screen opens only when at least one part was parsed, and
     * otherwise a toast is shown and this screen stays.
     */
    private void getDeliveredParts(final IssueType type) {
        this.pd.show();
        Request.getInstance(this).getNetworkManager().getDeliveredParts(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                IssueActivity.this.pd.dismiss();
                ArrayList<Part> parts = new ArrayList<Part>();
                // The response is an object keyed "1" to "n", so a response with three keys is
                // read as "1", "2" and "3". A missing or malformed entry is printed and skipped.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject rec = response.getJSONObject("" + (i + 1));
                        Part part = new Part(rec);
                        parts.add(part);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (parts.size() != 0) {
                    // Parts are stored in Config before navigation so they are in place when the
                    // next screen opens.
                    Config.shared(IssueActivity.this).setParts(parts);
                    Intent i = new Intent(IssueActivity.this, IssueActivity.class);
                    i.putExtra("type", type);
                    IssueActivity.this.startActivity(i);
                } else {
                    Utilities.showToast("There are no parts for this plate", IssueActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                IssueActivity.this.pd.dismiss();
                Log.v("Errorr: ", String.valueOf(errorResponse));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.v("Error: ", String.valueOf(statusCode));
                IssueActivity.this.pd.dismiss();
            }
        });
    }

    /**
     * Sends the parameter store with the part id. Every outcome, success or failure, resets the
     * parameters and goes back, so the defect choice never carries into a later request.
     */
    private void condition(String partId, final IssueType type) {
        this.pd.show();
        Request.getInstance(this).getNetworkManager().setCondition(this.application.getJSONParams(), partId, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                IssueActivity.this.application.resetParams();
                IssueActivity.this.onBackPressed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                IssueActivity.this.application.resetParams();
                IssueActivity.this.onBackPressed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                IssueActivity.this.pd.dismiss();
                IssueActivity.this.application.resetParams();
                IssueActivity.this.onBackPressed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.v("Error: ", String.valueOf(statusCode));
                IssueActivity.this.pd.dismiss();
                IssueActivity.this.application.resetParams();
                IssueActivity.this.onBackPressed();
            }
        });
    }
}
