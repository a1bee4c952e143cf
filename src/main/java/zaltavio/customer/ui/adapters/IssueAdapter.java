/*
 * Builds one list row for each IssueType of a screen, choosing the row's layout from the type and
 * wiring that row's controls. Checkbox, dropdown, rating and text rows write what the user enters
 * into the application's shared param map under the type's parameter. They read it back from that
 * map when the row is built, so the map is the state that outlives a row. Taps on buttons, list
 * items and checkboxes are handed to an IssueAdapterCallback that the hosting screen implements.
 * The search row asks the network for plates, replaces the plates held in Config and asks the
 * callback to reload.
 */
package zaltavio.customer.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zaltavio.customer.ZaltaVioApplication;
import zaltavio.customer.Config;
import zaltavio.customer.R;
import zaltavio.customer.Utilities;
import zaltavio.customer.enums.ControlType;
import zaltavio.customer.enums.IssueType;
import zaltavio.customer.events.AlertDialogListener;
import zaltavio.customer.model.GlassDamages;
import zaltavio.customer.model.InsuranceDamages;
import zaltavio.customer.model.Part;
import zaltavio.customer.model.Plate;
import zaltavio.customer.model.PrivateDamages;
import zaltavio.customer.model.QADamage;
import zaltavio.customer.model.WorkingOrder;
import zaltavio.customer.network.APIConstants;
import zaltavio.customer.network.Request;
import zaltavio.customer.ui.views.CustomGridView;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows are built only when getView is offered no view to reuse, and a view that is offered is
 * returned as it is.
 */
public class IssueAdapter extends ArrayAdapter<IssueType> {

    private Context context;
    private ArrayList<IssueType> items;
    private IssueAdapterCallback callback;
    /**
     * Bitmaps handed to a new ImagesAdapter when the imageGrid row is built.
     */
    private ArrayList<Bitmap> images;
    /**
     * Read only while the damages row is being built and handed on to DamagesAdapter. It stays
     * null unless setControlType was called first.
     */
    private ControlType controlType;
    /**
     * Chooses the damage list of the resultList row: insurance, glass, private or other, compared
     * ignoring case. Any other value gives an empty list.
     */
    private String deliveryDamageType = "";

    /**
     * The value is used only when the damages row is built, so a later call does not change a
     * damages row that already exists.
     */
    public void setControlType(ControlType type) {
        this.controlType = type;
    }

    public IssueAdapter(Context context, ArrayList<IssueType> items, ArrayList<Bitmap> images, IssueAdapterCallback callback, String deliveryDamageType) {
        // The resource id 0 given to super is not used for inflating, because getView inflates the
        // layout that each IssueType names.
        super(context, 0, items);
        this.items = items;
        this.context = context;
        this.callback = callback;
        this.images = images;
        this.deliveryDamageType = deliveryDamageType;
    }

