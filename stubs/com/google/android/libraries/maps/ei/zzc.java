// Stand-in for a Maps SDK (v3 beta) internal type, only as ep/zzl, zzm and zzn of the tree use it.
package com.google.android.libraries.maps.ei;

import com.google.android.libraries.maps.kn.zzcf;

public interface zzc {
    void zza(Object request, zzcf response);
}
