package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * c becomes 0 when a and b are both 0, 1 only when b exceeds a, and -1 otherwise, ties included.
 */
public final class ModuleSelectorStrict implements DynamiteModule.a {
  @Override
  public final DynamiteModule.a.b a(Context context, String moduleId, DynamiteModule.a.a_2 versions) {
    DynamiteModule.a.b result = new DynamiteModule.a.b();
    result.a = versions.a(context, moduleId);
    result.b = versions.a(context, moduleId, true);
    if ((result.a == 0) && (result.b == 0)) {
      result.c = 0;
    } else if (result.a < result.b) {
      result.c = 1;
    } else {
      result.c = -1;
    }
    return result;
  }
}
