package com.google.android.gms.dynamite;

import android.content.Context;

/**
 * Stand-in for Play services' module loader: only the selection policy types that the
 * unnamed.ModuleSelector* classes implement. The loader itself is not rebuilt.
 */
public final class DynamiteModule {
    private DynamiteModule() {
    }

    /**
     * A policy choosing between a module's local and remote versions.
     */
    public interface a {
        b a(Context context, String moduleId, a_2 versions);

        /**
         * Reports the versions: a(context, id) the local one, a(context, id, flag) the remote one.
         */
        interface a_2 {
            int a(Context context, String moduleId);

            int a(Context context, String moduleId, boolean flag);
        }

        /**
         * The choice: a the local version, b the remote version, c -1 for local, 1 for remote,
         * 0 for none.
         */
        class b {
            public int a;
            public int b;
            public int c;
        }
    }
}
