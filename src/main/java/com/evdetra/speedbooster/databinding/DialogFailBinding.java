/*
 * Holds the fail dialog's close icon and retry text view, which a subclass maps from the layout
 * and passes in.
 */
package com.evdetra.speedbooster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class DialogFailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView cancel;

  @NonNull
  public final TextView retry;

  public DialogFailBinding(Object _bindingComponent, View _root,
      AppCompatImageView cancel, TextView retry) {
    // The 0 means there are no observable local fields to track.
    super(_bindingComponent, _root, 0);
    this.cancel = cancel;
    this.retry = retry;
  }
}
