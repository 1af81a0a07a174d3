/*
 * Checks Moshi's generated adapter for ObjectBoxBuildConfig: unknown fields are skipped, flavor
 * may be absent, projectDir is required and writing keeps a fixed field order.
 */
package io.objectbox.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import org.junit.Test;

public class ObjectBoxBuildConfigJsonAdapterTest {

    private final JsonAdapter<ObjectBoxBuildConfig> adapter =
            new Moshi.Builder().build().adapter(ObjectBoxBuildConfig.class);

    @Test
    public void readsAndWritesBuildConfig() throws Exception {
        // The unknown "extra" field is skipped without error, and the absent flavor reads as null.
        ObjectBoxBuildConfig noFlavor = adapter.fromJson("{\"projectDir\":\"/p\",\"extra\":1}");
        assertEquals("/p", noFlavor.getProjectDir());
        assertNull(noFlavor.getFlavor());

        ObjectBoxBuildConfig withFlavor = adapter.fromJson("{\"flavor\":\"demo\",\"projectDir\":\"/q\"}");
        // Equality is by value, so a parsed config equals one built from the same two values.
        assertEquals(new ObjectBoxBuildConfig("/q", "demo"), withFlavor);
        // The written JSON lists projectDir before flavor, although the input gave them the other
        // way round.
        assertEquals("{\"projectDir\":\"/q\",\"flavor\":\"demo\"}", adapter.toJson(withFlavor));
    }

    @Test
    public void missingProjectDirFails() throws Exception {
        // fail() throws an AssertionError, which this catch does not take, so the test fails if
        // parsing without projectDir succeeds.
        try {
            adapter.fromJson("{\"flavor\":\"demo\"}");
            fail();
        } catch (JsonDataException expected) {
        }
    }
}
