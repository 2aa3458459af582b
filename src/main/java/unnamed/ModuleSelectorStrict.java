/*
 * Implements a DynamiteModule version policy that always queries zzb with the true flag, whatever
 * the local version, and compares the result with zza's local version.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * selection becomes 0 when both versions are 0, 1 only when the remote one is newer, and -1 otherwise,
 * ties included.
 */
public final class ModuleSelectorStrict implements DynamiteModule.VersionPolicy {
  @Override
  public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String moduleId, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
    DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
    result.localVersion = versions.zza(context, moduleId);
    result.remoteVersion = versions.zzb(context, moduleId, true);
    if ((result.localVersion == 0) && (result.remoteVersion == 0)) {
      result.selection = 0;
    } else if (result.localVersion < result.remoteVersion) {
      result.selection = 1;
    } else {
      result.selection = -1;
    }
    return result;
  }
}
