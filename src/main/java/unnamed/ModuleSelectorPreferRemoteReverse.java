/*
 * Chooses between a module's local and remote versions for DynamiteModule. selection is 0 when
 * both are 0, 1 when the remote version is at least the local one, and -1 otherwise.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class ModuleSelectorPreferRemoteReverse implements DynamiteModule.VersionPolicy {
  @Override
  public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String moduleId, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
    DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
    result.localVersion = versions.zza(context, moduleId);
    // Same lookup as ModuleSelectorPreferRemote: the true flag is used only when the local version is 0.
    result.remoteVersion = result.localVersion != 0 ? versions.zzb(context, moduleId, false) : versions.zzb(context, moduleId, true);
    if ((result.localVersion == 0) && (result.remoteVersion == 0)) {
      result.selection = 0;
    } else if (result.remoteVersion >= result.localVersion) {
      result.selection = 1;
    } else {
      result.selection = -1;
    }
    return result;
  }
}
