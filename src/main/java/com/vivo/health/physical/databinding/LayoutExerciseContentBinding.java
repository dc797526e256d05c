/*
 * Resolves the six child views of the exercise content layout into final fields on one object.
 * They are checked in the order layoutTend, the two tend frames, sportClassifyContainer,
 * sportClassifyTxt, labelContainer. Both inflate overloads end in bind. If any id is absent, bind
 * throws naming the first one missing, so no instance is ever built with only some views found.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.vivo.health.physical.R;
import com.vivo.health.physical.business.commonview.ChartCardView;

/**
 * View binding for layout_exercise_content: under a health data chart, the trend cards, an explanation
 * card with its text, and the labels.
 */
public final class LayoutExerciseContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found by its own id, like the other children; bind does not check that the two tend frames sit
   * inside it.
   */
  @NonNull
  public final LinearLayout layoutTend;

  @NonNull
  public final FrameLayout cardViewLayoutTendFirst;

  @NonNull
  public final FrameLayout cardViewLayoutTendSecond;

  /**
   * A ChartCardView. sportClassifyTxt is looked up separately from rootView, not from inside this
   * card.
   */
  @NonNull
  public final ChartCardView sportClassifyContainer;

  @NonNull
  public final TextView sportClassifyTxt;

  @NonNull
  public final LinearLayout labelContainer;

  private LayoutExerciseContentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutTend, @NonNull FrameLayout cardViewLayoutTendFirst, @NonNull FrameLayout cardViewLayoutTendSecond, @NonNull ChartCardView sportClassifyContainer, @NonNull TextView sportClassifyTxt, @NonNull LinearLayout labelContainer) {
    this.rootView = rootView;
    this.layoutTend = layoutTend;
    this.cardViewLayoutTendFirst = cardViewLayoutTendFirst;
    this.cardViewLayoutTendSecond = cardViewLayoutTendSecond;
    this.sportClassifyContainer = sportClassifyContainer;
    this.sportClassifyTxt = sportClassifyTxt;
    this.labelContainer = labelContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExerciseContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExerciseContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the return value is this layout's root. Attaching, when asked, is done
    // by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_exercise_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExerciseContentBinding bind(@NonNull View rootView) {
    // Holds the id being searched. Each id is assigned before its lookup, so the exception message
    // names exactly the view that broke the chain.
    int id;
    missingId: {
      id = R.id.layoutTend;
      LinearLayout layoutTend = ViewBindings.findChildViewById(rootView, id);
      if (layoutTend == null) {
        break missingId;
      }

      id = R.id.cardViewLayoutTendFirst;
      FrameLayout cardViewLayoutTendFirst = ViewBindings.findChildViewById(rootView, id);
      if (cardViewLayoutTendFirst == null) {
        break missingId;
      }

      id = R.id.cardViewLayoutTendSecond;
      FrameLayout cardViewLayoutTendSecond = ViewBindings.findChildViewById(rootView, id);
      if (cardViewLayoutTendSecond == null) {
        break missingId;
      }

      id = R.id.sportClassifyContainer;
      ChartCardView sportClassifyContainer = ViewBindings.findChildViewById(rootView, id);
      if (sportClassifyContainer == null) {
        break missingId;
      }

      id = R.id.sportClassifyTxt;
      TextView sportClassifyTxt = ViewBindings.findChildViewById(rootView, id);
      if (sportClassifyTxt == null) {
        break missingId;
      }

      id = R.id.labelContainer;
      // The last lookup; once it succeeds, every field is non-null and the constructor below runs.
      LinearLayout labelContainer = ViewBindings.findChildViewById(rootView, id);
      if (labelContainer == null) {
        break missingId;
      }

      // When the layout root is not a LinearLayout, the root cast throws ClassCastException
      // instead of the missing-id exception.
      return new LayoutExerciseContentBinding((LinearLayout) rootView, layoutTend, cardViewLayoutTendFirst, cardViewLayoutTendSecond, sportClassifyContainer, sportClassifyTxt, labelContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
