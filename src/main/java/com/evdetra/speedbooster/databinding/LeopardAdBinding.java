/*
 * Exposes the six views of the leopard_ad native ad layout as final fields, from the app icon to
 * the NativeAdView container. inflate builds the layout and its binding in one call.
 */
package com.evdetra.speedbooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.evdetra.speedbooster.R;

public abstract class LeopardAdBinding extends ViewDataBinding {
  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final Button adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final NativeAdView nativeAdView;

  public LeopardAdBinding(Object _bindingComponent, View _root,
      ImageView adAppIcon, TextView adBody, Button adCallToAction, TextView adHeadline,
      MediaView adMedia, NativeAdView nativeAdView) {
    // Zero observable local fields are tracked.
    super(_bindingComponent, _root, 0);
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.nativeAdView = nativeAdView;
  }

  @NonNull
  public static LeopardAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, no attachment and the default binding component, so the caller must
    // add getRoot() to a container itself. The cast assumes the binding built for leopard_ad is of
    // this type.
    return (LeopardAdBinding) ViewDataBinding.inflateInternal(inflater, R.layout.leopard_ad, null, false, null);
  }
}
