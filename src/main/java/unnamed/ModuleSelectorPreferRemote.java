package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class ModuleSelectorPreferRemote implements DynamiteModule.a {
  @Override
  public final DynamiteModule.a.b a(Context context, String moduleId, DynamiteModule.a.a_2 versions) {
    DynamiteModule.a.b result = new DynamiteModule.a.b();
    result.a = versions.a(context, moduleId);
    // b is queried with false when a is nonzero, and with true only when a is 0.
    result.b = result.a != 0 ? versions.a(context, moduleId, false) : versions.a(context, moduleId, true);
    if ((result.a == 0) && (result.b == 0)) {
      result.c = 0;
    } else if (result.a >= result.b) {
      result.c = -1;
    } else {
      result.c = 1;
    }
    return result;
  }
}
