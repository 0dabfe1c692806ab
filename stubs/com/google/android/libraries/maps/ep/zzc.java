// Stand-in for a Maps SDK (v3 beta) internal type, only as ep/zzl, zzm and zzn of the tree use it.
package com.google.android.libraries.maps.ep;

import com.google.android.libraries.maps.kn.zzcf;

final class zzc {
    interface Tags {
        void zzb(String tag);
    }

    interface Listeners {
        com.google.android.libraries.maps.er.zzp zza(com.google.android.libraries.maps.ej.zzb source);
    }

    interface ListenersProvider {
        Listeners zza();
    }

    Tags zzc;
    ListenersProvider zzb_3;
    Object zza_5;

    static void access$6200(zzc owner, Throwable e, zzcf request, com.google.android.libraries.maps.er.zzp listener,
                            int attempts, com.google.android.libraries.maps.ei.zzc callback,
                            com.google.android.libraries.maps.ei.zzj timing) {
    }

    void zza(zzcf request, long durationMillis, com.google.android.libraries.maps.fq.zzad.zza result, int attempts) {
    }
}
