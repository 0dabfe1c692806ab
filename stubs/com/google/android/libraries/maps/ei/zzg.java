// Stand-in for a Maps SDK (v3 beta) internal type, only as ep/zzl, zzm and zzn of the tree use it.
package com.google.android.libraries.maps.ei;

public class zzg<T> {
    public T zza;
    public zzj zzb;

    public zzg<T> zza(int value) {
        return this;
    }

    public Object zza() {
        return this;
    }
}
