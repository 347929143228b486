/*
 * Base binding for the flash layout. It exposes the launcher view and the progress bar as final
 * fields set once in the constructor, and it passes 0 to the superclass as its count of observed
 * fields.
 */
package com.evdetra.speedbooster.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.evdetra.speedbooster.leopardView.flash.LauncherView;

public abstract class ActivityFlashBinding extends ViewDataBinding {
  public ActivityFlashBinding(Object _bindingComponent, View _root,
      LauncherView launcherView, ProgressBar progress) {
    super(_bindingComponent, _root, 0);
    this.launcherView = launcherView;
    this.progress = progress;
  }
  public final LauncherView launcherView;
  public final ProgressBar progress;
}
