/*
 * Holds typed references to the views of the activity_main layout, looked up once so callers don't
 * have to find them by id. A caller either calls inflate, which hands the new root to bind, or
 * passes an inflated root straight to bind. bind looks up each required child by id in a fixed
 * order and builds the binding only when all of them are found. The first missing view ends the
 * search with a NullPointerException that names its resource. After construction the references
 * never change, and getRoot returns the root ConstraintLayout.
 */
package com.solletor.hongwai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solletor.hongwai.CustomImageView;
import com.solletor.hongwai.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The inflated layout root; bind passes this same object as mainLayout, so both fields refer to
   * one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bSaveImg;

  @NonNull
  public final SeekBar barTempLowerLimit;

  @NonNull
  public final SeekBar barTempUpperLimit;

  @NonNull
  public final CheckBox cbTempDw;

  @NonNull
  public final CheckBox cbXOrder;

  @NonNull
  public final CheckBox cbYOrder;

  @NonNull
  public final TextView centerTemp;

  @NonNull
  public final TextView centerTempValue;

  @NonNull
  public final EditText etEmissivity;

  @NonNull
  public final ImageView imageColorHint;

  /**
   * Declared with the app's own CustomImageView type, so the view found under image_mat must be of
   * that class or a subclass.
   */
  @NonNull
  public final CustomImageView imageMat;

  @NonNull
  public final LinearLayout llCenterTemp;

  @NonNull
  public final LinearLayout llColorType;

  @NonNull
  public final LinearLayout llEmissivity;

  @NonNull
  public final LinearLayout llImageMat;

  @NonNull
  public final LinearLayout llImageRight;

  @NonNull
  public final LinearLayout llImageSwitch;

  @NonNull
  public final LinearLayout llMaxTemp;

  @NonNull
  public final LinearLayout llTempLowerLimit;

  @NonNull
  public final LinearLayout llTempType;

  @NonNull
  public final LinearLayout llTempUpperLimit;

  /**
   * Not looked up by id: bind takes this from the root view itself.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView maxTemp;

  @NonNull
  public final TextView maxTempRight;

  @NonNull
  public final TextView maxTempValue;

  @NonNull
  public final TextView minTemp;

  @NonNull
  public final TextView minTempRight;

  @NonNull
  public final TextView minTempValue;

  /**
   * The AndroidX Toolbar type, not android.widget.Toolbar, so the layout must use that class for
   * my_toolbar.
   */
  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final Switch reverseSwitch;

  @NonNull
  public final TextView sampleText;

  @NonNull
  public final Spinner spinnerColorType;

  @NonNull
  public final Spinner spinnerEmissivity;

  @NonNull
  public final Spinner spinnerTempType;

  @NonNull
  public final TextView tvColorType;

  @NonNull
  public final TextView tvEmissivity;

  @NonNull
  public final TextView tvTempLowerLimit;

  @NonNull
  public final TextView tvTempLowerLimitValue;

  @NonNull
  public final TextView tvTempType;

  @NonNull
  public final TextView tvTempUpperLimit;

  @NonNull
  public final TextView tvTempUpperLimitValue;

  /**
   * Only bind calls this, after it has checked every view for null; it stores each reference in
   * the matching final field.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull Button bSaveImg,
      @NonNull SeekBar barTempLowerLimit, @NonNull SeekBar barTempUpperLimit,
      @NonNull CheckBox cbTempDw, @NonNull CheckBox cbXOrder, @NonNull CheckBox cbYOrder,
      @NonNull TextView centerTemp, @NonNull TextView centerTempValue,
      @NonNull EditText etEmissivity, @NonNull ImageView imageColorHint,
      @NonNull CustomImageView imageMat, @NonNull LinearLayout llCenterTemp,
      @NonNull LinearLayout llColorType, @NonNull LinearLayout llEmissivity,
      @NonNull LinearLayout llImageMat, @NonNull LinearLayout llImageRight,
      @NonNull LinearLayout llImageSwitch, @NonNull LinearLayout llMaxTemp,
      @NonNull LinearLayout llTempLowerLimit, @NonNull LinearLayout llTempType,
      @NonNull LinearLayout llTempUpperLimit, @NonNull ConstraintLayout mainLayout,
      @NonNull TextView maxTemp, @NonNull TextView maxTempRight, @NonNull TextView maxTempValue,
      @NonNull TextView minTemp, @NonNull TextView minTempRight, @NonNull TextView minTempValue,
      @NonNull Toolbar myToolbar, @NonNull Switch reverseSwitch, @NonNull TextView sampleText,
      @NonNull Spinner spinnerColorType, @NonNull Spinner spinnerEmissivity,
      @NonNull Spinner spinnerTempType, @NonNull TextView tvColorType,
      @NonNull TextView tvEmissivity, @NonNull TextView tvTempLowerLimit,
      @NonNull TextView tvTempLowerLimitValue, @NonNull TextView tvTempType,
      @NonNull TextView tvTempUpperLimit, @NonNull TextView tvTempUpperLimitValue) {
    this.rootView = rootView;
    this.bSaveImg = bSaveImg;
    this.barTempLowerLimit = barTempLowerLimit;
    this.barTempUpperLimit = barTempUpperLimit;
    this.cbTempDw = cbTempDw;
    this.cbXOrder = cbXOrder;
    this.cbYOrder = cbYOrder;
    this.centerTemp = centerTemp;
    this.centerTempValue = centerTempValue;
    this.etEmissivity = etEmissivity;
    this.imageColorHint = imageColorHint;
    this.imageMat = imageMat;
    this.llCenterTemp = llCenterTemp;
    this.llColorType = llColorType;
    this.llEmissivity = llEmissivity;
    this.llImageMat = llImageMat;
    this.llImageRight = llImageRight;
    this.llImageSwitch = llImageSwitch;
    this.llMaxTemp = llMaxTemp;
    this.llTempLowerLimit = llTempLowerLimit;
    this.llTempType = llTempType;
    this.llTempUpperLimit = llTempUpperLimit;
    this.mainLayout = mainLayout;
    this.maxTemp = maxTemp;
    this.maxTempRight = maxTempRight;
    this.maxTempValue = maxTempValue;
    this.minTemp = minTemp;
    this.minTempRight = minTempRight;
    this.minTempValue = minTempValue;
    this.myToolbar = myToolbar;
    this.reverseSwitch = reverseSwitch;
    this.sampleText = sampleText;
    this.spinnerColorType = spinnerColorType;
    this.spinnerEmissivity = spinnerEmissivity;
    this.spinnerTempType = spinnerTempType;
    this.tvColorType = tvColorType;
    this.tvEmissivity = tvEmissivity;
    this.tvTempLowerLimit = tvTempLowerLimit;
    this.tvTempLowerLimitValue = tvTempLowerLimitValue;
    this.tvTempType = tvTempType;
    this.tvTempUpperLimit = tvTempUpperLimit;
    this.tvTempUpperLimitValue = tvTempUpperLimitValue;
  }

  /**
   * Returns the root stored by bind, the same object as mainLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root's layout attributes are not
   * resolved against any container.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false, so the returned view is the layout root and not the
   * parent, then attaches it by hand if asked. parent must be non-null whenever attachToParent is
   * true, or addView throws NullPointerException. The root is bound the same way in both cases.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here lets its type produce the root's layout params even when the root is not
    // attached.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView for each required id, in field order, and returns a binding only when
   * all are found. Example: if no view has id cb_x_order, the first four lookups succeed, the
   * fifth returns null, id still holds the cb_x_order value, and the thrown message ends with that
   * resource's full name.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Each step assigns id before its lookup, which is what lets id name the failing view at the
    // throw; a new view added here must follow the same pattern.
    missingId: {
      id = R.id.b_save_img;
      // The generic lookup result is cast to the declared type on assignment, so a view of another
      // class under this id throws ClassCastException instead of taking the missing-view path.
      Button bSaveImg = ViewBindings.findChildViewById(rootView, id);
      if (bSaveImg == null) {
        break missingId;
      }

      id = R.id.bar_temp_lower_limit;
      SeekBar barTempLowerLimit = ViewBindings.findChildViewById(rootView, id);
      if (barTempLowerLimit == null) {
        break missingId;
      }

      id = R.id.bar_temp_upper_limit;
      SeekBar barTempUpperLimit = ViewBindings.findChildViewById(rootView, id);
      if (barTempUpperLimit == null) {
        break missingId;
      }

      id = R.id.cb_temp_dw;
      CheckBox cbTempDw = ViewBindings.findChildViewById(rootView, id);
      if (cbTempDw == null) {
        break missingId;
      }

      id = R.id.cb_x_order;
      CheckBox cbXOrder = ViewBindings.findChildViewById(rootView, id);
      if (cbXOrder == null) {
        break missingId;
      }

      id = R.id.cb_y_order;
      CheckBox cbYOrder = ViewBindings.findChildViewById(rootView, id);
      if (cbYOrder == null) {
        break missingId;
      }

      id = R.id.center_temp;
      TextView centerTemp = ViewBindings.findChildViewById(rootView, id);
      if (centerTemp == null) {
        break missingId;
      }

      id = R.id.center_temp_value;
      TextView centerTempValue = ViewBindings.findChildViewById(rootView, id);
      if (centerTempValue == null) {
        break missingId;
      }

      id = R.id.et_emissivity;
      EditText etEmissivity = ViewBindings.findChildViewById(rootView, id);
      if (etEmissivity == null) {
        break missingId;
      }

      id = R.id.image_color_hint;
      ImageView imageColorHint = ViewBindings.findChildViewById(rootView, id);
      if (imageColorHint == null) {
        break missingId;
      }

      id = R.id.image_mat;
      CustomImageView imageMat = ViewBindings.findChildViewById(rootView, id);
      if (imageMat == null) {
        break missingId;
      }

      id = R.id.ll_center_temp;
      LinearLayout llCenterTemp = ViewBindings.findChildViewById(rootView, id);
      if (llCenterTemp == null) {
        break missingId;
      }

      id = R.id.ll_color_type;
      LinearLayout llColorType = ViewBindings.findChildViewById(rootView, id);
      if (llColorType == null) {
        break missingId;
      }

      id = R.id.ll_emissivity;
      LinearLayout llEmissivity = ViewBindings.findChildViewById(rootView, id);
      if (llEmissivity == null) {
        break missingId;
      }

      id = R.id.ll_image_mat;
      LinearLayout llImageMat = ViewBindings.findChildViewById(rootView, id);
      if (llImageMat == null) {
        break missingId;
      }

      id = R.id.ll_image_right;
      LinearLayout llImageRight = ViewBindings.findChildViewById(rootView, id);
      if (llImageRight == null) {
        break missingId;
      }

      id = R.id.ll_image_switch;
      LinearLayout llImageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llImageSwitch == null) {
        break missingId;
      }

      id = R.id.ll_max_temp;
      LinearLayout llMaxTemp = ViewBindings.findChildViewById(rootView, id);
      if (llMaxTemp == null) {
        break missingId;
      }

      id = R.id.ll_temp_lower_limit;
      LinearLayout llTempLowerLimit = ViewBindings.findChildViewById(rootView, id);
      if (llTempLowerLimit == null) {
        break missingId;
      }

      id = R.id.ll_temp_type;
      LinearLayout llTempType = ViewBindings.findChildViewById(rootView, id);
      if (llTempType == null) {
        break missingId;
      }

      id = R.id.ll_temp_upper_limit;
      LinearLayout llTempUpperLimit = ViewBindings.findChildViewById(rootView, id);
      if (llTempUpperLimit == null) {
        break missingId;
      }

      // The root is taken by cast, not by lookup, because findChildViewById searches only the
      // root's children and would never return the root itself. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      // The order of these checks only decides which id is reported when several are absent; once
      // all exist, the result is the same.
      id = R.id.max_temp;
      TextView maxTemp = ViewBindings.findChildViewById(rootView, id);
      if (maxTemp == null) {
        break missingId;
      }

      id = R.id.max_temp_right;
      TextView maxTempRight = ViewBindings.findChildViewById(rootView, id);
      if (maxTempRight == null) {
        break missingId;
      }

      id = R.id.max_temp_value;
      TextView maxTempValue = ViewBindings.findChildViewById(rootView, id);
      if (maxTempValue == null) {
        break missingId;
      }

      id = R.id.min_temp;
      TextView minTemp = ViewBindings.findChildViewById(rootView, id);
      if (minTemp == null) {
        break missingId;
      }

      id = R.id.min_temp_right;
      TextView minTempRight = ViewBindings.findChildViewById(rootView, id);
      if (minTempRight == null) {
        break missingId;
      }

      id = R.id.min_temp_value;
      TextView minTempValue = ViewBindings.findChildViewById(rootView, id);
      if (minTempValue == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.reverse_switch;
      Switch reverseSwitch = ViewBindings.findChildViewById(rootView, id);
      if (reverseSwitch == null) {
        break missingId;
      }

      id = R.id.sample_text;
      TextView sampleText = ViewBindings.findChildViewById(rootView, id);
      if (sampleText == null) {
        break missingId;
      }

      id = R.id.spinner_color_type;
      Spinner spinnerColorType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerColorType == null) {
        break missingId;
      }

      id = R.id.spinner_emissivity;
      Spinner spinnerEmissivity = ViewBindings.findChildViewById(rootView, id);
      if (spinnerEmissivity == null) {
        break missingId;
      }

      id = R.id.spinner_temp_type;
      Spinner spinnerTempType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTempType == null) {
        break missingId;
      }

      id = R.id.tv_color_type;
      TextView tvColorType = ViewBindings.findChildViewById(rootView, id);
      if (tvColorType == null) {
        break missingId;
      }

      id = R.id.tv_emissivity;
      TextView tvEmissivity = ViewBindings.findChildViewById(rootView, id);
      if (tvEmissivity == null) {
        break missingId;
      }

      id = R.id.tv_temp_lower_limit;
      TextView tvTempLowerLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvTempLowerLimit == null) {
        break missingId;
      }

      id = R.id.tv_temp_lower_limit_value;
      TextView tvTempLowerLimitValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTempLowerLimitValue == null) {
        break missingId;
      }

      id = R.id.tv_temp_type;
      TextView tvTempType = ViewBindings.findChildViewById(rootView, id);
      if (tvTempType == null) {
        break missingId;
      }

      id = R.id.tv_temp_upper_limit;
      TextView tvTempUpperLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvTempUpperLimit == null) {
        break missingId;
      }

      // The last required view; passing this check is the only way to reach the constructor call
      // below.
      id = R.id.tv_temp_upper_limit_value;
      TextView tvTempUpperLimitValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTempUpperLimitValue == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so every argument is non-null as the fields
      // require. Arguments must follow the constructor's parameter order exactly, because many
      // share a type and a swap would still compile but bind the wrong views.
      return new ActivityMainBinding((ConstraintLayout) rootView, bSaveImg, barTempLowerLimit,
          barTempUpperLimit, cbTempDw, cbXOrder, cbYOrder, centerTemp, centerTempValue, etEmissivity,
          imageColorHint, imageMat, llCenterTemp, llColorType, llEmissivity, llImageMat,
          llImageRight, llImageSwitch, llMaxTemp, llTempLowerLimit, llTempType, llTempUpperLimit,
          mainLayout, maxTemp, maxTempRight, maxTempValue, minTemp, minTempRight, minTempValue,
          myToolbar, reverseSwitch, sampleText, spinnerColorType, spinnerEmissivity,
          spinnerTempType, tvColorType, tvEmissivity, tvTempLowerLimit, tvTempLowerLimitValue,
          tvTempType, tvTempUpperLimit, tvTempUpperLimitValue);
    }
    // Turns the numeric id left by the failed step into its resource name for the message; bind
    // either returns a complete binding or reaches this throw, never a partly filled one.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view ends here with the same exception type, even though no null was
    // dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
