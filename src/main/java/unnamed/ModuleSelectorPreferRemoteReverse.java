package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class ModuleSelectorPreferRemoteReverse implements DynamiteModule.a {
  @Override
  public final DynamiteModule.a.b a(Context context, String moduleId, DynamiteModule.a.a_2 versions) {
    DynamiteModule.a.b result = new DynamiteModule.a.b();
    result.a = versions.a(context, moduleId);
    // Same lookup as ModuleSelectorPreferRemote: the true flag is used only when a is 0.
    result.b = result.a != 0 ? versions.a(context, moduleId, false) : versions.a(context, moduleId, true);
    if ((result.a == 0) && (result.b == 0)) {
      result.c = 0;
    } else if (result.b >= result.a) {
      result.c = 1;
    } else {
      result.c = -1;
    }
    return result;
  }
}
