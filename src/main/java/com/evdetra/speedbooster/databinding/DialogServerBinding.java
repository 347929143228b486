/*
 * Holds the server dialog's close icon and its RecyclerView, which a subclass finds in the layout
 * and passes in. The 0 given to ViewDataBinding means no observable local fields are tracked.
 */
package com.evdetra.speedbooster.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DialogServerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView cancel;

  @NonNull
  public final RecyclerView recyclerView;

  public DialogServerBinding(Object _bindingComponent, View _root,
      AppCompatImageView cancel, RecyclerView recyclerView) {
    super(_bindingComponent, _root, 0);
    this.cancel = cancel;
    this.recyclerView = recyclerView;
  }
}
