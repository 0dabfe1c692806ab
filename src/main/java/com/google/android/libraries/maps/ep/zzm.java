/*
 * A callback that acts only on failure. A Throwable is forwarded to zzc.access$6200 with a fixed
 * 1, and a response does nothing.
 */
package com.google.android.libraries.maps.ep;

import com.google.android.libraries.maps.kn.zzcf;

final class zzm implements com.google.android.libraries.maps.ie.zzw {
  private final zzc zze;
  private final zzcf zza;
  private final com.google.android.libraries.maps.ej.zzb zzb;

  private final com.google.android.libraries.maps.ei.zzc zzc_3;

  private final com.google.android.libraries.maps.ei.zzj zzd;

  zzm(zzc owner, zzcf request, com.google.android.libraries.maps.ej.zzb source, com.google.android.libraries.maps.ei.zzc callback, com.google.android.libraries.maps.ei.zzj extras) {
    this.zze = owner;
    this.zza = request;
    this.zzb = source;
    this.zzc_3 = callback;
    this.zzd = extras;
  }

  @Override
  public final void zza(Throwable e) {
    // The listener argument is not stored. It is looked up on each failure by passing the stored
    // source to the owner's zzb_3.zza().zza(...).
    zzc.access$6200(this.zze, e, this.zza, this.zze.zzb_3.zza().zza(this.zzb), 1, this.zzc_3, this.zzd);
  }

  @Override
  public final void zza(Object response) {
  }
}
