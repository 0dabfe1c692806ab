/*
 * A callback for both outcomes of a call whose request object is held in zza_5. Each handler does
 * its work between fa.zza.zzc() and fa.zza.zzd(), and zzd() sits in a finally block so it runs
 * even when the work throws. A failure forwards everything to zzc.access$6200, and a success
 * updates the extras and the listener, reports SUCCESS to the owner, and passes the response to an
 * optional callback.
 */
package com.google.android.libraries.maps.ep;

import com.google.android.libraries.maps.fq.zzad;
import com.google.android.libraries.maps.kn.zzcf;

final class zzn implements com.google.android.libraries.maps.ie.zzw {
  private final zzc zzf;
  private final zzcf zza_5;

  private final com.google.android.libraries.maps.ei.zzj zzb;
  private final com.google.android.libraries.maps.er.zzp zzc_3;

  private final com.google.android.libraries.maps.hu.zzh zzd;

  private final com.google.android.libraries.maps.ei.zzc zze;

  zzn(zzc owner, zzcf request, com.google.android.libraries.maps.ei.zzj extras, com.google.android.libraries.maps.er.zzp listener, com.google.android.libraries.maps.hu.zzh options, com.google.android.libraries.maps.ei.zzc callback) {
    this.zzf = owner;
    this.zza_5 = request;
    this.zzb = extras;
    this.zzc_3 = listener;
    this.zzd = options;
    this.zze = callback;
  }

  @Override
  public final void zza(Throwable e) {
    String valueOf = String.valueOf(this.zza_5.getClass().getSimpleName());
    String str = valueOf.length() != 0 ? "GmmNetworkImpl - Rpc onFailure".concat(valueOf) : new String("GmmNetworkImpl - Rpc onFailure");
    com.google.android.libraries.maps.fa.zza.zzc();
    try {
      // Unlike zzl and zzm, the fourth argument comes from options.zzj instead of a fixed 1.
      zzc.access$6200(this.zzf, e, this.zza_5, this.zzc_3, this.zzd.zzj, this.zze, this.zzb);
    } finally {
      String valueOf2 = String.valueOf(this.zza_5.getClass().getSimpleName());
      String str2 = valueOf2.length() != 0 ? "GmmNetworkImpl - Rpc onFailure".concat(valueOf2) : new String("GmmNetworkImpl - Rpc onFailure");
      com.google.android.libraries.maps.fa.zza.zzd();
    }
  }

  @Override
  public final void zza(Object response) {
    // The cast comes before the try, so a response that is not a zzcf throws ClassCastException
    // before zzc() or zzd() is called.
    zzcf rpcResponse = (zzcf) response;
    String valueOf = String.valueOf(this.zza_5.getClass().getSimpleName());
    String str = valueOf.length() != 0 ? "GmmNetworkImpl - Rpc onSuccess ".concat(valueOf) : new String("GmmNetworkImpl - Rpc onSuccess ");
    com.google.android.libraries.maps.fa.zza.zzc();
    try {
      this.zzb.zza(this.zzf.zza_5);
      this.zzc_3.zza();
      // The second argument is the difference of two fields of the extras object, read after the
      // zza call above. For example, zzb 1500 and zza 1000 give 500.
      this.zzf.zza(this.zza_5, this.zzb.zzb - this.zzb.zza, zzad.zza.SUCCESS, this.zzd.zzj);
      // The callback may be null, and in that case the response goes no further than this report.
      if (this.zze != null) {
        // The wrapper carries the request, options.zzj and the extras. Its zza() result goes to
        // the callback together with the response.
        com.google.android.libraries.maps.ei.zzg requestWrapperImpl = new com.google.android.libraries.maps.ei.zzg<>();
        requestWrapperImpl.zza = this.zza_5;
        com.google.android.libraries.maps.ei.zzg requestWrapper = requestWrapperImpl.zza(this.zzd.zzj);
        requestWrapper.zzb = this.zzb;
        this.zze.zza(requestWrapper.zza(), rpcResponse);
      }
    } finally {
      String valueOf2 = String.valueOf(this.zza_5.getClass().getSimpleName());
      String str2 = valueOf2.length() != 0 ? "GmmNetworkImpl - Rpc onSuccess ".concat(valueOf2) : new String("GmmNetworkImpl - Rpc onSuccess ");
      com.google.android.libraries.maps.fa.zza.zzd();
    }
  }
}
