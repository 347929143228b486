/*
 * Exposes the six views of the leopard_ad_organic layout as final fields: icon, body,
 * call-to-action button, headline, media view and the NativeAdView container. inflate builds that
 * layout and its binding together.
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

public abstract class LeopardAdOrganicBinding extends ViewDataBinding {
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

  public LeopardAdOrganicBinding(Object _bindingComponent, View _root,
      ImageView adAppIcon, TextView adBody, Button adCallToAction, TextView adHeadline,
      MediaView adMedia, NativeAdView nativeAdView) {
    // The 0 means no observable local fields are tracked.
    super(_bindingComponent, _root, 0);
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.nativeAdView = nativeAdView;
  }

  @NonNull
  public static LeopardAdOrganicBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout detached from any parent with the default component, so the caller
    // attaches the root. The cast assumes the binding built for leopard_ad_organic is of this
    // type.
    return (LeopardAdOrganicBinding) ViewDataBinding.inflateInternal(inflater, R.layout.leopard_ad_organic, null, false, null);
  }
}
