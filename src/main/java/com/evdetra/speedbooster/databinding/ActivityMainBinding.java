/*
 * Base binding for the main layout. It takes 25 views and keeps each in a final field of the same
 * name, and it passes 0 to the superclass as its count of observed fields.
 */
package com.evdetra.speedbooster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.evdetra.speedbooster.leopardView.text.CenterLightView;
import com.evdetra.speedbooster.leopardView.text.StartLightView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * The parameters are in alphabetical field order, and ActivityMainBindingImpl passes its casts
   * by position in that same order. Many neighbouring parameters share a type (AppCompatImageView,
   * TextView, View). Reordering them here would still compile but would bind the wrong views.
   */
  public ActivityMainBinding(Object _bindingComponent, View _root,
      AppCompatImageView aView, FrameLayout adContainer, AppCompatImageView bView,
      AppCompatImageView cView, View coreView, AppCompatImageView dView, TextView eContent,
      AppCompatImageView eView, TextView good, View middleView, TextView name,
      AppCompatImageView runningImg, TextView sContent, ConstraintLayout seView, Group tapGroup,
      View tapView, TextView time, TextView timeHour, Group timeView, View topView,
      ConstraintLayout translateView, AppCompatImageView vpnCenterImg, AppCompatImageView vpnImg,
      StartLightView vpnMessage, CenterLightView vpnMsgBtn) {
    super(_bindingComponent, _root, 0);
    this.aView = aView;
    this.adContainer = adContainer;
    this.bView = bView;
    this.cView = cView;
    this.coreView = coreView;
    this.dView = dView;
    this.eContent = eContent;
    this.eView = eView;
    this.good = good;
    this.middleView = middleView;
    this.name = name;
    this.runningImg = runningImg;
    this.sContent = sContent;
    this.seView = seView;
    this.tapGroup = tapGroup;
    this.tapView = tapView;
    this.time = time;
    this.timeHour = timeHour;
    this.timeView = timeView;
    this.topView = topView;
    this.translateView = translateView;
    this.vpnCenterImg = vpnCenterImg;
    this.vpnImg = vpnImg;
    this.vpnMessage = vpnMessage;
    this.vpnMsgBtn = vpnMsgBtn;
  }
  /**
   * Each field is set only here. A slot that mapBindings left empty arrives as null.
   */
  public final AppCompatImageView aView;
  public final FrameLayout adContainer;
  public final AppCompatImageView bView;
  public final AppCompatImageView cView;
  /**
   * coreView, middleView, tapView and topView are typed as plain View, so only View methods can be
   * called on them without a cast.
   */
  public final View coreView;
  public final AppCompatImageView dView;
  public final TextView eContent;
  public final AppCompatImageView eView;
  public final TextView good;
  public final View middleView;
  public final TextView name;
  public final AppCompatImageView runningImg;
  public final TextView sContent;
  public final ConstraintLayout seView;
  /**
   * tapGroup and timeView are ConstraintLayout Group helpers. Changing a Group's visibility
   * applies to every view it references.
   */
  public final Group tapGroup;
  public final View tapView;
  public final TextView time;
  public final TextView timeHour;
  public final Group timeView;
  public final View topView;
  public final ConstraintLayout translateView;
  public final AppCompatImageView vpnCenterImg;
  public final AppCompatImageView vpnImg;
  public final StartLightView vpnMessage;
  public final CenterLightView vpnMsgBtn;
}
