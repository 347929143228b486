/*
 * Base binding for the result layout. It takes 23 views and keeps each in a final field of the
 * same name, and it passes 0 to the superclass as its count of observed fields.
 */
package com.evdetra.speedbooster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityResultBinding extends ViewDataBinding {
  /**
   * The parameters are in alphabetical field order and are filled by position. Many neighbours
   * share the TextView or View type, so swapping two of them would compile but bind the wrong
   * views.
   */
  public ActivityResultBinding(Object _bindingComponent, View _root,
      AppCompatImageView aView, FrameLayout adContainer,
      FrameLayout adContainerTwo, TextView bottomFailShare, View bottomFailView, View bottomView,
      TextView downContext, TextView downFailEndContent, TextView downFailStartContent,
      View downUpMiddleView, View downUpView, AppCompatImageView endImg, View endView,
      ConstraintLayout failView, TextView ip, View middleView, TextView name,
      AppCompatImageView startImg, View startView, ConstraintLayout successView, TextView time,
      View topView, TextView upContext) {
    super(_bindingComponent, _root, 0);
    this.aView = aView;
    this.adContainer = adContainer;
    this.adContainerTwo = adContainerTwo;
    this.bottomFailShare = bottomFailShare;
    this.bottomFailView = bottomFailView;
    this.bottomView = bottomView;
    this.downContext = downContext;
    this.downFailEndContent = downFailEndContent;
    this.downFailStartContent = downFailStartContent;
    this.downUpMiddleView = downUpMiddleView;
    this.downUpView = downUpView;
    this.endImg = endImg;
    this.endView = endView;
    this.failView = failView;
    this.ip = ip;
    this.middleView = middleView;
    this.name = name;
    this.startImg = startImg;
    this.startView = startView;
    this.successView = successView;
    this.time = time;
    this.topView = topView;
    this.upContext = upContext;
  }
  public final AppCompatImageView aView;
  /**
   * adContainer and adContainerTwo are both FrameLayouts, so the compiler cannot catch a swap
   * between them.
   */
  public final FrameLayout adContainer;
  public final FrameLayout adContainerTwo;
  public final TextView bottomFailShare;
  /**
   * bottomFailView, bottomView, downUpMiddleView, downUpView, endView, middleView, startView and
   * topView are plain View, so only View methods can be called on them without a cast.
   */
  public final View bottomFailView;
  public final View bottomView;
  public final TextView downContext;
  public final TextView downFailEndContent;
  public final TextView downFailStartContent;
  public final View downUpMiddleView;
  public final View downUpView;
  public final AppCompatImageView endImg;
  public final View endView;
  /**
   * failView and successView are the only two ConstraintLayout fields, and they share that type,
   * so a swap between them would also go unnoticed.
   */
  public final ConstraintLayout failView;
  public final TextView ip;
  public final View middleView;
  public final TextView name;
  public final AppCompatImageView startImg;
  public final View startView;
  public final ConstraintLayout successView;
  public final TextView time;
  public final View topView;
  public final TextView upContext;
}
