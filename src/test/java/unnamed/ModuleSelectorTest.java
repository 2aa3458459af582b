/*
 * Checks four DynamiteModule.VersionPolicy implementations by passing fixed local and remote
 * versions through a fake IVersions and reading the selection: -1 picks local, 1 picks remote, and
 * 0 picks neither.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

import org.junit.Test;

/**
 * Each policy against local and remote versions. The remote version answered with the flag true
 * is told apart from the one answered with false, so a policy that asks the wrong way is seen.
 */
public class ModuleSelectorTest {

    /**
     * The policy's selection for these versions; remoteIfTrue is what zzb(context, id, true) answers.
     */
    private static int choose(DynamiteModule.VersionPolicy policy, final int local, final int remote, final int remoteIfTrue) throws Exception {
        // The context is null; the policy is given only the module id and the fake versions.
        DynamiteModule.VersionPolicy.SelectionResult result = policy.selectModule(null, "module", new DynamiteModule.VersionPolicy.IVersions() {
            @Override
            public int zza(Context context, String moduleId) {
                return local;
            }

            @Override
            public int zzb(Context context, String moduleId, boolean flag) {
                return flag ? remoteIfTrue : remote;
            }
        });
        return result.selection;
    }

    @Test
    public void preferRemoteTakesLocalOnTiesAndAsksWithTrueOnlyWithoutLocal() throws Exception {
        ModuleSelectorPreferRemote policy = new ModuleSelectorPreferRemote();
        // Tie 3 and 3 picks local; the 9 that a true query would return is ignored, so a policy
        // that asks with true here is caught.
        assertEquals(-1, choose(policy, 3, 3, 9));
        assertEquals(1, choose(policy, 3, 4, 0));
        assertEquals(-1, choose(policy, 3, 2, 9));
        // With no local version, the false answer 0 would give nothing, so picking remote proves
        // it asked with true and got 5.
        assertEquals(1, choose(policy, 0, 0, 5));
        // With no local version, the true answer 0 wins over the false answer 5, so nothing is
        // picked.
        assertEquals(0, choose(policy, 0, 5, 0));
    }

    @Test
    public void preferRemoteReverseTakesRemoteOnTies() throws Exception {
        ModuleSelectorPreferRemoteReverse policy = new ModuleSelectorPreferRemoteReverse();
        // Tie 3 and 3 picks remote, the reverse of ModuleSelectorPreferRemote.
        assertEquals(1, choose(policy, 3, 3, 0));
        assertEquals(-1, choose(policy, 3, 2, 9));
        assertEquals(1, choose(policy, 0, 0, 5));
        assertEquals(0, choose(policy, 0, 5, 0));
    }

    @Test
    public void strictAlwaysAsksWithTrueAndTakesLocalOnTies() throws Exception {
        ModuleSelectorStrict policy = new ModuleSelectorStrict();
        // The true answer 3 ties with local and picks local; the false answer 9 would have picked
        // remote.
        assertEquals(-1, choose(policy, 3, 9, 3));
        assertEquals(1, choose(policy, 3, 0, 4));
        assertEquals(-1, choose(policy, 3, 9, 0));
        // With no local version and a true answer of 0, nothing is picked, although the false
        // answer is 9.
        assertEquals(0, choose(policy, 0, 9, 0));
    }

    @Test
    public void strictReverseAlwaysAsksWithTrueAndTakesRemoteOnTies() throws Exception {
        ModuleSelectorStrictReverse policy = new ModuleSelectorStrictReverse();
        // The true answer 3 ties with local and picks remote; the false answer 0 would have picked
        // local.
        assertEquals(1, choose(policy, 3, 0, 3));
        assertEquals(-1, choose(policy, 3, 9, 2));
        assertEquals(1, choose(policy, 0, 0, 1));
        assertEquals(0, choose(policy, 0, 9, 0));
    }
}
