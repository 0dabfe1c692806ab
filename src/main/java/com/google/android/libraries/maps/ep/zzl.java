/*
 * A callback that acts only on failure. A Throwable passes the stored tag to the owner's zzc.zzb
 * and then goes to zzc.access$6200 with a fixed 1. A response is ignored.
 */
package com.google.android.libraries.maps.ep;

import com.google.android.libraries.maps.kn.zzcf;

final class zzl implements com.google.android.libraries.maps.ie.zzw {
  private final zzc zzf;
  private final String zza;
  private final zzcf zzb;
  private final com.google.android.libraries.maps.er.zzp zzc_3;

  private final com.google.android.libraries.maps.ei.zzc zzd;

  private final com.google.android.libraries.maps.ei.zzj zze;

  zzl(zzc owner, String tag, zzcf request, com.google.android.libraries.maps.er.zzp listener, com.google.android.libraries.maps.ei.zzc handler, com.google.android.libraries.maps.ei.zzj options) {
    this.zzf = owner;
    this.zza = tag;
    this.zzb = request;
    this.zzc_3 = listener;
    this.zzd = handler;
    this.zze = options;
  }

  @Override
  public final void zza(Throwable e) {
    // This runs before the forwarding call, so zzb has already received the tag when access$6200
    // handles the error.
    this.zzf.zzc.zzb(this.zza);
    zzc.access$6200(this.zzf, e, this.zzb, this.zzc_3, 1, this.zzd, this.zze);
  }

  @Override
  public final void zza(Object response) {
  }
}
