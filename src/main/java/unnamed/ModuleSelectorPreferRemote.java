package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class ModuleSelectorPreferRemote implements DynamiteModule.VersionPolicy {
  @Override
  public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String moduleId, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
    DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
    result.localVersion = versions.zza(context, moduleId);
    // The remote version is asked with false when there is a local one, and with true only when it is 0.
    result.remoteVersion = result.localVersion != 0 ? versions.zzb(context, moduleId, false) : versions.zzb(context, moduleId, true);
    if ((result.localVersion == 0) && (result.remoteVersion == 0)) {
      result.selection = 0;
    } else if (result.localVersion >= result.remoteVersion) {
      result.selection = -1;
    } else {
      result.selection = 1;
    }
    return result;
  }
}