    public int getCount() {
        // Counts the same list that was given to super, so the adapter and its base class agree on
        // the rows.
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A non-null convertView is returned untouched. It belongs to this same position, because
        // getItemViewType gives every position its own view type.
        if (convertView == null) {

            final IssueType type = items.get(position);

            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false, so the parent only supplies layout params and the ListView
            // adds the row itself.
            convertView = inflater.inflate(type.getRowType(), parent, false);

            // The application object holds the param map that all input rows read and write.
            final ZaltaVioApplication app = (ZaltaVioApplication) context.getApplicationContext();

            if (type.getRowType() == R.layout.row_button) {

                LinearLayout actionBtn = (LinearLayout) convertView.findViewById(R.id.actionBtn);

                TextView actionTxt = (TextView) convertView.findViewById(R.id.actionTxt);
                actionTxt.setText(type.getTitle());

                actionBtn.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Each known button type maps to one callback, and any button type not
                        // named here falls through to typeClicked with the type itself. The four
                        // pickup types pass a fixed kind string: insurance, private, other or
                        // glass.
                        if (type == IssueType.takePicture) {
                            callback.addPicture();
                        } else if (type == IssueType.finish) {
                            callback.finishDamage();
                        } else if (type == IssueType.start) {
                            callback.onStartPressed();
                        } else if (type == IssueType.sign) {
                            callback.onSignPressed();
                        } else if (type == IssueType.sendFeedback) {
                            callback.onFeedbackPressed();
                        } else if (type == IssueType.pickupInsurance) {
                            callback.onDamagePressed("insurance");
                        } else if (type == IssueType.pickupPrivate) {
                            callback.onDamagePressed("private");
                        } else if (type == IssueType.pickupOther) {
                            callback.onDamagePressed("other");
                        } else if (type == IssueType.pickupGlass) {
                            callback.onDamagePressed("glass");
                        } else if (type == IssueType.pdf) {

                            // Nothing happens when the plate has no working order or its file name
                            // is null or empty. Otherwise the file name is appended to FILE_URL
                            // and the result is passed on.
                            Plate plate = Config.shared(context).getPlate();

                            if (plate.getWorkingOrder() != null) {
                                if (plate.getWorkingOrder().getFile() != null && plate.getWorkingOrder().getFile().length() != 0) {
                                    callback.onPdfPressed(APIConstants.FILE_URL + plate.getWorkingOrder().getFile());
                                }
                            }

                        } else if (type == IssueType.nextDamage || type == IssueType.orderNew) {
                            // nextDamage and orderNew share one callback.
                            callback.nextDamage();
                        } else {
                            callback.typeClicked(type);
                        }
                    }

                });

            } else if (type.getRowType() == R.layout.row_checkbox) {

                // final so that the click listener can flip this image's tag and drawable later.
                final ImageView checkboxImg = (ImageView) convertView.findViewById(R.id.checkboxImg);

                TextView checkboxTxt = (TextView) convertView.findViewById(R.id.checkboxTxt);
                checkboxTxt.setText(type.getTitle());

                RelativeLayout checkboxBtn = (RelativeLayout) convertView.findViewById(R.id.checkboxBtn);

                // A stored value is cast to int, so a checkbox param must hold an Integer. Only 1
                // counts as checked, and any other number shows unchecked.
                if (app.hasParam(type.parameter())) {

                    boolean checked = ((int) app.getParam(type.parameter()) == 1);

                    checkboxImg.setTag(checked ? "checked" : "unchecked");
                    checkboxImg.setImageResource(checked ? R.drawable.checked : R.drawable.unchecked);

                } else {

                    // This seeds the param with 0 so an untouched checkbox still reports a value.
                    // The image keeps the "unchecked" tag of its layout on this path.
                    app.setParam(type.parameter(), 0);

                }

                checkboxBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // checkbox reads the image's current tag, so each tap flips the state that
                        // the row is showing.
                        checkbox(app, checkboxImg, type);
                    }
                });

            } else if (type == IssueType.imageGrid) {

                CustomGridView gridView = (CustomGridView) convertView.findViewById(R.id.photosGrid);
                // The grid shows the images list as it is when the row is first built.
                ImagesAdapter adapter = new ImagesAdapter(images);
                gridView.setAdapter(adapter);

            } else if (type == IssueType.partsButtons) {

                ArrayList<String> parts = new ArrayList<String>();
                parts.add("Some Part");
                parts.add("Second Part");
                parts.add("Another");

                CustomGridView gridView = (CustomGridView) convertView.findViewById(R.id.buttonsGridView);
                PartButtonAdapter adapter = new PartButtonAdapter(parts);
                gridView.setAdapter(adapter);

            } else if (type.getRowType() == R.layout.row_dropdown) {

                TextView titleText = (TextView) convertView.findViewById(R.id.titleTxt);
                titleText.setText(type.getTitle());

                // The first option is shown until a pick has been stored, so options must hold at
                // least one entry.
                final String[] options = type.dropdownOptions(context.getResources(), getContext());

                final TextView dropdownTxt = (TextView) convertView.findViewById(R.id.dropdownTxt);
                dropdownTxt.setText(options[0]);

                if (app.hasParam(type.parameter())) {
                    // A stored pick takes the place of the first option on rebuild, so the choice
                    // survives scrolling.
                    dropdownTxt.setText((String) app.getParam(type.parameter()));
                }

                LinearLayout dropdownBtn = (LinearLayout) convertView.findViewById(R.id.dropdownBtn);

                dropdownBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog title is the string resource named by the type's hint.
                        // onIndex receives the position of the tapped option in the same options
                        // array.
                        Utilities.createAlertDialog(context, context.getResources().getString(type.getHint()), options, new AlertDialogListener() {

                            @Override
                            public void onIndex(Integer index) {

                                String pickedItem = options[index];
                                dropdownTxt.setText(pickedItem);

                                // The picked label itself is stored, not its index. Building the
                                // row reads it back as a String.
                                app.setParam(type.parameter(), pickedItem);
                            }

                        });
                    }
                });

            } else if (type.getRowType() == R.layout.row_text_details) {

                TextView titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
                titleTxt.setText(type.getTitle());

                TextView detailsTxt = (TextView) convertView.findViewById(R.id.detailsTxt);

                // For the plate row, the title is replaced by the current plate number in upper
                // case. The details show its status unless that status is draft.
                if (type == IssueType.plate) {

                    Plate plate = Config.shared(context).getPlate();

                    if (plate != null) {

                        titleTxt.setText(plate.getCarNumber().toUpperCase());

                        // The status gets a capital first letter and its underscores turned into
                        // spaces, so "in_progress" shows as "In progress". A status of "draft" in
                        // any case leaves the details as the layout has them. An empty status
                        // would fail at substring(0, 1).
                        if (plate.getStatus() != null) {

                            // first capital letter
                            String status = plate.getStatus().substring(0, 1).toUpperCase() + plate.getStatus().substring(1);

                            if (!status.equalsIgnoreCase("draft")) {
                                detailsTxt.setText(status.replace("_", " "));
                            }

                        }
                    }
                }

                if (type == IssueType.preliminary) {

                    Plate plate = Config.shared(context).getPlate();

                    // The fixed title replaces the type's title set above.
                    titleTxt.setText("Preliminary Delivery Date");

                    String date = "There is no preliminary date yet. Please check again later.";

                    if (plate.getDelivery() != null) {

                        // The text "null" in any case counts as a missing date, so the placeholder
                        // message stays.
                        if (plate.getDelivery().getPreliminaryDate() != null && !plate.getDelivery().getPreliminaryDate().equalsIgnoreCase("null")) {

                            date = plate.getDelivery().getPreliminaryDate();
                        }

                    }

                    detailsTxt.setText(date);
                }

            } else if (type.getRowType() == R.layout.row_list) {

                // The nested ListView gets one of four adapters, chosen by type, and shares the
                // item click handler below.
                ListView lv = (ListView) convertView.findViewById(R.id.listView);

                if (type == IssueType.damages) {

                    DamagesAdapter damagesAdapter = new DamagesAdapter(context);

                    // add insurance damages section
                    if (app.damages.getInsuranceDamages() != null && app.damages.getInsuranceDamages().size() != 0) {

                        damagesAdapter.addSectionHeaderItem("Insurance Damages");

                        for (InsuranceDamages i : app.damages.getInsuranceDamages()) {
                            // The id is narrowed to int and controlIn is parsed with
                            // Integer.parseInt. A controlIn that is not a decimal integer throws
                            // NumberFormatException out of getView.
                            QADamage qaDamage = new QADamage((int) i.getId(), i.getLocation(), Integer.parseInt(i.getControlIn()), "insurance_id", "insurance_status");
                            damagesAdapter.addItem(qaDamage);
                        }

                    }

                    // add glass damages section
                    if (app.damages.getGlassDamages() != null && app.damages.getGlassDamages().size() != 0) {

                        damagesAdapter.addSectionHeaderItem("Glass Damages");

                        for (GlassDamages i : app.damages.getGlassDamages()) {
                            QADamage qaDamage = new QADamage((int) i.getId(), i.getGlassType(), Integer.parseInt(i.getControlIn()), "insurance_id", "insurance_status");
                            damagesAdapter.addItem(qaDamage);
                        }

                    }

                    // add private damages section
                    if (app.damages.getPrivateDamages() != null && app.damages.getPrivateDamages().size() != 0) {

                        damagesAdapter.addSectionHeaderItem("Private Damages");

                        for (PrivateDamages i : app.damages.getPrivateDamages()) {
                            QADamage qaDamage = new QADamage((int) i.getId(), i.getText(), Integer.parseInt(i.getControlIn()), "insurance_id", "insurance_status");
                            damagesAdapter.addItem(qaDamage);
                        }

                    }

                    // The adapter receives controlType as it stands at this moment, and it is null
                    // if setControlType was never called.
                    damagesAdapter.setControlType(controlType);

                    lv.setAdapter(damagesAdapter);
                    // The rows are made not clickable on this list.
                    lv.setClickable(false);

                } else if (type == IssueType.partsList) {

                    ArrayList<String> partNames = new ArrayList<String>();

                    // Names are added in the order of Config's parts. This lets a tap index in the
                    // click handler map back to the same Part.
                    ArrayList<Part> parts = Config.shared(context).getParts();

                    for (Part part : parts) {
                        partNames.add(part.getName());
                    }

                    PlatesAdapter platesAdapter = new PlatesAdapter(partNames, context);
                    lv.setAdapter(platesAdapter);

                } else if (type == IssueType.resultList) {
                    ArrayList<String> results = new ArrayList<String>();

                    if(app.damages != null){

                        // deliveryDamageType selects which damage list fills the results. Unknown
                        // values leave the list empty. Each chosen list must be non-null, because
                        // only app.damages itself is checked.
                        if (deliveryDamageType.equalsIgnoreCase("insurance")) {
                            // insurance damages
                            for (InsuranceDamages damages : app.damages.getInsuranceDamages()) {
                                results.add(damages.getLocation());
                            }

                        } else if (deliveryDamageType.equalsIgnoreCase("glass")) {
                            // glass damages
                            for (GlassDamages damages : app.damages.getGlassDamages()) {
                                results.add(damages.getGlassType());
                            }

                        } else if (deliveryDamageType.equalsIgnoreCase("private")) {
                            // private damages
                            for (PrivateDamages damages : app.damages.getPrivateDamages()) {
                                results.add(damages.getText());
                            }

                        } else if (deliveryDamageType.equalsIgnoreCase("other")) {
                            // other damages
                            results.addAll(app.damages.getOtherDamages());
                        }
                    }


                    // PlatesAdapter is used here as a plain string list for damage texts.
                    PlatesAdapter platesAdapter = new PlatesAdapter(results, context);
                    lv.setAdapter(platesAdapter);
                } else {

                    // The default list shows every plate held in Config by its upper-cased number,
                    // in Config's order, which the click handler relies on.
                    ArrayList<String> plates = new ArrayList<String>();

                    ArrayList<Plate> allPlates = Config.shared(context).getPlates();

                    for (Plate plate : allPlates)
                        plates.add(plate.getCarNumber().toUpperCase());

                    PlatesAdapter platesAdapter = new PlatesAdapter(plates, context);
                    lv.setAdapter(platesAdapter);

                }

                // This runs after setAdapter, so the items Utilities measures are the ones just
                // added.
                Utilities.setListViewHeightBasedOnItems(lv, -1);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // The tapped index is mapped back to the Config lists. It is only valid
                        // while the Config lists match what the adapter showed. resultList and
                        // damages rows list no plates, so a tap on them does nothing.
                        if (type == IssueType.partsList) {
                            callback.onPartPressed(Config.shared(context).getParts().get(i), type);
                        } else if (type != IssueType.resultList && type != IssueType.damages) {
                            callback.onPlatePressed(Config.shared(context).getPlates().get(i), type);
                        }
                    }

                });

            } else if (type.getRowType() == R.layout.row_search) {

                // The clear button and the text field are final so the listeners below can reach
                // them.
                final ImageView closeBtn = (ImageView) convertView.findViewById(R.id.closeBtn);

                TextView titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
                titleTxt.setText(type.getTitle());

                final EditText searchTxt = (EditText) convertView.findViewById(R.id.searchTxt);
                searchTxt.setHint(type.getHint());
                searchTxt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The button is visible only while the field holds text. Typing "a" shows
                        // it and deleting it hides it again, and INVISIBLE keeps its space so the
                        // row does not shift.
                        closeBtn.setVisibility(s.toString().length() == 0 ? View.INVISIBLE : View.VISIBLE);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                });

                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the text to empty fires onTextChanged, which hides the clear
                        // button.
                        searchTxt.setText("");
                    }
                });

                searchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        boolean handled = false;
                        // Only the keyboard's search action is handled. For any other action the
                        // listener returns false, so the system does its default.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                            // Focus is dropped and the soft keyboard hidden before the request, so
                            // the results list is visible when reload runs.
                            searchTxt.clearFocus();
                            InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            in.hideSoftInputFromWindow(searchTxt.getWindowToken(), 0);

                            search(searchTxt.getText().toString());
                            handled = true;

                        }

                        return handled;
                    }

                });

            } else if (type == IssueType.play) {

                TextView playBtn = (TextView) convertView.findViewById(R.id.playBtn);
                TextView pauseBtn = (TextView) convertView.findViewById(R.id.pauseBtn);
                TextView stopBtn = (TextView) convertView.findViewById(R.id.stopBtn);

                // The button that matches the stored status is dimmed to half opacity, for example
                // "pause" dims only pauseBtn. An unknown status sets all three to full opacity. A
                // null status leaves the alphas from the layout.
                String status = Utilities.getButtonStatus(context);

                if (status != null) {

                    if (status.equals("play")) {
                        playBtn.setAlpha(0.5f);
                        stopBtn.setAlpha(1.0f);
                        pauseBtn.setAlpha(1.0f);
                    } else if (status.equals("stop")) {
                        stopBtn.setAlpha(0.5f);
                        playBtn.setAlpha(1.0f);
                        pauseBtn.setAlpha(1.0f);
                    } else if (status.equals("pause")) {
                        pauseBtn.setAlpha(0.5f);
                        playBtn.setAlpha(1.0f);
                        stopBtn.setAlpha(1.0f);
                    } else {
                        pauseBtn.setAlpha(1.0f);
                        stopBtn.setAlpha(1.0f);
                        playBtn.setAlpha(1.0f);
                    }
                }

                playBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Play passes this row's own type, while stop passes IssueType.stop, so
                        // onPlayStopPressed tells them apart by the type it receives.
                        callback.onPlayStopPressed(type);
                    }
                });

                pauseBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        callback.onPausePressed();
                    }
                });

                stopBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        callback.onPlayStopPressed(IssueType.stop);
                    }
                });

            } else if (type == IssueType.plateNumber) {

                TextView titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);

                // The plate from Config must be non-null here, since its number is read without a
                // check.
                Plate plate = Config.shared(context).getPlate();

                titleTxt.setText(plate.getCarNumber().toUpperCase());

            } else if (type.getRowType() == R.layout.row_feedback) {

                TextView titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
                titleTxt.setText(type.getTitle());

                LinearLayout fiveBtn = (LinearLayout) convertView.findViewById(R.id.fiveBtn);
                LinearLayout fourBtn = (LinearLayout) convertView.findViewById(R.id.fourBtn);
                LinearLayout threeBtn = (LinearLayout) convertView.findViewById(R.id.threeBtn);
                LinearLayout twoBtn = (LinearLayout) convertView.findViewById(R.id.twoBtn);
                LinearLayout oneBtn = (LinearLayout) convertView.findViewById(R.id.oneBtn);
                LinearLayout zeroBtn = (LinearLayout) convertView.findViewById(R.id.zeroBtn);

                final ImageView fiveImg = (ImageView) convertView.findViewById(R.id.fiveImg);
                final ImageView fourImg = (ImageView) convertView.findViewById(R.id.fourImg);
                final ImageView threeImg = (ImageView) convertView.findViewById(R.id.threeImg);
                final ImageView twoImg = (ImageView) convertView.findViewById(R.id.twoImg);
                final ImageView oneImg = (ImageView) convertView.findViewById(R.id.oneImg);
                final ImageView zeroImg = (ImageView) convertView.findViewById(R.id.zeroImg);

                final ArrayList<ImageView> imageViews = new ArrayList<>();
                // The images are added from zero up to five so that a list index equals the rating
                // value stored by feedback.
                imageViews.add(zeroImg);
                imageViews.add(oneImg);
                imageViews.add(twoImg);
                imageViews.add(threeImg);
                imageViews.add(fourImg);
                imageViews.add(fiveImg);

                if (app.hasParam(type.parameter())) {

                    // A stored rating outside 0 to 5 leaves all six images unchecked, and a
                    // non-Integer value fails the cast.
                    final int checked = (int) app.getParam(type.parameter());

                    for (int j = 0; j < imageViews.size(); j++) {
                        imageViews.get(j).setTag(checked == j ? "checked" : "unchecked");
                        imageViews.get(j).setImageResource(checked == j ? R.drawable.checked : R.drawable.unchecked);
                    }

                }

                fiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each button passes its own rating, from 5 down to 0.
                        feedback(app, imageViews, type, 5);
                    }
                });

                fourBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        feedback(app, imageViews, type, 4);
                    }
                });

                threeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        feedback(app, imageViews, type, 3);
                    }
                });

                twoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        feedback(app, imageViews, type, 2);
                    }
                });

                oneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        feedback(app, imageViews, type, 1);
                    }
                });

                zeroBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        feedback(app, imageViews, type, 0);
                    }
                });

            } else if (type.getRowType() == R.layout.row_description) {

                EditText inputTxt = (EditText) convertView.findViewById(R.id.inputTxt);
                inputTxt.setHint(type.getHint());

                // Only comment and previewComment are prefilled, with the working order's comment
                // when there is one. Other description types just show their hint.
                if (type == IssueType.comment || type == IssueType.previewComment) {

                    Plate p = Config.shared(context).getPlate();

                    WorkingOrder wo = p.getWorkingOrder();

                    if (wo != null) {
                        inputTxt.setText(wo.getComment());
                    }

                    // previewComment makes the field unable to take focus so its text cannot be
                    // edited, while comment stays focusable.
                    inputTxt.setFocusable((type == IssueType.previewComment) ? false : true);
                }

            } else {

                // The fallback row is a one-line input that mirrors its text into the param map.
                final EditText inputTxt = (EditText) convertView.findViewById(R.id.inputTxt);
                inputTxt.setHint(type.getHint());
                // carNumber starts with the current plate number in upper case and every other
                // type starts empty. A stored param then replaces either, so typed text survives a
                // rebuild.
                inputTxt.setText((type == IssueType.carNumber) ? Config.shared(context).getPlate().getCarNumber().toUpperCase() : "");

                if (app.hasParam(type.parameter())) {
                    inputTxt.setText((String) app.getParam(type.parameter()));
                }

                inputTxt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Clearing the field removes the param instead of storing an empty string,
                        // so an emptied field leaves no entry in the map.
                        if (s.length() == 0) {
                            app.removeParam(type.parameter());
                        } else {
                            app.setParam(type.parameter(), s.toString());
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                });

            }

        }

        return convertView;

    }

    @Override
    public int getViewTypeCount() {
        // Paired with getItemViewType, this gives every position its own view type. The ListView
        // therefore offers a recycled view only to the position that built it, and positions stay
        // below the count as Android requires.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private void search(String text) {

        // The query text goes to searchForPlates, and this handler rebuilds Config's plates from
        // the JSON array that comes back.
        Request.getInstance(context).getNetworkManager().searchForPlates(text, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);

                try {

                    // Old plates are cleared before the new ones are added, so the list shows only
                    // this search's results.
                    Config.shared(context).clearPlates();

                    for (int i = 0; i < response.length(); i++) {

                        // A failure for one element is caught here, so that entry is skipped and
                        // the rest still load.
                        try {
                            JSONObject plateJSON = (JSONObject) response.get(i);
                            Plate p = new Plate(plateJSON);
                            // Each parsed plate is passed to setPlate in array order, and the
                            // plates list row reads them back from Config.
                            Config.shared(context).setPlate(p);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                    // reload runs once, after every element has been tried.
                    callback.reload();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                // On a failure the previous results are dropped, and the reload shows the list
                // empty.
                Config.shared(context).clearPlates();
                callback.reload();

                // Only the status code is logged for a failure that arrives with a JSON body.
                Log.v("Error: ", String.valueOf(statusCode));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // This overload handles a failure whose body did not parse as JSON. It clears the
                // plates and reloads the same way.
                super.onFailure(statusCode, headers, responseString, throwable);

                Config.shared(context).clearPlates();
                callback.reload();

                Log.v("Error: ", responseString);
            }

        });

    }

    /**
     * This toggles a checkbox row, stores 1 or 0 under the type's parameter and reports the new
     * checked state. The image must carry a String tag. A row whose param was absent at build time
     * keeps the "unchecked" tag of its layout.
     */
    private void checkbox(ZaltaVioApplication app, ImageView imgView, IssueType type) {

        String tag = (String) imgView.getTag();

        if (tag.equalsIgnoreCase("unchecked")) {
            imgView.setTag("checked");
            imgView.setImageResource(R.drawable.checked);
        } else {
            imgView.setTag("unchecked");
            imgView.setImageResource(R.drawable.unchecked);
        }

        // The tag read before the toggle decides everything: "unchecked" becomes "checked", stores
        // 1 and reports true, and "checked" becomes "unchecked", stores 0 and reports false.
        int value = tag.equalsIgnoreCase("unchecked") ? 1 : 0;

        app.setParam(type.parameter(), value);

        callback.onCheckboxPressed(tag.equalsIgnoreCase("unchecked"), type);
    }

    /**
     * This checks the tapped rating image, unchecks the others of the row and stores the tapped
     * value, so tapping 3 after 5 shows only 3 as checked, and tapping 3 twice keeps it checked.
     * imageViews is indexed by the rating value.
     */
    private void feedback(ZaltaVioApplication app, ArrayList<ImageView> imageViews, IssueType type, int value) {

        for (int j = 0; j < imageViews.size(); j++) {
            imageViews.get(j).setTag(value == j ? "checked" : "unchecked");
            imageViews.get(j).setImageResource(value == j ? R.drawable.checked : R.drawable.unchecked);
        }

        app.setParam(type.parameter(), value);

        // The callback gets true on every rating tap, because feedback never leaves a row without
        // a checked rating.
        callback.onCheckboxPressed(true, type);
    }

    /**
     * Implemented by the hosting screen. Every action handled in the rows ends in one of these
     * calls.
     */
    public interface IssueAdapterCallback {

        /**
         * checked is the state after the tap, and a rating row reports true.
         */
        void onCheckboxPressed(boolean checked, IssueType type);

        void addPicture();

        void finishDamage();

        void nextDamage();

        void onSignPressed();

        void onStartPressed();

        /**
         * Receives button types that have no dedicated callback of their own.
         */
        void typeClicked(IssueType type);

        void onPlayStopPressed(IssueType type);

        void onPausePressed();

        /**
         * Called after every search, on success or failure, once Config's plates have been
         * replaced or cleared.
         */
        void reload();

        /**
         * The Plate is taken from Config's list at the tapped index.
         */
        void onPlatePressed(Plate plate, IssueType type);

        /**
         * The Part is taken from Config's parts at the tapped index.
         */
        void onPartPressed(Part part, IssueType type);

        void onFeedbackPressed();

        /**
         * Receives insurance, private, other or glass, depending on which pickup button was
         * tapped.
         */
        void onDamagePressed(String type);

        /**
         * Receives the full address, FILE_URL followed by the working order's file name.
         */
        void onPdfPressed(String pdf);
    }

}
